/*
 * Shared base for these fragments. It inflates a layout, binds the annotated views through
 * ButterKnife, and then calls the onInjected hook so that subclasses can fill the bound views. On
 * resume it sends title to the host's action bar, and when the view is destroyed it resets the
 * bindings. Every navigation helper casts the host to MainActivity, so a host of any other type
 * makes that cast throw.
 */
package com.landetia.lightningalert.fragments;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.landetia.lightningalert.MainActivity;

public class BaseFragment extends Fragment {

	protected String title;

	private void injectViews(final View rootView) {
		ButterKnife.inject(this, rootView);
		// Runs right after binding and before onCreateView returns, so overrides can already use
		// every injected field.
		onInjected();
	}

	public void restoreActionBar() {
		((MainActivity) getActivity()).showHomeScreen();
	}

	/**
	 * The title is set before inflation. onResume() passes it to setActionBarTitle, and it stays null if
	 * only inflateLayout was used.
	 */
	public View inflateWithTitle(final int titleId, final int layoutId, final LayoutInflater inflater, final ViewGroup container) {
		title = getString(titleId);
		return inflateLayout(layoutId, inflater, container);
	}

	public View inflateLayout(final int layoutId, final LayoutInflater inflater, final ViewGroup container) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final View rootView = inflater.inflate(layoutId, container, false);
		injectViews(rootView);
		return rootView;
	}

	public void onInjected() {
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setActionBarTitle(title);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound view fields so they do not keep the destroyed hierarchy alive. They stay
		// null until the next onCreateView binds them again.
		ButterKnife.reset(this);
	}

	public void showFragment(final Fragment fragment) {
		((MainActivity) getActivity()).replaceFragment(fragment);
	}
}
