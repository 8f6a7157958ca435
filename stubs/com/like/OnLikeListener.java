// Replacement for the library LikeButton (com.like.OnLikeListener), which Maven Central does not
// serve: told when a tap turns a LikeButton on or off.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
