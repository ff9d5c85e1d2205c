/*
 * Status screen that turns a set of lightning strike features into a risk level, a safe-time
 * countdown and five per-strike text rows. onInjected builds the danger, caution and safe levels
 * and the handler, and it must run before updateStatus. updateStatus shows the level returned by
 * StrikeProximity.findClosest, finds the latest strike inside the danger radius, and shows or
 * hides the alert. The countdown ticks once a second through a CountdownRunnable that reposts
 * itself until thirty minutes after that strike, and it stops when the fragment pauses.
 */
package com.landetia.lightningalert.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.landetia.lightningalert.R;
import com.landetia.lightningalert.alerts.AlertDialogs;
import com.landetia.lightningalert.remoteapi.model.AllLightningFeatures;
import com.landetia.lightningalert.remoteapi.model.LightningFeature;
import com.landetia.lightningalert.settings.SettingsManager;
import com.landetia.lightningalert.sorting.StatusLevel;
import com.landetia.lightningalert.util.StrikeProximity;
import com.landetia.lightningalert.util.TimeUtils;
import com.landetia.lightningalert.view.LightningStatusTextView;

import java.util.ArrayList;
import java.util.List;

public class StatusFragment extends BaseFragment {

	/**
	 * Distance in meters, since it is compared with getMeters and passed to convertFromMeters.
	 * Strikes nearer than this drive the alert and bound the danger level.
	 */
	private static final double STRIKE_TOO_CLOSE_THRESHOLD = 10000.0;

	@InjectView(R.id.status_container)
	View mBackground;

	@InjectView(R.id.status_name)
	TextView mStatusName;

	@InjectView(R.id.status_description)
	TextView mStatusDescription;

	@InjectView(R.id.status_last_updated)
	TextView mStatusLastUpdated;

	@InjectView(R.id.time_until_safe_text)
	TextView mTimeUntilSafeText;

	@InjectView(R.id.alert_container)
	View mAlertContainer;

	@InjectViews({
		R.id.lightningText1, R.id.lightningText2, R.id.lightningText3, R.id.lightningText4, R.id.lightningText5})
	List<LightningStatusTextView> mLightningText;

	/**
	 * Levels for the overall status, in order danger, caution, safe, with distance values 10000,
	 * 25000 and Double.MAX_VALUE.
	 */
	private List<StatusLevel> statuses;

	/**
	 * Same as statuses, except that the last entry keeps the safe name and description but uses
	 * the map_normal color. This list is handed to each lightning text row.
	 */
	private List<StatusLevel> textStatuses;

	/**
	 * Latest strike nearer than the threshold, or null if there is none. findNearestStrike sets it
	 * and updateCountdown reads it.
	 */
	private LightningFeature nearestStrike;

	private int defaultTextColor;

	private String lastUpdatedFormat;

	private Handler handler;

	private void clearLightningText() {
		for (final LightningStatusTextView text : mLightningText) {
			text.setBackgroundColor(defaultTextColor);
			text.setText("");
		}
	}

	/**************************************************************************
	 * Countdown handling
	 *************************************************************************/

	private void stopCountdown() {
		handler.removeCallbacks(countdownRunnable);
		// Clearing the field lets the next startCountdown create a new runnable and restart the
		// ticks.
		countdownRunnable = null;
	}

	private void startCountdown() {
		// A non-null runnable means a countdown is already ticking, so repeated updateStatus calls
		// do not stack extra posts.
		if (countdownRunnable == null) {
			countdownRunnable = new CountdownRunnable(this);
			updateCountdown();
		}
	}

	final void updateCountdown() {
		// 30 minutes after the nearest strike
		final long remainingMs = 30 * 60 * 1000L - (System.currentTimeMillis() - nearestStrike
			.getStrikeTimeMs());
		long seconds = remainingMs / 1000;
		long minutes = seconds / 60;
		minutes = Math.max(minutes, 0);
		seconds = Math.max(seconds % 60, 0);

		// A remainder under one second also lands here. The runnable is not reposted and the alert
		// hides.
		if (minutes == 0 && seconds == 0) {
			stopCountdown();
			mAlertContainer.setVisibility(View.GONE);
		} else {
			// %02d pads the seconds, so 4 minutes 7 seconds shows as 4:07.
			mTimeUntilSafeText.setText(String.format("%d:%02d", minutes, seconds));

			// Reposting the same runnable keeps a single tick chain per countdown.
			handler.postDelayed(countdownRunnable, 1000);
		}
	}

