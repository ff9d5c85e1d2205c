// Stand-in for Google Play services' SupportMapFragment (Google Maps, a renderer that can't run here):
// a support Fragment whose view is a plain FrameLayout and whose map only keeps what it would draw.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(getActivity());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        map.destroy();
        super.onDestroyView();
    }

    /** The map of this fragment's view, or null before the view is created. */
    public GoogleMap getMap() {
        return map;
    }
}
