/*
 * Response holding one Post under the field name post.
 */
package com.dordarix.android.api.model;

public class ResponsePostAction {

    public Post post;
}
