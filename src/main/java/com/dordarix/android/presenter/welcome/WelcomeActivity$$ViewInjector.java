/*
 * Binds WelcomeActivity's log-in form: it sets the e-mail and password inputs and the progress
 * view, and wires the log-in, forgot-password and create-account buttons to the activity's
 * handlers. reset clears those fields.
 */
package com.dordarix.android.presenter.welcome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseActivity$$ViewInjector;

public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WelcomeActivity target, Object source) {
    // The base activity's views are bound first, then this form's own.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws, naming the field or method, if the layout lacks the id, so every id
    // here must be in activity_welcome.
    view = finder.findRequiredView(source, R.id.log_in_email_input, "field 'mEmailInput'");
    target.mEmailInput = (android.support.design.widget.TextInputLayout) view;
    view = finder.findRequiredView(source, R.id.log_in_email, "field 'mEmail'");
    target.mEmail = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.log_in_password_input, "field 'mPasswordInput'");
    target.mPasswordInput = (android.support.design.widget.TextInputLayout) view;
    view = finder.findRequiredView(source, R.id.log_in_password, "field 'mPassword'");
    target.mPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.log_in_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.log_in_btn, "method 'onLogInClick'");
    // DebouncingOnClickListener collapses rapid repeated taps, so one quick double tap starts a
    // single request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLogInClick();
        }
      });
    view = finder.findRequiredView(source, R.id.forgot_password_btn, "method 'onForgotPasswordClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onForgotPasswordClick();
        }
      });
    view = finder.findRequiredView(source, R.id.create_account_btn, "method 'onCreateAccountClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCreateAccountClick();
        }
      });
  }

  /**
   * Only the fields are nulled. The buttons are not kept in fields, so their listeners stay on the
   * views.
   */
  public static void reset(WelcomeActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mEmailInput = null;
    target.mEmail = null;
    target.mPasswordInput = null;
    target.mPassword = null;
    target.mProgressBar = null;
  }
}
