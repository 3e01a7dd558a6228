/*
 * Shows and edits the signed-in user's profile: full name, email, password, avatar, and the
 * push-notification and newsletter choices. When the view is created, the fields are first filled
 * from the values cached in UserPreferences; then the user is requested from the API, and the
 * reply overwrites the screen and the cache. Saving checks the input, maps the two selected option
 * indices to NotificationSettings and NewsletterSettings, and calls updateAccount. A picked
 * picture goes through updateAvatar, and the fragment itself is the Observer for both calls,
 * writing the results back into UserPreferences. The option indices change only through
 * chooseNotificationsOption and chooseNewsletterOption, and onDestroyView releases all three
 * request subscriptions.
 */
package com.dordarix.android.presenter.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.dordarix.android.R;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.GcmPresenter;
import com.dordarix.android.api.exception.UnknownErrorException;
import com.dordarix.android.api.model.DeviceUuid;
import com.dordarix.android.api.model.ErrorResponse;
import com.dordarix.android.api.model.NewsletterSettings;
import com.dordarix.android.api.model.NotificationSettings;
import com.dordarix.android.api.model.RegisteredUser;
import com.dordarix.android.content.AppPreferences;
import com.dordarix.android.content.DevicePreferences;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.dagger.GraphProvider;
import com.dordarix.android.helper.FileHelper;
import com.dordarix.android.helper.ImageCaptureHelper;
import com.dordarix.android.helper.PermissionHelper;
import com.dordarix.android.helper.Util;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.welcome.WelcomeActivity;
import com.dordarix.android.worker.RxWorker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * App settings fragment
 */
public class SettingsFragment extends BaseFragment implements GraphProvider, Observer<RegisteredUser> {

    /**
     * Tag string under which the host can add or find this fragment.
     */
    public static final String TAG = "settings_fragment_tag";

    @Inject
    LayoutInflater mLayoutInflater;

    @Inject
    UserPreferences mUserPreferences;

    @Inject
    AppPreferences mAppPreferences;

    @Inject
    ApiService mApi;

    @Inject
    RxWorker mRxWorker;

    @Inject
    Gson gson;

    @Inject
    Picasso picasso;

    @InjectView(R.id.avatar)
    ImageView avatar;

    @Inject
    ImageCaptureHelper imageCaptureHelper;

    /**
     * Request code for the image picker; onActivityResult ignores any result carrying another
     * code.
     */
    private static final int REQUEST_CODE = 101;

    /**
     * Holds the latest updateAccount or updateAvatar request. Both report to this fragment's own
     * Observer methods, and onDestroyView unsubscribes it.
     */
    private Subscription mSubscription = Subscriptions.empty();

    /**
     * The initial getUser request started in onViewCreated, kept so that onDestroyView can cancel
     * it.
     */
    private Subscription userSettingsSubscriptions = Subscriptions.empty();

    /**
     * Set only by the avatar Clear action. onCompleted releases it and sets it back to null, and
     * onDestroyView releases it with the view.
     */
    private Subscription subscription;

