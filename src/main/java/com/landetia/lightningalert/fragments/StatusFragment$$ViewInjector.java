/*
 * ButterKnife injector for the status screen. inject binds the two containers as plain views,
 * casts the four text fields, and wires the info button to a click listener built from the target.
 * It then gathers the five lightning text views, in order, into one list, and reset nulls every
 * field.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.landetia.lightningalert.R;
import com.landetia.lightningalert.view.LightningStatusTextView;

public class StatusFragment$$ViewInjector<T extends StatusFragment> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final Finder finder, final T target, final Object source) {
		View view = null;
		view = finder.findRequiredView(source, R.id.alert_container, "field 'mAlertContainer'");
		target.mAlertContainer = view;
		// The status_container id fills the field named mBackground.
		view = finder.findRequiredView(source, R.id.status_container, "field 'mBackground'");
		target.mBackground = view;
		view = finder.findRequiredView(source, R.id.status_name, "field 'mStatusName'");
		target.mStatusName = finder.castView(view, R.id.status_name, "field 'mStatusName'");
		view = finder.findRequiredView(source, R.id.status_description, "field 'mStatusDescription'");
		target.mStatusDescription = finder.castView(view, R.id.status_description, "field 'mStatusDescription'");
		view = finder.findRequiredView(source, R.id.status_last_updated, "field 'mStatusLastUpdated'");
		target.mStatusLastUpdated = finder.castView(view, R.id.status_last_updated, "field 'mStatusLastUpdated'");
		view = finder.findRequiredView(source, R.id.time_until_safe_text, "field 'mTimeUntilSafeText'");
		target.mTimeUntilSafeText = finder.castView(view, R.id.time_until_safe_text, "field 'mTimeUntilSafeText'");
		// The info button only gets a listener and is not stored in any field, so reset has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.info_button, "method 'onClick'");
		view.setOnClickListener(new StatusClickListener(this, target));
		view = finder.findRequiredView(source, R.id.lightningText1, "field 'mLightningText'");
		// The list follows the id order lightningText1 through lightningText5, which is the order
		// updateLightningTexts pairs rows with strike features.
		target.mLightningText = Finder.listOf(
			(LightningStatusTextView) view,
			(LightningStatusTextView) finder.findRequiredView(source, R.id.lightningText2, "field 'mLightningText'"),
			(LightningStatusTextView) finder.findRequiredView(source, R.id.lightningText3, "field 'mLightningText'"),
			(LightningStatusTextView) finder.findRequiredView(source, R.id.lightningText4, "field 'mLightningText'"),
			(LightningStatusTextView) finder.findRequiredView(source, R.id.lightningText5, "field 'mLightningText'"));
	}

	@Override
	public void reset(final T target) {
		target.mAlertContainer = null;
		target.mBackground = null;
		target.mStatusName = null;
		target.mStatusDescription = null;
		target.mStatusLastUpdated = null;
		target.mTimeUntilSafeText = null;
		target.mLightningText = null;
	}
}
