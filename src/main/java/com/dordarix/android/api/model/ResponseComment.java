/*
 * Response holding one Comment under the field name comment.
 */
package com.dordarix.android.api.model;

public class ResponseComment {
    public Comment comment;
}