	/**
	 * Null while no countdown is running, which is the meaning startCountdown and stopCountdown
	 * depend on.
	 */
	private Runnable countdownRunnable;

	/**************************************************************************
	 * Updating lightning visualizations
	 *************************************************************************/

	private void updateLightningTexts(final AllLightningFeatures allLightings) {
		// Resets all five rows first, so rows beyond the number of features stay blank.
		clearLightningText();
		// For example, 3 features fill rows 0 to 2, while 8 features fill all 5 rows and the other
		// 3 are not shown.
		final int count = Math.min(mLightningText.size(), allLightings.features.size());
		for (int i = 0; i < count; ++i) {
			final LightningFeature lightning = allLightings.features.get(i);
			mLightningText.get(i).updateStatus(textStatuses, lightning);
		}
	}

	private void findNearestStrike(final AllLightningFeatures allLightning) {
		nearestStrike = null;
		for (final LightningFeature strike : allLightning.features) {
			// Among strikes closer than the threshold, keeps the one with the latest strike time.
			// If two times are equal, the one earlier in the list stays.
			if (strike.getMeters() < STRIKE_TOO_CLOSE_THRESHOLD
				&& (nearestStrike == null || nearestStrike.getStrikeTimeMs() < strike.getStrikeTimeMs())) {
				nearestStrike = strike;
			}
		}
	}

	public void updateAlertVisibility() {
		if (nearestStrike != null) {
			// Shown first, so a countdown that has already run out hides it again.
			mAlertContainer.setVisibility(View.VISIBLE);
			startCountdown();
		} else {
			stopCountdown();
			mAlertContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(
		final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return super.inflateLayout(R.layout.fragment_status, inflater, container);
	}

	@Override
	public void onInjected() {
		super.onInjected();
		statuses = new ArrayList<StatusLevel>();
		textStatuses = new ArrayList<StatusLevel>();
		// The danger and caution objects are shared by both level lists.
		final StatusLevel danger = new StatusLevel(getString(R.string.danger), getString(R.string.danger_description), getResources()
			.getColor(R.color.status_alert), STRIKE_TOO_CLOSE_THRESHOLD);
		statuses.add(danger);
		textStatuses.add(danger);
		// The caution description states the danger radius in the user's current units, with their
		// abbreviation. It is built once per view inflation.
		final StatusLevel caution = new StatusLevel(getString(R.string.caution), String.format(getString(R.string.caution_description), SettingsManager.getInstance().getUnits().convertFromMeters(STRIKE_TOO_CLOSE_THRESHOLD), SettingsManager.getInstance().getUnits().getAbbreviation()), getResources()
			.getColor(R.color.status_caution), 25000.0);
		statuses.add(caution);
		textStatuses.add(caution);
		final StatusLevel safe = new StatusLevel(getString(R.string.safe), getString(R.string.safe_description), getResources()
			.getColor(R.color.status_safe), Double.MAX_VALUE);
		statuses.add(safe);
		final StatusLevel mapNormal = new StatusLevel(safe.getName(), safe.getDescription(), getResources()
			.getColor(R.color.map_normal), Double.MAX_VALUE);
		textStatuses.add(mapNormal);
		lastUpdatedFormat = getString(R.string.updated_at);
		defaultTextColor = getResources()
			.getColor(R.color.transparent);
		// new Handler binds to the looper of the thread running this hook, so the countdown ticks
		// run on that same thread.
		handler = new Handler();
	}

	/**
	 *
	 * @param allLightings not null
	 */
	public void updateStatus(final AllLightningFeatures allLightings, final long lastUpdatedTime) {
		// findClosest receives the full statuses list, which carries the real safe color.
		final StatusLevel closestLightingLevel = StrikeProximity.findClosest(allLightings.features, statuses);
		mStatusName.setText(closestLightingLevel.getName());
		mStatusDescription.setText(closestLightingLevel.getDescription());
		mBackground.setBackgroundColor(closestLightingLevel.getColor());
		mStatusLastUpdated.setText(String.format(lastUpdatedFormat, TimeUtils.formatTimestamp(lastUpdatedTime)));

		// The order matters, because updateAlertVisibility reads the nearestStrike that this call
		// sets.
		findNearestStrike(allLightings);
		updateAlertVisibility();
		updateLightningTexts(allLightings);
	}

	@OnClick(R.id.info_button)
	public void onClick(final View view) {
		AlertDialogs.showDistanceAlert(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the ticks while paused. nearestStrike is kept, and the countdown restarts only
		// when updateAlertVisibility runs again, as it does in updateStatus.
		stopCountdown();
	}

}
