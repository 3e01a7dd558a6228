/*
 * Response holding an ArrayList of Comment entries under comments.
 */
package com.dordarix.android.api.model;

import java.util.ArrayList;

public class ResponseComments {
    public ArrayList<Comment> comments;
}
