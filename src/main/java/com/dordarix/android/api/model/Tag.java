package com.dordarix.android.api.model;

/**
 * A post's tag as the API sends it: {id, name}.
 */
public class Tag {
    public String id;
    public String name;
}
