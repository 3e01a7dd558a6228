/*
 * Response wrapping a list of Tag entries in its tags field.
 */
package com.dordarix.android.api.model;

import java.util.List;

public class ResponseTags {

    public List<Tag> tags;
}
