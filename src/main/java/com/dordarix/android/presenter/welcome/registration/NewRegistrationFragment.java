/*
 * Runs the sign-up form: it checks email, password and full name, posts them with an optional
 * avatar to the account API, stores the returned account, and then waits for device registration
 * before opening the news screen. The avatar URI is kept in RetainFragmentManager, so it survives
 * recreation and is read both to show the image again and when the form is submitted. Sign-up ends
 * in two steps: the createAccount observer pushes onto the GcmPresenter's register-device subject,
 * and only the later event on its registration-finished subject hides the progress bar and leaves.
 * Errors from either stream go through handleResponseError, and both subscriptions are cancelled
 * in onDestroyView.
 */
package com.dordarix.android.presenter.welcome.registration;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.dordarix.android.R;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.GcmPresenter;
import com.dordarix.android.api.exception.UnknownErrorException;
import com.dordarix.android.api.model.ErrorResponse;
import com.dordarix.android.api.model.RegisteredUser;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.dagger.ForActivity;
import com.dordarix.android.helper.ImageCaptureHelper;
import com.dordarix.android.helper.KeyboardHelper;
import com.dordarix.android.helper.PermissionHelper;
import com.dordarix.android.helper.Util;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.retain.RetainFragmentManager;
import com.dordarix.android.worker.RxWorker;
import com.squareup.picasso.Picasso;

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
import rx.functions.Action1;

public class NewRegistrationFragment extends BaseFragment {

    /**
     * The activity-qualified Context, used to read the picked avatar image at submit time.
     */
    @Inject
    @ForActivity
    Context context;

    @Inject
    ImageCaptureHelper imageCaptureHelper;

    @Inject
    Picasso picasso;

    @Inject
    ApiService apiService;

    @Inject
    RxWorker rxWorker;

    @Inject
    UserPreferences userPreferences;

    @Inject
    Gson gson;

    @Inject
    KeyboardHelper keyboardHelper;

    @Inject
    GcmPresenter gcmPresenter;

    @Inject
    PermissionHelper permissionHelper;

    /**
     * View fields are bound by the view injector after the layout is inflated and set back to null
     * by its reset.
     */
    @InjectView(R.id.login_content)
    View loginContent;

    @InjectView(R.id.login_email)
    EditText loginEmail;

    @InjectView(R.id.login_password)
    EditText loginPassword;

    @InjectView(R.id.login_name)
    EditText loginName;

    @InjectView(R.id.login_show_password)
    View showPasswordView;

    @InjectView(R.id.avatar)
    ImageView imageView;

    @InjectView(R.id.progress_bar)
    View progressBar;

    @InjectView(R.id.email_text_input)
    TextInputLayout emailTextInput;

    @InjectView(R.id.name_text_input)
    TextInputLayout nameTextInput;

    @InjectView(R.id.password_text_input)
    TextInputLayout passwordTextInput;

    @InjectView(R.id.view_container)
    View viewContainer;

    /**
     * The createAccount request in flight, kept so that a new submit or the view teardown can
     * cancel it.
     */
    private Subscription subscription;

    /**
     * Subscription to the registration-finished events that end sign-up.
     */
    private Subscription gcmSubscription;