    @InjectView(R.id.view_container)
    View viewContainer;
    @InjectView(R.id.settings_et_your_email_address)
    EditText mYourEmailAddress;
    @InjectView(R.id.settings_et_your_full_name)
    EditText mYourFullName;
    @InjectView(R.id.setttings_password)
    EditText mPasswordEditText;
    @InjectView(R.id.settings_notifications_chosen_option)
    TextView mNotificationsChosenOption;
    @InjectView(R.id.settings_newsletter_notifications_chosen_option)
    TextView mNewsletterChosenOption;
    @InjectView(R.id.settings_notifications_options_list)
    View mNotificationsOptionsList;
    @InjectView(R.id.settings_newsletter_notifications_options_list)
    View mNewsletterOptionsList;
    @InjectView(R.id.settings_notifications_always)
    Button mNotificationsAlways;
    @InjectView(R.id.settings_notifications_only_breaking_news)
    Button mNotificationsOnlyBreakingNews;
    @InjectView(R.id.settings_notifications_never)
    Button mNotificationsNever;
    @InjectView(R.id.settings_btn_save)
    Button mSaveBtn;
    @InjectView(R.id.settings_notifications_arrow)
    ImageView mNotificationsArrow;
    @InjectView(R.id.settings_newsletter_notifications_arrow)
    ImageView mNewsletterArrow;
    @InjectView(R.id.settings_progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.settings_newsletter_daily_and_weekly)
    Button buttonNewsletterDailyAndWeekly;
    @InjectView(R.id.settings_newsletter_weekly)
    Button buttonNewsletterWeekly;
    @InjectView(R.id.settings_newsletter_daily)
    Button buttonNewsletterDaily;
    @InjectView(R.id.settings_newsletter_none)
    Button buttonNewsletterNone;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.login_show_password)
    View showPasswordView;
    @InjectView(R.id.name_text_input)
    TextInputLayout nameTextInput;
    @InjectView(R.id.email_text_input)
    TextInputLayout emailTextInput;

    /**
     * Indices of the chosen options: notifications 0 to 2 and newsletter 0 to 3, as checked by the
     * switch statements in the choose methods; both stay 0 until the server data arrives.
     */
    private int mLastSelectedNotificationsOption;
    private int mLastSelectedNewsletterOption;

    /**
     * The picked image as a string URI; while it is non-null, loadAvatar shows it instead of the
     * server URL, and onSaveInstanceState carries it across recreation.
     */
    private String avatarUri;

    private static final String ARG_AVATAR_URL = "arg_avatar_url";
    @Inject
    DevicePreferences devicePreferences;
    @Inject
    GcmPresenter gcmPresenter;
    @Inject
    FileHelper fileHelper;
    /**
     * Any touch on the chosen-notifications label reveals the Save button; returning false leaves
     * the touch unconsumed, so normal click handling still runs.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            showSaveAction(true);
            return false;
        }
    };

    @Inject
    PermissionHelper permissionHelper;

    /**
     * Built with the no-argument constructor and no arguments bundle.
     */
    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the injected inflater instead of the inflater argument, and does not
        // attach to the container, because the caller adds the returned view.
        return mLayoutInflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    protected boolean hasFooterAd() {
        return false;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar.setVisibility(View.VISIBLE);
        // Fetches the user on the worker executor and delivers the reply on the main thread. This
        // call has its own anonymous Observer, so a load failure shows the load error text and not
        // the save error handling in this fragment's onError.
        userSettingsSubscriptions = mApi.getUser()
                .subscribeOn(mRxWorker.executor())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisteredUser>() {
                    @Override
                    public void onCompleted() {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorToast(getString(R.string.settings_load_error_message));
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(RegisteredUser user) {
                        // Caches the server's name, avatar and email before filling the screen, so
                        // the next visit starts from these values in onViewCreated.
                        RegisteredUser.User userData = user.getRegisteredUser();
                        mUserPreferences.edit()
                                .setFullName(userData.getFullName())
                                .setAvatar(userData.getAvatar())
                                .setEmail(userData.getEmail())
                                .commit();

                        fillSettings(userData);

                        checkAvatarImage(userData.getAvatar());
                    }
                });

        // This is the masked input type that onShowPasswordClick restores, so keep both values
        // identical.
        mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The alpha of the show-password view doubles as the toggle state: 0.5 means masked and 1
        // means shown, and onShowPasswordClick reads it back.
        showPasswordView.setAlpha(.5f);
        // Shows the cached values right away; the getUser reply replaces them later through
        // fillSettings.
        loadAvatar(mUserPreferences.getAvatar());
        mYourFullName.setText(mUserPreferences.getFullName());
        mYourEmailAddress.setText(mUserPreferences.getEmail());
    }

    /**
     * Hands the avatar URL to fileHelper under the name "avatar"; loadAvatar later looks for a
     * stored file named from the same URL and "avatar". A null or empty URL is skipped.
     */
    private void checkAvatarImage(String avatarUrl) {
        if (!Strings.isNullOrEmpty(avatarUrl)) {
            fileHelper.saveAdFile(avatarUrl, "avatar");
        }
    }

    @OnClick(R.id.settings_logout)
    public void onLogoutClick() {
        // The activity is read once here, and the dialog callbacks below use this same reference.
        final FragmentActivity activity = getActivity();
        new AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(activity.getString(R.string.logout_title))
                .setMessage(activity.getString(R.string.logout_message))
                .setPositiveButton(activity.getString(R.string.logout_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks the server to unregister this device by its stored UUID. The reply
                        // is not awaited and its result is discarded, so logout goes ahead at once
                        // whether or not the request succeeds.
                        mApi.unregisterDevice(new DeviceUuid(devicePreferences.edit().getUUID()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Observer<Response>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Response response) {

                                    }
                                });
                        // Clears only the user preferences; the device UUID lives in
                        // DevicePreferences and was already read for the request above.
                        mUserPreferences.edit().clear().commit();
                        // CLEAR_TASK together with NEW_TASK removes every activity in the current
                        // task, so Back from the welcome screen cannot return to the signed-in
                        // screens.
                        startActivity(new Intent(activity, WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .setNegativeButton(activity.getString(R.string.logout_cancel), null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful result for this fragment's picker; a cancel or another request
        // code leaves the current avatar and avatarUri as they are.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Optional<Uri> uriOptional = imageCaptureHelper.onResult(resultCode, data);
            if (uriOptional.isPresent()) {
                Uri uri = uriOptional.get();
                avatarUri = uri.toString();
                loadAvatarFromUri(uri);
                TypedFile avatar = null;
                if (avatarUri != null) {
                    try {
                        // A FileNotFoundException leaves avatar null and is handled by the branch
                        // below.
                        avatar = ImageUtil.getImage(getActivity(), uri, 800);
                    } catch (FileNotFoundException ignore) {
                    }
                }
                // A picture that cannot be read leaves avatar null. Nothing is sent: the saved
                // avatar shows again, with the error text.
                if (avatar == null) {
                    avatarUri = null;
                    loadAvatar(mUserPreferences.getAvatar());
                    onError(new FileNotFoundException("Cannot read the picked image"));
                    return;
                }
                // The reply is sent to this fragment's onNext, onCompleted and onError, just as a
                // save is; storing it in mSubscription replaces any handle to a save still
                // running.
                mSubscription = mApi.updateAvatar(avatar)
                        .subscribeOn(mRxWorker.executor())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the picked URI is saved; the text fields and option choices are restored by the
        // views themselves or reloaded from the server.
        outState.putString(ARG_AVATAR_URL, avatarUri);
    }

    /**
     * Crops the picture to a 500 by 500 square for the avatar view; a null URI does nothing.
     */
    private void loadAvatarFromUri(Uri uri) {
        if (uri != null) {
            picasso
                    .load(uri)
                    .centerCrop()
                    .resize(500, 500)
                    .into(avatar);
        }
    }

    @OnClick(R.id.settings_edit_avatar)
    public void onAvatarClick() {
        // Item 0 is "Set new avatar" and item 1 is "Clear"; the which value below picks between
        // them by position.
        new AlertDialog.Builder(getActivity(), R.style.Base_Theme_AppCompat_Light_Dialog_Alert).setItems(new String[]{"Set new avatar", "Clear"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker starts only if permissionHelper reports that storage
                        // permission is already held; otherwise that call handles the request and
                        // shows the rationale on viewContainer.
                        if (which == 0) {
                            if (hasRequiredPermissions()) {
                                startActivityForResult(imageCaptureHelper.createSelectOrCaptureImageIntent().get(), REQUEST_CODE);
                            }
                        } else {
                            // The placeholder is shown once the server has removed the avatar; a
                            // failed delete shows the error text instead.
                            subscription = mApi.deleteAvatar()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Response>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            showErrorToast(getString(R.string.settings_save_error_message));
                                        }

                                        @Override
                                        public void onNext(Response response) {
                                            picasso.load(R.drawable.ic_green_avatar).into(avatar);
                                        }
                                    });
                        }

                        dialog.dismiss();
                    }
                }
        ).show();
    }

    /**
     * Uses request code 3 for the permission request and WRITE_EXTERNAL_STORAGE as the only
     * permission checked.
     */
    public boolean hasRequiredPermissions() {
        return permissionHelper.checkPermissions(
                3, viewContainer,
                R.string.permission_storage_rationale,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load or save still running when the screen only pauses reports when it returns. Once
        // the views are gone, neither callback is delivered, so they never touch released views.
        mSubscription.unsubscribe();
        userSettingsSubscriptions.unsubscribe();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Called once per successful getUser reply. It sets the texts before adding the watchers, so
     * filling the fields does not itself reveal the Save button.
     */
    private void fillSettings(RegisteredUser.User user) {
        mYourFullName.setText(user.getFullName());
        mYourEmailAddress.setText(user.getEmail());

        loadAvatar(user.getAvatar());

        chooseNotificationsOption(user.getNotificationOption());
        chooseNewsletterOption(user.getNewsletterOption());

        // One watcher is shared by the name and email fields: any edit clears both field errors
        // and reveals Save.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailTextInput.setError(null);
                nameTextInput.setError(null);
                showSaveAction(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mYourEmailAddress.addTextChangedListener(textWatcher);
        mYourFullName.addTextChangedListener(textWatcher);

        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show-password toggle is visible only while the password field holds text;
                // clearing the field hides it again.
                boolean showSave = mPasswordEditText.getText().toString().length() > 0;
                showPasswordView.setVisibility(showSave ? View.VISIBLE : View.GONE);
                showSaveAction(true);
                mPasswordEditText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadAvatar(String avatarUrl) {
        // Chooses the image in this order: a cached server URL with no picked image is loaded from
        // a stored file if one exists, else from the network. Otherwise the picked image is shown
        // if there is one, else the placeholder. For example, a cached URL while avatarUri is set
        // still shows the picked image.
        if (!Strings.isNullOrEmpty(avatarUrl) && avatarUri == null) {
            String fileName = Util.getFileName(avatarUrl, "avatar");
            File savedFile = ImageUtil.getFile(getActivity(), fileName);
            // prefer the avatar already saved to storage
            if (savedFile != null && savedFile.exists()) {
                picasso.load(savedFile).into(avatar);
            } else {
                checkAvatarImage(avatarUrl);
                picasso.load(avatarUrl).into(avatar);
            }
        } else {
            // Reached when the URL is null or empty, or when a picked image exists.
            if (avatarUri != null) {
                picasso.load(avatarUri).into(avatar);
            } else {
                picasso.load(R.drawable.ic_green_avatar).into(avatar);
            }
        }
    }

    @Override
    public void onFragmentViewCreated(View v, Bundle savedInstanceState) {
        // Restores a picked avatar after recreation; because avatarUri is then non-null, later
        // loadAvatar calls keep showing it instead of the server image.
        mProgressBar.setVisibility(View.VISIBLE);
        mNotificationsChosenOption.setOnTouchListener(mOnTouchListener);
        if (savedInstanceState != null) {
            avatarUri = savedInstanceState.getString(ARG_AVATAR_URL);
            if (avatarUri != null) {
                loadAvatarFromUri(Uri.parse(avatarUri));
            }
        }
    }

    @Override
    protected List<Object> getModules() {
        // Adds this fragment's own module to the superclass module list, so its graph can provide
        // what SettingsFragmentModule binds.
        List<Object> list = super.getModules();
        list.add(new SettingsFragmentModule(this));
        return list;
    }

    @OnClick(R.id.settings_btn_save)
    public void onSaveClick() {
        save();
    }

    /**
     * Checks the input first and returns at the first failure, without a request. For example, an
     * empty name and a malformed email show only the name error.
     */
    private void save() {
        String email = mYourEmailAddress.getText().toString();
        String fullName = mYourFullName.getText().toString();
        // An empty password becomes null, so leaving the field blank sends no new password value.
        String password = Strings.emptyToNull(mPasswordEditText.getText().toString());
        if (TextUtils.isEmpty(fullName)) {
            nameTextInput.setError(getString(R.string.no_full_name_error));
            return;
        } else if (TextUtils.isEmpty(email)) {
            emailTextInput.setError(getString(R.string.no_email_error));
            return;
        } else if (!Util.isEmailValid(email)) {
            emailTextInput.setError(getString(R.string.not_valid_email_error));
            return;
        }
        // Maps the index to a setting: 0 is ALL, 1 is BREAKING_NEWS and any other value is NONE.
        // The choose method only stores 0 to 2, so NONE means index 2; if the user never loaded,
        // the index is still 0 and ALL is sent.
        NotificationSettings notificationSettings;
        if (mLastSelectedNotificationsOption == 0) {
            notificationSettings = NotificationSettings.ALL;
        } else if (mLastSelectedNotificationsOption == 1) {
            notificationSettings = NotificationSettings.BREAKING_NEWS;
        } else {
            notificationSettings = NotificationSettings.NONE;
        }
        // Maps the index the same way: 0 is ALL, 1 is WEEKLY, 2 is DAILY, and 3 falls through to
        // NONE.
        NewsletterSettings newsletterSettings;
        if (mLastSelectedNewsletterOption == 0) {
            newsletterSettings = NewsletterSettings.ALL;
        } else if (mLastSelectedNewsletterOption == 1) {
            newsletterSettings = NewsletterSettings.WEEKLY;
        } else if (mLastSelectedNewsletterOption == 2) {
            newsletterSettings = NewsletterSettings.DAILY;
        } else {
            newsletterSettings = NewsletterSettings.NONE;
        }
        // send local register subject
        gcmPresenter.getRegisterDeviceSubject().onNext(notificationSettings.getName());
        // Sends the values read above; the result comes back to this fragment's Observer methods
        // on the main thread.
        mSubscription = mApi.updateAccount(fullName, password, email, newsletterSettings.getName(), notificationSettings.getName())
                .subscribeOn(mRxWorker.executor())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SettingsFragment.this);
        // The progress bar shown here is hidden again by onCompleted or onError.
        mProgressBar.setVisibility(View.VISIBLE);
        hideKeyboard();
        collapseNotifications();
        collapseNewsletter();
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to use, so nothing is done.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so the layout keeps the button's space and does not shift.
     */
    private void showSaveAction(boolean show) {
        mSaveBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.settings_notifications)
    public void onNotificationsClick() {
        showSaveAction(true);
        // Each click toggles the list according to its current visibility; tapping the header also
        // reveals Save even if no option changes.
        if (mNotificationsOptionsList.getVisibility() == View.VISIBLE) {
            collapseNotifications();
        } else {
            expandNotifications();
        }
    }

    @OnClick(R.id.settings_newsletter_notifications)
    public void onNewsletterClick() {
        showSaveAction(true);
        if (mNewsletterOptionsList.getVisibility() == View.VISIBLE) {
            collapseNewsletter();
        } else {
            expandNewsletter();
        }
    }

    @OnClick(R.id.login_show_password)
    public void onShowPasswordClick() {
        // Any alpha other than 1 counts as hidden, so the first click after onViewCreated sets 0.5
        // to 1 and shows plain text; the next click masks it again.
        boolean showPassword = showPasswordView.getAlpha() != 1f;
        showPasswordView.setAlpha(showPassword ? 1f : 0.5f);
        // The same password type as in onViewCreated masks the text again.
        mPasswordEditText.setInputType(showPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * The host must be a NewsActivity; the casts below throw otherwise. This restores the action
     * button that onResume hid, then lets the activity handle it as an action button click.
     */
    @OnClick(R.id.back_btn)
    public void onBackBtnClick() {
        ((NewsActivity) getActivity()).getActionBtn().setVisibility(View.VISIBLE);
        ((NewsActivity) getActivity()).onActionButtonClick();
    }

    @Override
    public void onResume() {
        // Hides the host's action button while settings are on screen; onBackBtnClick shows it
        // again.
        super.onResume();
        ((NewsActivity) getActivity()).getActionBtn().setVisibility(View.GONE);
    }

    @OnClick(R.id.settings_notifications_always)
    public void onNotificationsAlwaysClick() {
        // The click handlers pass each setting's getOption value, which must match the index cases
        // in the choose methods.
        chooseNotificationsOption(NotificationSettings.ALL.getOption());
    }

    @OnClick(R.id.settings_notifications_only_breaking_news)
    public void onNotificationsOnlyBreakingNewsClick() {
        chooseNotificationsOption(NotificationSettings.BREAKING_NEWS.getOption());
    }

    @OnClick(R.id.settings_notifications_never)
    public void onNotificationsNeverClick() {
        chooseNotificationsOption(NotificationSettings.NONE.getOption());
    }

    @OnClick(R.id.settings_newsletter_daily_and_weekly)
    public void onNewsletterAllClick() {
        chooseNewsletterOption(NewsletterSettings.ALL.getOption());
    }

    @OnClick(R.id.settings_newsletter_weekly)
    public void onNewsletterWeeklyClick() {
        chooseNewsletterOption(NewsletterSettings.WEEKLY.getOption());
    }

    @OnClick(R.id.settings_newsletter_daily)
    public void onNewsletterDailyClick() {
        chooseNewsletterOption(NewsletterSettings.DAILY.getOption());
    }

    @OnClick(R.id.settings_newsletter_none)
    public void onNewsletterNoneClick() {
        chooseNewsletterOption(NewsletterSettings.NONE.getOption());
    }

    private void chooseNotificationsOption(int option) {
        // Resets all three buttons to normal first, so only the newly chosen one ends up bold.
        mNotificationsAlways.setTypeface(null, Typeface.NORMAL);
        mNotificationsOnlyBreakingNews.setTypeface(null, Typeface.NORMAL);
        mNotificationsNever.setTypeface(null, Typeface.NORMAL);

        // 0 is always, 1 is breaking news only and 2 is never, the same order that save maps back
        // to settings.
        switch (option) {
            case 0:
                mNotificationsChosenOption.setText(getString(R.string.settings_notifications_always));
                mNotificationsAlways.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case 1:
                mNotificationsChosenOption.setText(getString(R.string.settings_notifications_only_breaking_news));
                mNotificationsOnlyBreakingNews.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case 2:
                mNotificationsChosenOption.setText(getString(R.string.settings_notifications_never));
                mNotificationsNever.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            // An unknown value from the server throws here before the stored index changes.
            default:
                throw new RuntimeException("Cannot find chosen notifications option: " + option);
        }

        // Stored only after a valid case, so save never sees an index outside 0 to 2.
        mLastSelectedNotificationsOption = option;
    }

    private void chooseNewsletterOption(int option) {
        buttonNewsletterDaily.setTypeface(null, Typeface.NORMAL);
        buttonNewsletterDailyAndWeekly.setTypeface(null, Typeface.NORMAL);
        buttonNewsletterWeekly.setTypeface(null, Typeface.NORMAL);
        buttonNewsletterNone.setTypeface(null, Typeface.NORMAL);

        // 0 is daily and weekly, 1 is weekly, 2 is daily and 3 is none, matching the mapping in
        // save.
        switch (option) {
            case 0:
                mNewsletterChosenOption.setText(getString(R.string.settings_newsletter_daily_and_weekly));
                buttonNewsletterDailyAndWeekly.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case 1:
                mNewsletterChosenOption.setText(getString(R.string.settings_newsletter_weekly));
                buttonNewsletterWeekly.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case 2:
                mNewsletterChosenOption.setText(getString(R.string.settings_newsletter_daily));
                buttonNewsletterDaily.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case 3:
                mNewsletterChosenOption.setText(getString(R.string.settings_newsletter_none));
                buttonNewsletterNone.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
                throw new RuntimeException("Cannot find chosen notifications option: " + option);
        }

        mLastSelectedNewsletterOption = option;
    }

    private void collapseNotifications() {
        mNotificationsOptionsList.setVisibility(View.GONE);
        mNotificationsArrow.setImageResource(R.drawable.settings_arrow_expanded);
    }

    private void expandNotifications() {
        // The list appears 300 ms after the tap, and scrollToBottom waits another 300 ms, so the
        // scroll happens about 600 ms in; collapsing, by contrast, is immediate.
        mNotificationsOptionsList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationsOptionsList.setVisibility(View.VISIBLE);
                mNotificationsArrow.setImageResource(R.drawable.settings_arrow_expand);
                scrollToBottom();
            }
        }, 300);
    }

    private void collapseNewsletter() {
        mNewsletterOptionsList.setVisibility(View.GONE);
        mNewsletterArrow.setImageResource(R.drawable.settings_arrow_expanded);
    }

    private void expandNewsletter() {
        // Posted on the chosen-option label rather than the list, but with the same 300 ms delay
        // and the same steps as expandNotifications.
        mNewsletterChosenOption.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewsletterOptionsList.setVisibility(View.VISIBLE);
                mNewsletterArrow.setImageResource(R.drawable.settings_arrow_expand);
                scrollToBottom();
            }
        }, 300);
    }

    private void scrollToBottom() {
        // The delay lets the newly shown list be laid out first, so the scroll reaches the new
        // bottom.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getBottom is the scroll view's lower edge in its parent's coordinates, which is
                // used here as the target y.
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        }, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the fragment stops, so it does not stay open over the next
        // screen.
        hideKeyboard();
    }

    @Override
    public void onCompleted() {
        // Runs when a save or an avatar upload finishes: Save is hidden again until the next edit.
        showSaveAction(false);
        hideKeyboard();
        mProgressBar.setVisibility(View.GONE);
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onError(final Throwable e) {
        // Only UnknownErrorException carries the Retrofit error whose body may list field errors;
        // any other error just gets the toast.
        if (e instanceof UnknownErrorException) {
            RetrofitError error = ((UnknownErrorException) e).getError();
            if (error != null) {
                try {
                    Response response = error.getResponse();
                    // The body is read as a TypedByteArray and parsed into ErrorResponse; if
                    // reading, casting or parsing throws, no field errors are set and only the
                    // toast below is shown.
                    String body = new String(((TypedByteArray) response.getBody()).getBytes());
                    ErrorResponse errorResponse = gson.fromJson(body, ErrorResponse.class);
                    ErrorResponse.ErrorMessage[] messages = errorResponse.getError().getMessages();
                    // Each message is routed by its field name to the matching input: "email",
                    // "password" or "full_name". Other names are skipped.
                    for (ErrorResponse.ErrorMessage message : messages) {
                        String fieldName = message.getFieldName();
                        String msg = message.getMessages();
                        if ("email".equals(fieldName)) {
                            mYourEmailAddress.setError(msg);
                        } else if ("password".equals(fieldName)) {
                            mPasswordEditText.setError(msg);
                        } else if ("full_name".equals(fieldName)) {
                            mYourFullName.setError(msg);
                        }
                    }
                } catch (Exception e1) {
                }
            }
        }
        // Runs for every save or upload error, whether or not field errors were set above.
        mProgressBar.setVisibility(View.GONE);
        showErrorToast(getString(R.string.settings_save_error_message));
    }

    private void showErrorToast(String text) {
        // Takes the toast's default view and only changes its background to the red drawable
        // before showing it.
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.red_toast);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void onNext(RegisteredUser user) {
        RegisteredUser.User registeredUser = user.getRegisteredUser();
        // Caches the server's reply from a save or an avatar upload, along with the notification
        // index chosen on screen; the newsletter choice is not written to the cache.
        mUserPreferences.edit()
                .setFullName(registeredUser.getFullName())
                .setAvatar(registeredUser.getAvatar())
                .setEmail(registeredUser.getEmail())
                .setNotificationsOption(mLastSelectedNotificationsOption)
                .commit();

        checkAvatarImage(registeredUser.getAvatar());
    }
}
