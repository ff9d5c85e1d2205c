package com.landetia.lightningalert;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.landetia.lightningalert.alerts.PushSubscription;
import com.landetia.lightningalert.remoteapi.model.AllLocationFeatures;
import com.landetia.lightningalert.remoteapi.model.LocationFeature;

/**
 * Application-wide cache of the location list and the selected location. Both are mirrored as JSON
 * strings in "cache_prefs".
 */
public class CacheManager {


		/** The single application-wide instance */
		private static CacheManager instance;

		// Member Variables
		private SharedPreferences preferences;
		private AllLocationFeatures locations;
		private LocationFeature selectedLocation;


		////////////////////////////////////////////////
		// Constructors
		////////////////////////////////////////////////

		private CacheManager(Context applicationContext)
		{
			// Both entries are read from disk here, so cached values are available right after
			// init.
			preferences = applicationContext.getSharedPreferences("cache_prefs", Context.MODE_PRIVATE);
			loadLocations();
			loadSelectedLocation();
		}

		////////////////////////////////////////////////
		// Public Static Methods
		////////////////////////////////////////////////

		/** Initializes the application-wide Instance of the cache manager */
		public static void init(Context applicationContext)
		{
			// Later calls are ignored, so the first context wins. getInstance returns null until
			// init runs.
			if (instance == null)
			{
				instance = new CacheManager(applicationContext);
			}
		}

		/** Gets the single application-wide instance */
		public static CacheManager getInstance()
		{
			return instance;
		}

		////////////////////////////////////////////////
		// Private Methods
		////////////////////////////////////////////////

		/** Loads the locations from disk if possible. */
		private void loadLocations()
		{
			// Load the locations from disk
			if (preferences.contains("all_locations_key"))
			{
				// load the location list
				String locationJson = preferences.getString("all_locations_key", "{}");
				// Runs only when the key exists. Without a saved list, locations stays null, which
				// MainActivity reads as logged out.
				locations = (new Gson()).fromJson(locationJson, AllLocationFeatures.class);
			}
		}

		/** Loads the selected location from disk if possible. */
		private void loadSelectedLocation()
		{
			// Load the selected location from disk
			if (preferences.contains("selected_location_key"))
			{
				// load the selected location
				String locationJson = preferences.getString("selected_location_key", "{}");
				selectedLocation = (new Gson()).fromJson(locationJson, LocationFeature.class);
			}
		}

		////////////////////////////////////////////////
		// Data Management Methods
		////////////////////////////////////////////////

		public AllLocationFeatures getLocations()
		{
			return locations;
		}

		public void setLocations(AllLocationFeatures locations)
		{
			this.locations = locations;

			// Save the locations to disk
			preferences.edit().putString("all_locations_key", (new Gson()).toJson(locations)).apply();
		}

		/**
		 * Every change is written to disk and then triggers a push resubscription.
		 */
		public void setSelectedLocation(LocationFeature selectedLocation)
		{
			this.selectedLocation = selectedLocation;

			// Save the selected location to disk
			preferences.edit().putString("selected_location_key", (new Gson()).toJson(selectedLocation)).apply();

			// update the push subscription
			PushSubscription.subscribe();
		}

		public LocationFeature getSelectedLocation()
		{
			return selectedLocation;
		}

		/**
		 * This object is also handed to RemoteApiClient at startup, so clear() wipes its entries
		 * too.
		 */
		public SharedPreferences getPreferences()
		{
			return preferences;
		}

		/**
		 * commit is used instead of apply, so the preferences are already empty on return.
		 */
		public void clear() {
			locations = null;
			selectedLocation = null;
			preferences.edit().clear().commit();
		}
}
