/*
 * Binds the registration layout's views to the fragment's fields and wires its click handlers
 * through ButterKnife's finder, looking views up in the given source. inject first runs
 * BaseFragment's binder, then looks up each id as a required view, casting it where the field has
 * a narrower type. reset undoes the superclass binding and then nulls the same fields.
 */
package com.dordarix.android.presenter.welcome.registration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment$$ViewInjector;

public class NewRegistrationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewRegistrationFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field or
    // method that needed the view, for that failure's message.
    view = finder.findRequiredView(source, R.id.login_content, "field 'loginContent'");
    target.loginContent = view;
    view = finder.findRequiredView(source, R.id.login_email, "field 'loginEmail'");
    // The cast fails if the layout holds a view of another type under this id.
    target.loginEmail = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.login_name, "field 'loginName'");
    target.loginName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.login_show_password, "field 'showPasswordView' and method 'onShowPasswordClick'");
    target.showPasswordView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap does not call the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShowPasswordClick();
        }
      });
    view = finder.findRequiredView(source, R.id.avatar, "field 'imageView' and method 'onAvatarClick'");
    target.imageView = (android.widget.ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAvatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.email_text_input, "field 'emailTextInput'");
    target.emailTextInput = (android.support.design.widget.TextInputLayout) view;
    view = finder.findRequiredView(source, R.id.name_text_input, "field 'nameTextInput'");
    target.nameTextInput = (android.support.design.widget.TextInputLayout) view;
    view = finder.findRequiredView(source, R.id.password_text_input, "field 'passwordTextInput'");
    target.passwordTextInput = (android.support.design.widget.TextInputLayout) view;
    view = finder.findRequiredView(source, R.id.view_container, "field 'viewContainer'");
    target.viewContainer = view;
    // The create-account and back buttons get only a listener and no field, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onCreateAccountClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCreateAccountClick();
        }
      });
    view = finder.findRequiredView(source, R.id.login_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClick();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners that inject set stay attached to their
   * views.
   */
  public static void reset(NewRegistrationFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.loginContent = null;
    target.loginEmail = null;
    target.loginPassword = null;
    target.loginName = null;
    target.showPasswordView = null;
    target.imageView = null;
    target.progressBar = null;
    target.emailTextInput = null;
    target.nameTextInput = null;
    target.passwordTextInput = null;
    target.viewContainer = null;
  }
}
