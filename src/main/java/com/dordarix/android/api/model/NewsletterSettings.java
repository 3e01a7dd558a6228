/*
 * Newsletter frequency choices, each pairing a string name with a fixed int option from 0 to 3;
 * RegisteredUser.User maps stored names back to these options.
 */
package com.dordarix.android.api.model;

public enum NewsletterSettings {

    ALL("all", 0),
    WEEKLY ("weekly", 1),
    DAILY("daily", 2),
    NONE("none", 3),;

    private final String mName;
    private final int mOption;

    private NewsletterSettings(String newsletterOption, int option) {
        mName = newsletterOption;
        mOption = option;
    }

    public String getName() {
        return mName;
    }

    public int getOption() {
        return mOption;
    }
}
