/*
 * On inject, binds the username, password and version views to the fragment's fields and attaches
 * a click listener to the login button. On reset, clears only the three fields.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.landetia.lightningalert.R;

public class LoginFragment$$ViewInjector<T extends LoginFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username_edit, "field 'mUsernameEdit'");
    target.mUsernameEdit = finder.castView(view, R.id.username_edit, "field 'mUsernameEdit'");
    view = finder.findRequiredView(source, R.id.password_edit, "field 'mPasswordEdit'");
    target.mPasswordEdit = finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    view = finder.findRequiredView(source, R.id.version_text, "field 'mVersionText'");
    target.mVersionText = finder.castView(view, R.id.version_text, "field 'mVersionText'");
    // The login button gets no field. It is looked up only to receive a listener built from this
    // injector and the target, and the description names onClick as its method.
    view = finder.findRequiredView(source, R.id.login_button, "method 'onClick'");
    view.setOnClickListener(
      new LoginClickListener(this, target)
    );
  }

  @Override public void reset(T target) {
    target.mUsernameEdit = null;
    target.mPasswordEdit = null;
    target.mVersionText = null;
  }
}
