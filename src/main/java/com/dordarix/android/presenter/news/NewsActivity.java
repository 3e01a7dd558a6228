/*
 * The main screen: it hosts a news fragment and stacks other fragments (menu, settings, share,
 * popular tags, tag results, tips, calendar) over it in one container. mCurrentFragmentTag is a
 * small state machine that onExtraActionBtnHandler reads to decide which fragment to pop and which
 * icon the action button shows next. The action button and the system back key both check the back
 * stack depth and either finish the activity or go through that handler. On first creation the
 * activity also shows a widget promo dialog, starts a profile update if it is due, and registers
 * for push messages when no device id is stored.
 */
package com.dordarix.android.presenter.news;

import android.animation.Animator;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.google.common.base.Strings;
import com.dordarix.android.R;
import com.dordarix.android.api.GcmPresenter;
import com.dordarix.android.api.model.NotificationSettings;
import com.dordarix.android.api.model.Tag;
import com.dordarix.android.content.AppPreferences;
import com.dordarix.android.content.DevicePreferences;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.OnMenuSelectedListener;
import com.dordarix.android.helper.OnScrollViewListener;
import com.dordarix.android.helper.PermissionHelper;
import com.dordarix.android.helper.SnackbarHelper;
import com.dordarix.android.helper.Util;
import com.dordarix.android.presenter.BaseActivity;
import com.dordarix.android.presenter.calendar.CalendarFragment;
import com.dordarix.android.presenter.menu.MenuFragment;
import com.dordarix.android.presenter.settings.SettingsFragment;
import com.dordarix.android.presenter.share.ShareFragment;
import com.dordarix.android.presenter.tag.popular_tag.PopularTagFragment;
import com.dordarix.android.presenter.tag.tag_result.TagResultFragment;
import com.dordarix.android.presenter.tips.TipsFragment;
import com.dordarix.android.presenter.welcome.updateprofile.UpdateProfileActivity;
import com.dordarix.android.presenter.widget_dialog.WidgetDialog;
import com.dordarix.android.widget.PostWidgetProvider;

import java.util.List;

import javax.inject.Inject;

public class NewsActivity extends BaseActivity implements OnScrollViewListener, OnMenuSelectedListener {

    public static final String EXTRA_LAST_READ_ARTICLE_POSITION = "last_read_article_id";
    private static final String ARG_CURRENT_FRAGMENT_TAG = "current_fragment_tag";
    /**
     * Minimum milliseconds between two accepted action-button transitions, compared against
     * mLastBtnClick.
     */
    private static final long BTN_DELAY = 500;
    private long mLastBtnClick = 0;
    /**
     * Tag of the fragment the activity treats as on top. The switch in onExtraActionBtnHandler
     * reads it, and it is saved across recreation.
     */
    private String mCurrentFragmentTag;

    @Inject
    FragmentManager mFragmentManager;

    @Inject
    AppPreferences mAppPreferences;

    @Inject
    UserPreferences mUserPreferences;

    @Inject
    DevicePreferences devicePreferences;

    @Inject
    GcmPresenter gcmPresenter;

    @Inject
    PermissionHelper permissionHelper;

