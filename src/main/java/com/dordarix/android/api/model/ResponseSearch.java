/*
 * Search results: matching posts and tags with their counts.
 */
package com.dordarix.android.api.model;

import java.util.List;

public class ResponseSearch {
    public List<Post> posts;
    public List<Tag> tags;
    public int postsNumber;
    public int tagNumber;
}
