package com.landetia.lightningalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landetia.lightningalert.fragments.LightningMapFragment;
import com.landetia.lightningalert.fragments.LoginFragment;
import com.landetia.lightningalert.fragments.StatusFragment;
import com.landetia.lightningalert.remoteapi.model.AllLocationFeatures;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void withNothingCachedTheLoginScreenShowsWithoutStatusBar() throws Exception {
        MainActivity activity = launch();

        assertTrue(top(activity) instanceof LoginFragment);
        assertEquals("v1.01(10)", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.location_name_text).getVisibility());
    }

    @Test
    public void withACachedLocationListTheHomeScreenShowsWithTheDrawer() throws Exception {
        AllLocationFeatures locations = new Gson().fromJson("{features:[{id:'101',properties:{id:'101',"
                + "label:'Ottawa',label_fr:'Ottawa',centerLatitude:45.4215,centerLongitude:-75.6972}}]}",
                AllLocationFeatures.class);
        CacheManager.getInstance().setLocations(locations);
        CacheManager.getInstance().setSelectedLocation(locations.features.get(0));
        restartApp();

        MainActivity activity = launch();

        assertTrue(top(activity) instanceof LightningMapFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_container) instanceof StatusFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_container).getVisibility());
        assertEquals(6, drawer(activity).getCount());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
