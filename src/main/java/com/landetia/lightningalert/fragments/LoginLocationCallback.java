/*
 * Receives the location list fetched for the login screen. If the fragment is still added, a
 * non-empty result caches every location, selects the first one and shows LocationFragment. A
 * failed request shows an error dialog.
 */
package com.landetia.lightningalert.fragments;

import com.landetia.lightningalert.CacheManager;
import com.landetia.lightningalert.alerts.AlertDialogs;
import com.landetia.lightningalert.remoteapi.model.AllLocationFeatures;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoginLocationCallback implements Callback<AllLocationFeatures> {

    final LoginFragment fragment;

    LoginLocationCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onLocationsLoaded(AllLocationFeatures allLocations, Response response) {
        if (fragment.isAdded()) {
            // Without a location to select, the user stays on the login screen with an error dialog.
            if (allLocations.features.isEmpty()) {
                AlertDialogs.showErrorDialog(fragment.getActivity());
                return;
            }
            CacheManager.getInstance().setLocations(allLocations);
            // Selecting a location before LocationFragment is shown means the cache already has a
            // selection when the chooser opens.
            CacheManager.getInstance().setSelectedLocation(allLocations.features.get(0));

            // Advance to location chooser
            fragment.showFragment(new LocationFragment());
        }
    }

    @Override public void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            AlertDialogs.showErrorDialog(fragment.getActivity());
        }
    }

    @Override public void success(AllLocationFeatures allLocationFeatures, Response response) {
        onLocationsLoaded(allLocationFeatures, response);
    }
}
