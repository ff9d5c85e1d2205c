/*
 * Handles the result of a strike request made by loadLightning, which takes requestTime just
 * before the request. On success, a resumed fragment does several things in order. It stops old
 * pulses, narrows the strikes to the visible map area and sounds any alerts. It then either starts
 * drawing markers one by one or shows the too-many popup, and hands the activity a copy of the
 * list. On failure, an added fragment returns to location choice after a 404 and shows an error
 * dialog otherwise.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;

import com.landetia.lightningalert.MainActivity;
import com.landetia.lightningalert.alerts.AlertDialogs;
import com.landetia.lightningalert.remoteapi.model.AllLightningFeatures;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LightningCallback implements Callback<AllLightningFeatures> {

    final LightningMapFragment fragment;
    final long requestTime;

    LightningCallback(LightningMapFragment fragment, long requestTime) {
        this.fragment = fragment;
        this.requestTime = requestTime;
    }

    public void onLightningLoaded(AllLightningFeatures allLightningFeatures, Response response) {
        // A paused map ignores the strikes; its onResume() loads them again.
        if (fragment.isResumed()) {
            MainActivity main = ((MainActivity) fragment.getActivity());

            // loadLightning has already cleared the old markers from the map, so pulses from the
            // previous load end here.
            fragment.stopPulsing();
            // Filtering must come before the size check. With 2500 fetched strikes of which 1800
            // lie on screen, the list drops to 1800 and the markers are drawn.
            fragment.filterToVisible(allLightningFeatures);
            fragment.notifyAlerts(allLightningFeatures);

            // With too many strikes, show the popup instead of drawing them.
            if (allLightningFeatures.features.size() < 2000) {
                // This starts the chain at index 0. Each marker posts the next one, and the last
                // step records requestTime as seen.
                fragment.showFeatureAt(allLightningFeatures, 0, requestTime);
                main.getMaxLightningPopup().setVisibility(View.GONE);
            } else {
                main.getMaxLightningPopup().setVisibility(View.VISIBLE);
            }

            // Hand a copy of the strikes to the activity
            AllLightningFeatures strikesCopy = new AllLightningFeatures();
            strikesCopy.features = new ArrayList<>(allLightningFeatures.features);
            main.updateStrikeCount(strikesCopy, requestTime);
        }
    }

    @Override public void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            // When the error has no response, the dialog path is taken.
            if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                ((MainActivity) fragment.getActivity()).pushFragment(LocationFragment.newInstance(true));
            } else {
                AlertDialogs.showErrorDialog(fragment.getActivity());
            }
        }
    }

    @Override
    public void success(AllLightningFeatures allLightningFeatures, Response response) {
        onLightningLoaded(allLightningFeatures, response);
    }
}
