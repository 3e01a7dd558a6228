/*
 * Per-year archive entry listing months, each carrying its own year, id and count.
 */
package com.dordarix.android.api.model;

import java.util.List;

public class Archive {

    public int year;
    public List<ArchiveMonth> months;

    public class ArchiveMonth {
        public int month;
        public int year;
        public String id;
        public int count;
    }
}
