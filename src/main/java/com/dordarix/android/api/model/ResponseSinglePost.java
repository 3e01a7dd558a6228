/*
 * Response wrapping a single Post in its post field.
 */
package com.dordarix.android.api.model;

public class ResponseSinglePost {

    public Post post;
}
