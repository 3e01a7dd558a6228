/*
 * Response holding a list of yearly Archive entries.
 */
package com.dordarix.android.api.model;

import java.util.List;

public class ResponseArchive {

    public List<Archive> archives;
}
