/*
 * Settings screen that copies SettingsManager values into three switches and a units spinner. The
 * fragment inflates with the settings title, and onInjected then builds the spinner entries and
 * sets each widget from the stored values. After that, the switch and spinner callbacks write user
 * changes straight back to SettingsManager. Apart from the adapter, the fragment keeps no settings
 * state of its own.
 */
package com.landetia.lightningalert.fragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnItemSelected;

import com.landetia.lightningalert.R;
import com.landetia.lightningalert.settings.SettingsManager;

import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends BaseFragment {

	@InjectView(R.id.sounds_switch)
	SwitchCompat mSoundsSwitch;
	@InjectView(R.id.vibrate_switch)
	SwitchCompat mVibrateSwitch;
	@InjectView(R.id.notifications_switch)
	SwitchCompat mNotificationsSwitch;

	@InjectView(R.id.units_spinner)
	Spinner mUnitsSpinner;

	private ArrayAdapter<String> unitsAdapter;

	@Override
	public View onCreateView(
		final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return super.inflateWithTitle(R.string.settings, R.layout.fragment_settings, inflater, container);
	}

	@Override
	public void onInjected() {
		// The spinner holds exactly two entries, in this order: kilometers, then
		// miles.
		final List<String> units = Arrays.asList(new String[]{
			SettingsManager.getInstance().getUnits().kilometers,
			SettingsManager.getInstance().getUnits().miles,});
		unitsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_list, units);
		mUnitsSpinner.setAdapter(unitsAdapter);
		// Selects the entry whose label equals the current unit value. For example, a value equal
		// to the miles label gives position 1.
		mUnitsSpinner.setSelection(units.indexOf(SettingsManager.getInstance().getUnits().getValue()));
		// The listeners are attached during injection, before this hook runs. So if setChecked
		// changes a switch's state, onCheckedChanged fires and writes back the value just read.
		mVibrateSwitch.setChecked(SettingsManager.getInstance().getVibrateEnabled());
		mSoundsSwitch.setChecked(SettingsManager.getInstance().getSoundsEnabled());
		mNotificationsSwitch.setChecked(SettingsManager.getInstance().getNotificationsEnabled());
	}

	@OnCheckedChanged({R.id.vibrate_switch, R.id.sounds_switch, R.id.notifications_switch})
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// One handler serves all three switches and tells them apart by comparing the sender with
		// the bound fields. A button that matches none of them is ignored.
		if (buttonView.equals(mVibrateSwitch)) {
			SettingsManager.getInstance().setVibrateEnabled(isChecked);
		} else if (buttonView.equals(mSoundsSwitch)) {
			SettingsManager.getInstance().setSoundsEnabled(isChecked);
		} else if (buttonView.equals(mNotificationsSwitch)) {
			SettingsManager.getInstance().setNotificationsEnabled(isChecked);
		}
	}

	@OnItemSelected(R.id.units_spinner)
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Stores the label string of the chosen entry, the same kind of value that onInjected
		// looks up with indexOf, not the position.
		SettingsManager.getInstance().setUnits((String) mUnitsSpinner.getAdapter().getItem(position));
	}
}
