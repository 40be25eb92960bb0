package com.rennetix.bapp.interfaces;

import com.rennetix.bapp.model.QuestionModel;

/**
 * Callbacks raised from a question entry, either for its profile image or for its category.
 */
public interface QuestionClickListner {
    void onProfileImageClick(String question, QuestionModel uid);
    void onCategoryClick(QuestionModel uid);
}
