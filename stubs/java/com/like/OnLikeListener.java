// Stand-in for the LikeButton library (not served here): callback for LikeButton clicks.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
