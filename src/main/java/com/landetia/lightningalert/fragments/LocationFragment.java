/*
 * Lets the user pick a location from an expandable list built from the cached location set. The
 * adapter receives up to five nearest locations, but only when a device position is known and the
 * search box is empty, plus the alphabetical locations whose names start with the search text. The
 * list is rebuilt on resume and again when the fused location API delivers a position. The API
 * client is built after injection, connected on resume and disconnected on stop.
 */
package com.landetia.lightningalert.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;

import butterknife.InjectView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.landetia.lightningalert.CacheManager;
import com.landetia.lightningalert.R;
import com.landetia.lightningalert.remoteapi.RemoteApiClient;
import com.landetia.lightningalert.remoteapi.model.LocationFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener,GoogleApiClient.ConnectionCallbacks {
    /**
     * Group headings, package-visible and filled in onInjected, so they are null before injection.
     */
    String closestLabel;
    String allLabel;
    /**
     * Latest device position. It is null until a connection returns one, and while null there is
     * no nearest group.
     */
    private Location lastLocation;
    LocationListAdapter adapter;
    private GoogleApiClient apiClient;

    private SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);

    @InjectView(R.id.locations_list) ExpandableListView mLocationsListView;
    @InjectView(R.id.search_view) SearchView mSearchView;

    /**
     * Builds a new adapter on each call and expands every group so all sections start open. It
     * needs mSearchView bound and the location cache loaded, because both lists read them.
     */
    final void populateList() {
        adapter = new LocationListAdapter(LocationFragment.this, getClosestFeatures(), filterByQuery());
        mLocationsListView.setOnChildClickListener(new LocationChildClickListener(LocationFragment.this));
        mLocationsListView.setAdapter(adapter);

        for (int i = 0; i < adapter.getGroupCount(); ++i) {
            mLocationsListView.expandGroup(i);
        }
    }

    /**
     * Sorts the cached feature list itself in place, not a copy, then keeps the names that start
     * with the query, ignoring case. An empty query keeps every location.
     */
    private List<LocationFeature> filterByQuery() {

        List<LocationFeature> data = new ArrayList<LocationFeature>();
        List<LocationFeature> locations = CacheManager.getInstance().getLocations().features;
        Collections.sort(locations, new LocationFeature.AlphabeticalComparator());
        for (LocationFeature feature : locations) {
            if (feature.toString().toLowerCase().startsWith(
                    mSearchView.getQuery().toString().toLowerCase())) {
                data.add(feature);
            }
        }
        return data;
    }

    /**
     * Returns null rather than an empty list when there is no position or the user is searching,
     * so the adapter then receives null for the nearest group.
     */
    private List<LocationFeature> getClosestFeatures() {

        List<LocationFeature> data = null;
        if (lastLocation != null && TextUtils.isEmpty(mSearchView.getQuery())) {
            // The list is copied so that sorting by distance leaves the cached list's order
            // untouched.
            List<LocationFeature> closest = new ArrayList<LocationFeature>(CacheManager.getInstance().getLocations().features);
            Collections.sort(closest, new LocationFeature.ClosestComparator(lastLocation));
            // Keeps at most five entries: 12 locations give the first five, and 3 give all three.
            // The subList is a view over the copy.
            data = closest.subList(0, Math.min(5, closest.size()));
        }
        return data;
    }

    private void refreshLocations() {
        // An indeterminate progress dialog with an empty title and message. It is passed to the
        // fetch callback together with this fragment.
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "", true);
        RemoteApiClient.getInstance().fetchAllLocations(getActivity(), new LocationFetchCallback(LocationFragment.this, dialog));
    }

    /**
     * Stores the refresh flag in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static LocationFragment newInstance(boolean mustRefreshLocations) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putBoolean("MustRefreshLocations", mustRefreshLocations);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing bundle counts as false. The fetch is started before the layout is inflated.
        if (args != null && args.getBoolean("MustRefreshLocations")) {
            refreshLocations();
        }
        return super.inflateWithTitle(R.string.location, R.layout.fragment_location, inflater, container);
    }

    @Override
    public void onInjected() {
        super.onInjected();

        mSearchView.setOnQueryTextListener(queryListener);

        // Built here but connected only in onResume. Connection results come back to this fragment
        // through onConnected and onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        closestLabel = getString(R.string.closest);
        allLabel = getString(R.string.all);


    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation may return null when the fused provider has no fix yet. In that case the
        // list stays as it was built on resume.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (lastLocation != null) {
            populateList();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Built before connecting, using any position kept from an earlier connection. onConnected
        // rebuilds the list once a new position arrives.
        populateList();
        apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard opened by the search view. getView must still be non-null at this
        // point.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        // disconnect runs on a live or pending connection.
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            apiClient.disconnect();
        }
    }

}