    /**
     * Anchor view for the permission snackbars.
     */
    @InjectView(R.id.view_container)
    View viewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);

        // On recreation the saved tag is restored so the action button keeps acting on the
        // fragment that was on top.
        if (savedInstanceState != null) {
            mCurrentFragmentTag = savedInstanceState.getString(ARG_CURRENT_FRAGMENT_TAG);
        } else {
            mCurrentFragmentTag = "news_fragment_tag";
        }
        // With a saved state showFragment adds nothing, so restored fragments are not duplicated.
        // On a fresh start the news fragment becomes back stack entry 1.
        showFragment("news_fragment_tag", null, savedInstanceState, true);
        if (checkWidgetDialog()) {
            showWidgetDialog();
        }

        // Accounts below version 2 are sent to the profile update screen on top of this one.
        if (mUserPreferences.getAccountVersion() < 2) {
            startActivity(new Intent(this, UpdateProfileActivity.class));
        }

        // Device registration happens only when no device UUID has been stored.
        if (Strings.isNullOrEmpty(devicePreferences.getLastDeviceUUID())) {
            int notificationsOption = mUserPreferences.getNotificationsOption();
            NotificationSettings notificationSettings;
            // Option 0 maps to ALL, 1 to BREAKING_NEWS, and any other value, such as 2 or -1, maps
            // to NONE.
            if (notificationsOption == 0) {
                notificationSettings = NotificationSettings.ALL;
            } else if (notificationsOption == 1) {
                notificationSettings = NotificationSettings.BREAKING_NEWS;
            } else {
                notificationSettings = NotificationSettings.NONE;
            }

            // The settings name is pushed into the register subject, and the finished subject is
            // subscribed with no handlers so that the registration chain runs.
            gcmPresenter.getRegisterDeviceSubject().onNext(notificationSettings.getName());
            gcmPresenter.getRegistrationFinishedSubject()
                    .subscribe();
        }

    }

    /**
     * Broadcasts the standard widget update action directly to PostWidgetProvider so the
     * home-screen widget refreshes.
     */
    public void updateWidget() {
        Intent intent = new Intent(this, PostWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent);
    }


    // The widget dialog is shown if it was never shown or last shown more than 60 days ago
    private boolean checkWidgetDialog() {
        long lastShowedWidgetDialog = mAppPreferences.getLastWidgetShowedTime();
        // 60 * 24 * 60 minutes is 86,400 minutes, or 5,184,000,000 ms. A dialog last shown at time
        // T shows again only once the clock passes T + 5,184,000,000. A stored 0 means it was
        // never shown.
        return lastShowedWidgetDialog == 0 || 60 * 24 * 60 * DateUtils.MINUTE_IN_MILLIS + lastShowedWidgetDialog < System.currentTimeMillis();
    }

    private void showWidgetDialog() {
        WidgetDialog dialog = WidgetDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "library_message_dialog");
        // Saving the current time makes checkWidgetDialog return false for the next 60 days.
        mAppPreferences.edit().setLastWidgetShowedTime(System.currentTimeMillis()).commit();
    }

    /**
     * Adds the fragment for fragmentTag to the container and updates mCurrentFragmentTag and the
     * button icon. An existing fragment with that tag is reused. All tags except news and menu
     * switch the icon to an arrow.
     */
    public void showFragment(String fragmentTag, Bundle data, Bundle savedInstanceState,
                             boolean allowBackStack) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        android.support.v4.app.Fragment fragment = mFragmentManager.findFragmentByTag(fragmentTag);

        // When restoring, nothing is added, because the fragment manager restores its own
        // fragments.
        if (savedInstanceState == null) {
            if (fragment == null) {
                if ("news_fragment_tag".equals(fragmentTag)) {
                    fragment = NewsFragment.newInstance();
                    mCurrentFragmentTag = "news_fragment_tag";
                } else if ("menu_fragment".equals(fragmentTag)) {
                    fragment = MenuFragment.newInstance();
                    mCurrentFragmentTag = "menu_fragment";
                } else if ("settings_fragment_tag".equals(fragmentTag)) {
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.ARROW);
                    mCurrentFragmentTag = "settings_fragment_tag";
                    fragment = SettingsFragment.newInstance();
                } else if ("share_fragment".equals(fragmentTag)) {
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.ARROW);
                    mCurrentFragmentTag = "share_fragment";
                    fragment = ShareFragment.newInstance();
                } else if ("popular_tag_fragment".equals(fragmentTag)) {
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.ARROW);
                    mCurrentFragmentTag = "popular_tag_fragment";
                    fragment = PopularTagFragment.newInstance();
                } else if ("tips_fragment".equals(fragmentTag)) {
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.ARROW);
                    mCurrentFragmentTag = "tips_fragment";
                    fragment = TipsFragment.newInstance();
                }
            }
            // Both branches push a back stack entry. allowBackStack only decides whether the entry
            // is named after the tag or left unnamed.
            if (allowBackStack) {
                ft.addToBackStack(fragmentTag);
            } else {
                ft.addToBackStack(null);
            }
            // Any fragment shown here makes the action button visible again, even if scrolling had
            // hidden it.
            showActionButton();
            // A fragment cannot be added twice, so one already in the container leaves it first.
            if (fragment.isAdded()) {
                ft.remove(fragment);
            }
            ft.add(R.id.container, fragment, fragmentTag)
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // Request code 3 is handled here and reported with a snackbar. Every other code goes to
        // BaseActivity.
        if (requestCode == 3) {
            // An empty grantResults array, as when the request is interrupted, counts as not
            // granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SnackbarHelper.showLongSnackBar(viewContainer, R.string.permision_available_avatar_camera);
            } else {
                SnackbarHelper.showSnackBar(viewContainer, R.string.permissions_not_granted);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Pops the top back stack entry. The fragment argument only decides how: a MenuFragment on
     * Lollipop first plays its unreveal animation and pops when it ends, and any other fragment
     * pops at once. A null fragment pops nothing.
     */
    private void removeFragment(final android.support.v4.app.Fragment fragment) {
        if (fragment != null) {
            if (fragment instanceof MenuFragment && Util.isLollipop()) {
                Animator unRevealAnim = ((MenuFragment) fragment).prepareUnrevealAnimator();

                unRevealAnim.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {
                    }

                    // The view is hidden before the pop so the menu does not flash back between
                    // the end of the animation and its removal.
                    @Override public void onAnimationEnd(Animator animation) {
                        ((MenuFragment) fragment).hideView();
                        // An IllegalStateException from the pop is caught and ignored.
                        try {
                            mFragmentManager.popBackStackImmediate();
                        } catch (IllegalStateException ex) {
                        }
                    }

                    @Override public void onAnimationCancel(Animator animation) {
                    }

                    @Override public void onAnimationRepeat(Animator animation) {
                    }
                });

                unRevealAnim.start();
            } else {
                try {
                    mFragmentManager.popBackStackImmediate();
                } catch (IllegalStateException ex) {
                }
            }
        }
    }

    public void removeFragment(String fragmentTag) {
        android.support.v4.app.Fragment fragment = mFragmentManager.findFragmentByTag(fragmentTag);
        removeFragment(fragment);
        // The icon turns back to the burger straight away, even while a menu unreveal animation is
        // still running.
        mActionBtn.animateState(MaterialMenuDrawable.IconState.BURGER);
    }

    /**
     * Adds the calendar over the current content with slide animations for both enter/exit and
     * pop, under an unnamed back stack entry, and switches the icon to an arrow.
     */
    private void showCalendar() {
        mCurrentFragmentTag = "calendar_tag";
        mActionBtn.animateState(MaterialMenuDrawable.IconState.ARROW);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up,
                        R.anim.slide_down).add(R.id.container, CalendarFragment.newInstance(),
                "calendar_tag").addToBackStack(null).commit();
    }

    public void toggleCalendar() {
        showCalendar();
        showActionButton();
    }

    @OnClick(R.id.action_btn)
    public void onActionButtonClick() {
        // A depth below 2 means only the news entry is on the stack, so the tag-driven handler
        // runs. A deeper stack is unwound through onBackPressed.
        if (mFragmentManager.getBackStackEntryCount() < 2) {
            onExtraActionBtnHandler();
        } else {
            onBackPressed();
        }
    }

    private void onExtraActionBtnHandler() {
        // Debounce: a click at t=1000 sets mLastBtnClick to 1000, so the next one is accepted only
        // after t=1500.
        if (mLastBtnClick + BTN_DELAY < System.currentTimeMillis()) {
            mLastBtnClick = System.currentTimeMillis();

            // Each case pops the current fragment, then sets the tag and icon of the screen
            // underneath. Settings, share, popular tags and tips return to the menu (X icon). Menu
            // and calendar return to news.
            switch (mCurrentFragmentTag) {
                case "calendar_tag":
                    removeFragment("calendar_tag");
                    mCurrentFragmentTag = "news_fragment_tag";
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.BURGER);
                    break;
                case "news_fragment_tag":
                    // From news the action button opens the menu under an unnamed back stack entry
                    // and shows the X icon.
                    showFragment("menu_fragment", null, null, false);
                    mCurrentFragmentTag = "menu_fragment";
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.X);
                    break;
                case "settings_fragment_tag":
                    removeFragment("settings_fragment_tag");
                    mCurrentFragmentTag = "menu_fragment";
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.X);
                    break;
                case "menu_fragment":
                    removeFragment("menu_fragment");
                    mCurrentFragmentTag = "news_fragment_tag";
                    break;
                case "share_fragment":
                    removeFragment("share_fragment");
                    mCurrentFragmentTag = "menu_fragment";
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.X);
                    break;
                case "popular_tag_fragment":
                    removeFragment("popular_tag_fragment");
                    mCurrentFragmentTag = "menu_fragment";
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.X);
                    break;
                // Tag results sit on top of popular tags, so closing them returns there with the
                // arrow icon.
                case "tag_result_fragment":
                    removeFragment("tag_result_fragment");
                    mCurrentFragmentTag = "popular_tag_fragment";
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.ARROW);
                    break;

                case "tips_fragment":
                    removeFragment("tips_fragment");
                    mCurrentFragmentTag = "menu_fragment";
                    mActionBtn.animateState(MaterialMenuDrawable.IconState.X);
                    break;
            }
        }
    }

    @Override
    protected List<Object> getModules() {
        // Extends the parent's module list so this activity's graph also provides FragmentManager,
        // GoogleCloudMessaging and PermissionHelper.
        List<Object> list = super.getModules();
        list.add(new NewsActivityModule(this));
        return list;
    }

    @Override
    public void onBackPressed() {
        // With 0 or 1 entries only news remains, so back closes the activity. Otherwise the
        // topmost fragment's tag is taken as current and handled like an action-button tap.
        if (mFragmentManager.getBackStackEntryCount() < 2) {
            finish();
        } else {
            //retrieve current fragment tag and emulate back pressed
            android.support.v4.app.Fragment currentFragment = null;
            int i = 1;
            List<android.support.v4.app.Fragment> fragments = mFragmentManager.getFragments();
            int count = fragments.size();
            // Walks backwards from the end of the fragment list, skipping null entries, until it
            // finds a fragment.
            while (currentFragment == null) {
                currentFragment = fragments.get(count - i);
                i++;
            }

            if (currentFragment != null) {
                mCurrentFragmentTag = currentFragment.getTag();
                onExtraActionBtnHandler();
            }
        }
    }

    private void hideActionButton() {
        mActionBtn.setVisibility(View.GONE);
    }

    private void showActionButton() {
        mActionBtn.setVisibility(View.VISIBLE);
    }


    @Override
    public void onHide() {
        // Scroll-driven hiding applies only while news is current. onShow restores the button for
        // any tag.
        if ("news_fragment_tag".equals(mCurrentFragmentTag)) {
            hideActionButton();
        }
    }

    @Override
    public void onShow() {
        showActionButton();
    }

    @Override
    public void onAddFragment(String tagName) {
        // Stamping the time here makes a tap within 500 ms after opening a fragment be ignored by
        // the debounced handlers.
        mLastBtnClick = System.currentTimeMillis();
        showFragment(tagName, null, null, true);
    }

    @Override
    public void onRemoveFragment(String tagName) {
        // Debounced like the action button. The tag is reset to news whichever fragment is
        // removed.
        if (mLastBtnClick + BTN_DELAY < System.currentTimeMillis()) {
            mLastBtnClick = System.currentTimeMillis();
            mCurrentFragmentTag = "news_fragment_tag";
            removeFragment(tagName);
        }
    }

    @Override
    public void onOpenTagFragment(Tag tag) {
        mActionBtn.animateState(MaterialMenuDrawable.IconState.ARROW);
        mCurrentFragmentTag = "tag_result_fragment";
        // The back stack entry is named "tag_result_fragment", and the tag is set first so the
        // switch can later return to popular tags.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, TagResultFragment.newInstance(tag.id, tag.name),
                        "tag_result_fragment")
                .addToBackStack(mCurrentFragmentTag)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the state machine.
        outState.putString(ARG_CURRENT_FRAGMENT_TAG, mCurrentFragmentTag);
    }

    public MaterialMenuView getActionBtn() {
        return mActionBtn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and only to the news fragment when it exists.
        if (resultCode == Activity.RESULT_OK) {
            android.support.v4.app.Fragment fragmentByTag =
                    mFragmentManager.findFragmentByTag("news_fragment_tag");
            if (fragmentByTag != null) {
                fragmentByTag.onActivityResult(requestCode, resultCode, data);
            }
        }


    }
}
