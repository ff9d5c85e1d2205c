/*
 * Click handler for the login screen. Clicks that pass the parent's debouncing reach doClick,
 * which hands the view to LoginFragment; the injector is kept alongside the fragment.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@link butterknife.internal.DebouncingOnClickListener} that calls {@link LoginFragment#onClick(android.view.View)}.
 */
class LoginClickListener extends DebouncingOnClickListener {

    final LoginFragment$$ViewInjector injector;
    final LoginFragment fragment;

    LoginClickListener(LoginFragment$$ViewInjector viewInjector,
            LoginFragment loginFragment) {
        injector = viewInjector;
        fragment = loginFragment;
    }

    @Override public void doClick(View view) {
        fragment.onClick(view);
    }
}
