package com.landetia.lightningalert.fragments;

import android.app.ProgressDialog;

import com.landetia.lightningalert.CacheManager;
import com.landetia.lightningalert.alerts.AlertDialogs;
import com.landetia.lightningalert.remoteapi.model.AllLocationFeatures;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores fetched locations in the cache, lists them and closes the progress dialog, only while
 * fragment.isAdded() is true.
 */
class LocationFetchCallback implements Callback<AllLocationFeatures> {

    final LocationFragment fragment;
    final ProgressDialog dialog;

    LocationFetchCallback(LocationFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onLocationsLoaded(AllLocationFeatures allLocations, Response response) {
        if (fragment.isAdded()) {

            dialog.dismiss();
            // Without a location to select, the error dialog shows and the cache stays, as on failure.
            if (allLocations.features.isEmpty()) {
                AlertDialogs.showErrorDialog(fragment.getActivity());
                return;
            }

            CacheManager.getInstance().setLocations(allLocations);
            // The first location becomes the selected one, so the response must hold at least one
            // feature.
            CacheManager.getInstance().setSelectedLocation(allLocations.features.get(0));
            fragment.populateList();
        }
    }

    /**
     * The error dialog is shown only while fragment.isAdded() is true, and no cached state is changed.
     */
    @Override public void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            dialog.dismiss();
            AlertDialogs.showErrorDialog(fragment.getActivity());
        }
    }

    @Override public void success(AllLocationFeatures allLocationFeatures, Response response) {
        onLocationsLoaded(allLocationFeatures, response);
    }
}
