/*
 * Page of posts, with a tag post count and the next page number to request.
 */
package com.dordarix.android.api.model;

import java.util.List;

import javax.annotation.Nullable;

public class ResponsePosts {

    private final int tagPostsCount;
    @Nullable
    private final Integer nextPage;
    private List<Post> posts;

    public ResponsePosts(List<Post> posts, int tagNumber, Integer nextPage) {
        this.posts = posts;
        this.tagPostsCount = tagNumber;
        // A null nextPage becomes 2, so objects built by this constructor never report a null next
        // page.
        this.nextPage = nextPage == null ? 2 : nextPage;
    }

    public int getTagPostsCount() {
        return tagPostsCount;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    @Nullable
    public Integer nextPage() {
        return nextPage;
    }
}
