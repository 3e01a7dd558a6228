package com.dordarix.android.presenter.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.dordarix.android.R;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.GcmPresenter;
import com.dordarix.android.api.model.NotificationSettings;
import com.dordarix.android.api.model.RegisteredUser;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.KeyboardHelper;
import com.dordarix.android.helper.SnackbarHelper;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.welcome.registration.NewRegistrationFragment;
import com.dordarix.android.presenter.welcome.updateprofile.UpdateProfileActivity;
import com.dordarix.android.worker.RxWorker;

import java.util.List;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

/**
 * The launcher. The app start, a logout and a relogin after a 401 all come here. With an access
 * token stored it opens the feed; without one it shows the log-in form, which also asks for a
 * password reset and opens the sign-up over itself. It hosts the sign-up as UpdateProfileActivity
 * does, with that activity's graph and its answer to the avatar permission.
 */
public class WelcomeActivity extends UpdateProfileActivity {

    @Inject ApiService mApiService;
    @Inject UserPreferences mUserPreferences;
    @Inject GcmPresenter mGcmPresenter;
    @Inject RxWorker mRxWorker;
    @Inject Gson mGson;
    @Inject KeyboardHelper mKeyboardHelper;

    @InjectView(R.id.log_in_email_input) TextInputLayout mEmailInput;
    @InjectView(R.id.log_in_email) EditText mEmail;
    @InjectView(R.id.log_in_password_input) TextInputLayout mPasswordInput;
    @InjectView(R.id.log_in_password) EditText mPassword;
    @InjectView(R.id.log_in_progress_bar) View mProgressBar;

    private Subscription mSubscription = Subscriptions.empty();
    private Subscription mRegistrationSubscription = Subscriptions.empty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Strings.isNullOrEmpty(mUserPreferences.getAuthToken())) {
            openFeed();
            return;
        }
        setContentView(R.layout.activity_welcome);
        ButterKnife.inject(this);

        // As in the sign-up, the feed opens once the device registration that a log-in asks for
        // is done.
        mRegistrationSubscription = mGcmPresenter.getRegistrationFinishedSubject().subscribe(new Observer<Object>() {
            @Override public void onCompleted() { }

            @Override public void onError(Throwable e) {
                showError(e);
            }

            @Override public void onNext(Object o) {
                openFeed();
            }
        });
    }

    /**
     * The log-in form is this activity's own content; the sign-up opens over it.
     */
    @Override
    protected void showFirstScreen() {
    }

    private void openFeed() {
        startActivity(new Intent(this, NewsActivity.class));
        finish();
    }

    @OnClick(R.id.log_in_btn)
    public void onLogInClick() {
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();
        if (hasEmail(email)) {
            if (Strings.isNullOrEmpty(password)) {
                mPasswordInput.setError(getString(R.string.no_password_error));
            } else {
                // The account is stored on the worker, as the sign-up stores it, before the
                // device registration is asked for.
                send(mApiService.logIn(new RegisteredUser(new RegisteredUser.User(email, password)))
                        .doOnNext(NewRegistrationFragment.storeUser(mUserPreferences)), new Action1<RegisteredUser>() {
                    @Override
                    public void call(RegisteredUser registeredUser) {
                        mGcmPresenter.getRegisterDeviceSubject().onNext(NotificationSettings.ALL.getName());
                    }
                });
            }
        }
    }

    @OnClick(R.id.forgot_password_btn)
    public void onForgotPasswordClick() {
        String email = mEmail.getText().toString();
        if (hasEmail(email)) {
            send(mApiService.forgotPassword(new RegisteredUser(new RegisteredUser.User(email, null))), new Action1<Response>() {
                @Override
                public void call(Response response) {
                    mProgressBar.setVisibility(View.GONE);
                    SnackbarHelper.showLongSnackBar(mProgressBar, R.string.password_reset_sent);
                }
            });
        }
    }

    @OnClick(R.id.create_account_btn)
    public void onCreateAccountClick() {
        // On the back stack, so the sign-up's Back returns to this form.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewRegistrationFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Clears the errors of an earlier tap and shows the sign-up's error for an empty e-mail.
     */
    private boolean hasEmail(String email) {
        mEmailInput.setError(null);
        mPasswordInput.setError(null);
        if (Strings.isNullOrEmpty(email)) {
            mEmailInput.setError(getString(R.string.no_email_error));
            return false;
        }
        return true;
    }

    /**
     * A new tap drops the earlier request, so only the latest answer updates the form.
     */
    private <T> void send(Observable<T> request, Action1<T> onNext) {
        mKeyboardHelper.hideKeyboard(mPassword);
        mProgressBar.setVisibility(View.VISIBLE);
        mSubscription.unsubscribe();
        mSubscription = request
                .subscribeOn(mRxWorker.executor())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        showError(e);
                    }
                });
    }

    /**
     * The server's refusal shows on its field, as in the sign-up; any other error as a snackbar.
     */
    private void showError(Throwable e) {
        if (!NewRegistrationFragment.showFieldErrors(mGson, e, mEmailInput, mPasswordInput, null)) {
            SnackbarHelper.showSnackBar(mProgressBar, R.string.error_text);
        }
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        mSubscription.unsubscribe();
        mRegistrationSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = super.getModules();
        modules.add(new WelcomeActivityModule());
        return modules;
    }
}
