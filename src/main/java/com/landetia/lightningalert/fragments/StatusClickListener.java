/*
 * Click handler for the status screen. Clicks that pass the parent's debouncing reach doClick,
 * which hands the view to StatusFragment; the injector is kept alongside the fragment.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@link butterknife.internal.DebouncingOnClickListener} that calls {@link StatusFragment#onClick(android.view.View)}.
 */
class StatusClickListener extends DebouncingOnClickListener {

    final StatusFragment$$ViewInjector injector;
    final StatusFragment fragment;

    StatusClickListener(StatusFragment$$ViewInjector viewInjector,
            StatusFragment statusFragment) {
        injector = viewInjector;
        fragment = statusFragment;
    }

    @Override public void doClick(View view) {
        fragment.onClick(view);
    }
}
