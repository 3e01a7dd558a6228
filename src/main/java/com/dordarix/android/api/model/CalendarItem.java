/*
 * Rows for a year and month calendar list, all Serializable and all named through getName. A year
 * row returns the label it was given. A month row builds its label from its number through
 * Util.getMonthName and also holds an id and a count, set by chained setters. A header row always
 * reports an empty name.
 */
package com.dordarix.android.api.model;

import com.dordarix.android.helper.Util;

import java.io.Serializable;

public abstract class CalendarItem implements Serializable {

    public String name;

    public abstract String getName();

    public static class YearItem extends CalendarItem {

        public YearItem(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    public static class MonthItem extends CalendarItem implements Serializable {

        public int monthNumber;
        private int count;
        private String id;

        public MonthItem(int position) {
            monthNumber = position;
            // The name is fixed here, so changing monthNumber later does not update it.
            name = Util.getMonthName(monthNumber);
        }

        @Override
        public String getName() {
            return name;
        }

        public MonthItem setCount(int count) {
            this.count = count;
            return this;
        }

        public MonthItem setId(String id) {
            this.id = id;
            return this;
        }

        public int getCount() {
            return count;
        }

        public String getId() {
            return id;
        }
    }

    public static class HeaderItem extends CalendarItem{
        @Override
        public String getName() {
            return "";
        }
    }

}
