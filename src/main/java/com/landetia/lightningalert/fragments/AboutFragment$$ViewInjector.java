/*
 * Binds the required webview view to the fragment's mWebView field on inject, and sets that field
 * back to null on reset so the fragment keeps no old view.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.landetia.lightningalert.R;

public class AboutFragment$$ViewInjector<T extends AboutFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void reset(T target) {
    target.mWebView = null;
  }
}
