/*
 * Wraps new comment text in a Comment that has only content set.
 */
package com.dordarix.android.api.model;

public class RequestComment {

    public Comment comment;

    public RequestComment(String content) {
        comment = new Comment(content);
    }
}
