/*
 * ButterKnife injector for the settings screen. inject binds the three switches and the units
 * spinner into the fragment's fields. It also attaches one listener to each widget, built from
 * this injector and the target fragment. reset nulls only the four fields and leaves the listeners
 * on the widgets.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.landetia.lightningalert.R;

public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final Finder finder, final T target, final Object source) {
		View view = null;
		// The description names both a field and a handler method, because this one view feeds
		// both.
		view = finder.findRequiredView(source, R.id.vibrate_switch, "field 'mVibrateSwitch' and method 'onCheckedChanged'");
		target.mVibrateSwitch = finder.castView(view, R.id.vibrate_switch, "field 'mVibrateSwitch'");
		((CompoundButton) view).setOnCheckedChangeListener(new SettingsSwitchListener(this, target));
		view = finder.findRequiredView(source, R.id.sounds_switch, "field 'mSoundsSwitch' and method 'onCheckedChanged'");
		target.mSoundsSwitch = finder.castView(view, R.id.sounds_switch, "field 'mSoundsSwitch'");
		((CompoundButton) view).setOnCheckedChangeListener(new SettingsToggleListener(this, target));
		view = finder.findRequiredView(source, R.id.notifications_switch, "field 'mNotificationsSwitch' and method 'onCheckedChanged'");
		target.mNotificationsSwitch = finder.castView(view, R.id.notifications_switch, "field 'mNotificationsSwitch'");
		((CompoundButton) view).setOnCheckedChangeListener(new SettingsCheckListener(this, target));
		// The spinner is registered as an AdapterView for item selection, unlike the three
		// CompoundButton switches above.
		view = finder.findRequiredView(source, R.id.units_spinner, "field 'mUnitsSpinner' and method 'onItemSelected'");
		target.mUnitsSpinner = finder.castView(view, R.id.units_spinner, "field 'mUnitsSpinner'");
		((AdapterView) view).setOnItemSelectedListener(new SettingsSpinnerListener(this, target));
	}

	@Override
	public void reset(final T target) {
		target.mVibrateSwitch = null;
		target.mSoundsSwitch = null;
		target.mNotificationsSwitch = null;
		target.mUnitsSpinner = null;
	}
}
