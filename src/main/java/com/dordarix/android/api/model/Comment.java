/*
 * Comment entry with content, author, avatar URL and a creation time stored in seconds;
 * getCreatedAt converts that time to milliseconds.
 */
package com.dordarix.android.api.model;

public class Comment {

    public String content;
    public String author;
    private long createdAt;
    public String avatarUrl;

    // Only for content
    public Comment(String content) {
        this.content = content;
    }

    public Comment(String content, String author, long createdAt, String avatarUrl) {
        this.content = content;
        this.author = author;
        this.createdAt = createdAt;
        this.avatarUrl = avatarUrl;
    }

    public long getCreatedAt() {
        // Converts seconds to milliseconds, so 90 becomes 90000; a content-only comment reports 0.
        return createdAt * 1000;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
