package com.dordarix.android.presenter.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordarix.android.presenter.news.NewsActivity;

/**
 * The launcher. The app start, a logout and a relogin after a 401 all come here; it leads into
 * the news feed, which itself opens the profile update while the account needs one.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, NewsActivity.class));
        finish();
    }
}