    /**
     * The only request code onActivityResult handles; a result under any other code is ignored.
     */
    private static final int REQUEST_CODE = 101;

    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_registration_fragment, container, false);
    }

    @Override
    protected boolean hasFooterAd() {
        return false;
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // Restores the capture helper's own saved state, which onSaveInstanceState stored.
        imageCaptureHelper.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // A fresh start clears any URI left in the retained store, so an avatar picked on an
            // earlier visit is not reused.
            RetainFragmentManager.setObject(this, getFragmentManager(), null);

            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.playTogether(ObjectAnimator.ofFloat(loginContent, View.SCALE_X, 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(loginContent, View.SCALE_Y, 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(loginContent, View.ALPHA, 0.0f, 1.0f));

            // The form grows from zero size while fading in, and the listener makes it visible
            // only once the animation starts.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    loginContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            animatorSet.setDuration(600);
            animatorSet.start();
        } else {
            // On recreation the entrance animation is skipped and the form is shown at once.
            loginContent.setVisibility(View.VISIBLE);
        }

        // On a fresh start this is always null because of the reset above; after recreation it
        // holds the last picked image, if there was one.
        Uri uri = RetainFragmentManager.getObject(this, getFragmentManager());

        if (uri != null) {
            loadAvatarFromUri(uri);
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An edit in any of the three fields clears all three error labels, including
                // errors the server set.
                emailTextInput.setError(null);
                passwordTextInput.setError(null);
                nameTextInput.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        loginEmail.addTextChangedListener(textWatcher);
        loginPassword.addTextChangedListener(textWatcher);
        loginName.addTextChangedListener(textWatcher);

        // This fires after the createAccount observer asks for device registration, not on the
        // account response itself.
        gcmSubscription = gcmPresenter.getRegistrationFinishedSubject().subscribe(new Observer<Object>() {
            @Override public void onCompleted() { }

            @Override public void onError(Throwable e) {
                handleResponseError(e);
            }

            @Override public void onNext(Object o) {
                // Skipped when the fragment is no longer attached, since there is then no activity
                // to start from or finish.
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    // CLEAR_TOP: a feed under this screen closes, so one feed remains.
                    startActivity(new Intent(getActivity(), NewsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    // Finishing this activity means that going back from the news screen does not
                    // land on it.
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Shows the server's field errors, else the generic snackbar. The progress bar is hidden in
     * every case.
     */
    private void handleResponseError(Throwable throwable) {
        if (!showFieldErrors(gson, throwable, emailTextInput, passwordTextInput, nameTextInput)) {
            showUnknownError();
        }

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Field errors are shown only for an UnknownErrorException that wraps a RetrofitError whose
     * body parses as an ErrorResponse. Any failure along that path returns false, including a
     * missing response, a non-byte-array body or malformed JSON. The log-in form shares it.
     */
    public static boolean showFieldErrors(Gson gson, Throwable throwable, TextInputLayout emailTextInput,
                                          TextInputLayout passwordTextInput, TextInputLayout nameTextInput) {
        // Becomes false only after the body has parsed and the loop has finished, so an exception
        // partway through leaves it true.
        boolean showError = true;

        if (throwable instanceof UnknownErrorException) {
            UnknownErrorException unknownErrorException = (UnknownErrorException) throwable;

            RetrofitError retrofitError = unknownErrorException.getError();

            if (retrofitError != null) {
                try {
                    Response response = retrofitError.getResponse();

                    // The bytes are decoded with the platform's default charset.
                    String responseAsString = new String(((TypedByteArray) response.getBody()).getBytes());

                    ErrorResponse errorResponse = gson.fromJson(responseAsString, ErrorResponse.class);

                    ErrorResponse.ErrorMessage[] messages = errorResponse.getError().getMessages();

                    // Example: messages [{email, "taken"}, {avatar, "too big"}] set the email
                    // error, skip the unknown field and return true; an empty array also returns
                    // true and sets no error.
                    for (ErrorResponse.ErrorMessage errorMessage : messages) {
                        String fieldName = errorMessage.getFieldName();
                        String requiredError = errorMessage.getMessages();

                        // Server field names map to the layouts as email, password and full_name;
                        // calling equals on the literal copes with a null field name.
                        if ("email".equals(fieldName)) {
                            emailTextInput.setError(requiredError);
                        } else if ("password".equals(fieldName)) {
                            passwordTextInput.setError(requiredError);
                        } else if ("full_name".equals(fieldName)) {
                            nameTextInput.setError(requiredError);
                        }
                    }

                    showError = false;
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return !showError;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Results come back only for startActivityForResult calls this fragment made, so
        // REQUEST_CODE here matches the call in onAvatarClick.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The helper turns the picked or captured image into a URI; if it is absent,
                    // the avatar stays unchanged.
                    Optional<Uri> optionalUri = imageCaptureHelper.onResult(resultCode, imageReturnedIntent);

                    if (optionalUri.isPresent()) {
                        Uri uri = optionalUri.get();

                        // Stored before loading, so the choice survives recreation and is the
                        // image onCreateAccountClick uploads.
                        RetainFragmentManager.setObject(this, getFragmentManager(), uri);

                        loadAvatarFromUri(uri);
                    }
                }
                break;
        }
    }

    private void loadAvatarFromUri(Uri uri) {
        // Picasso loads the image asynchronously into the avatar view.
        picasso
                .load(uri)
                .into(imageView);
    }

    @OnClick(R.id.avatar)
    public void onAvatarClick() {
        // When the check returns false, no picker opens on this tap.
        if (hasRequiredPermissions()) {
            Intent pickImageIntent = imageCaptureHelper.createSelectOrCaptureImageIntent().get();

            startActivityForResult(pickImageIntent, REQUEST_CODE);
        }
    }

    public boolean hasRequiredPermissions() {
        // The helper gets the fixed value 3, the container view, the rationale text and the single
        // storage-write permission.
        return permissionHelper.checkPermissions(3,
                viewContainer,
                R.string.permission_storage_rationale,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @OnClick(R.id.login_show_password)
    public void onShowPasswordClick() {
        // The icon's alpha records the mode: at 0.5 the password is hidden, so a tap shows it and
        // sets alpha to 1.0; at 1.0 a tap hides it and sets 0.5. Any alpha other than 1.0 counts
        // as hidden.
        boolean show = showPasswordView.getAlpha() != 1.0f;

        loginPassword.setInputType(show ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS :
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        showPasswordView.setAlpha(show ? 1.0f : 0.5f);
    }

    @OnClick(R.id.login_btn)
    public void onCreateAccountClick() {
        String email = loginEmail.getText().toString();
        String password = loginPassword.getText().toString();
        String userName = loginName.getText().toString();

        // The checks stop at the first failure, so one tap sets at most one error, in the order
        // email, password, name.
        if (Strings.isNullOrEmpty(email)) {
            emailTextInput.setError(getString(R.string.no_email_error));
        } else if (!Util.isEmailValid(email)) {
            emailTextInput.setError(getString(R.string.not_valid_email_error));
        } else if (Strings.isNullOrEmpty(password)) {
            passwordTextInput.setError(getString(R.string.no_password_error));
        } else if (password.length() < 5) {
            passwordTextInput.setError(getString(R.string.short_password_error));
        } else if (Strings.isNullOrEmpty(userName)) {
            nameTextInput.setError(getString(R.string.no_full_name_error));
        } else {
            Uri uri = RetainFragmentManager.getObject(this, getFragmentManager());

            TypedFile image = null;

            // With no picked image, image stays null and the account is created without an avatar.
            if (uri != null) {
                try {
                    image = ImageUtil.getImage(context, uri, 512);
                } catch (FileNotFoundException e) {
                    // continue without avatar
                }
            }

            // Cancels an earlier request that is still running, so a second tap cannot deliver two
            // results.
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }

            keyboardHelper.hideKeyboard(loginPassword);

            // The bar stays up through device registration; only the error path or the
            // registration-finished event hides it.
            progressBar.setVisibility(View.VISIBLE);

            // storeUser runs in doOnNext, which comes before observeOn, so the account is saved on
            // the worker thread before the main-thread observer sees it.
            subscription = apiService.createAccount(image, userName, password, email)
                    .doOnNext(storeUser(userPreferences))
                    .subscribeOn(rxWorker.executor())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RegisteredUser>() {
                        @Override public void onCompleted() { }

                        @Override public void onError(Throwable e) {
                            handleResponseError(e);
                        }

                        @Override public void onNext(RegisteredUser s) {
                            // Asks for device registration with the value "all"; sign-up then
                            // waits for the registration-finished subject handled in
                            // onFragmentViewCreated.
                            gcmPresenter.getRegisterDeviceSubject().onNext("all");
                        }
                    });
        }
    }

    /**
     * Stores the account that the server answered with, as version 2. The log-in form shares it.
     */
    public static Action1<RegisteredUser> storeUser(final UserPreferences userPreferences) {
        return new Action1<RegisteredUser>() {
            @Override
            public void call(RegisteredUser registeredUser) {
                // Reads the nested user object and writes all five preferences in a single edit
                // chain that ends with commit.
                RegisteredUser.User user = registeredUser.getRegisteredUser();

                userPreferences.edit()
                        .setAuthToken(user.getAccessToken())
                        .setEmail(user.getEmail())
                        .setFullName(user.getFullName())
                        .setAvatar(user.getAvatar())
                        .setAccountVersion(2) // v2
                        .commit();
            }
        };
    }

    private void showUnknownError() {
        // Needs the fragment's view to attach the snackbar; it is called only from
        // handleResponseError.
        Snackbar.make(getView(), getString(R.string.error_text), Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.login_back)
    public void onBackClick() {
        keyboardHelper.hideKeyboard(loginPassword);

        getActivity().onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets the capture helper save its own state, which onFragmentViewCreated hands back to
        // its onCreate.
        imageCaptureHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        keyboardHelper.hideKeyboard(loginPassword);

        // Cancelling both streams here stops late callbacks from touching views that have been
        // torn down.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        if (gcmSubscription != null) {
            gcmSubscription.unsubscribe();
            gcmSubscription = null;
        }
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = super.getModules();

        // Extends the parent's module list with one built around this fragment instance.
        modules.add(new NewRegistrationFragmentModule(this));

        return modules;
    }

    public static NewRegistrationFragment newInstance() {
        return new NewRegistrationFragment();
    }
}
