package com.rennetix.bapp.interfaces;

import com.rennetix.bapp.model.QuestionModel;

/**
 * Callbacks raised from a question entry, either for its profile image or for the question itself.
 */
public interface QuestionClickListner {
    void onProfileImageClick(String userName, QuestionModel question);
    void onQuestionClick(QuestionModel question);
}
