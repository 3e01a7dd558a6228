/*
 * Paging counts; hasMoreData is true for count 20, limit 20, total 45, and false once total is 20.
 */
package com.dordarix.android.api.model;

public class Meta {

    public int totalCount;
    public int count;
    public int limit;

    public boolean hasMoreData() {
        return count > limit || (count == limit && count < totalCount);
    }
}
