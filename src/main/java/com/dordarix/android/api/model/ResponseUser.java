/*
 * Response wrapping a User.UserContent in its user field.
 */
package com.dordarix.android.api.model;

public class ResponseUser {
    public User.UserContent user;
}
