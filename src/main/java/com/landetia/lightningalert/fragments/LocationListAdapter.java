/*
 * Backs an expandable list of locations with one or two groups, chosen by whether primaryFeatures
 * is null. With two groups, group 0 lists primaryFeatures under the fragment's closestLabel, and
 * group 1 lists secondaryFeatures under allLabel. With one group, that group lists
 * secondaryFeatures under allLabel. Every row and header shows its object's toString(). Every id
 * is 0, and ids are reported as unstable.
 */
package com.landetia.lightningalert.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.landetia.lightningalert.R;
import com.landetia.lightningalert.remoteapi.model.LocationFeature;

import java.util.List;

class LocationListAdapter extends BaseExpandableListAdapter {

    final LocationFragment fragment;

    /**
     * Shown in the first group. When null, the adapter has only one group.
     */
    private List<LocationFeature> primaryFeatures;

    /**
     * Shown in the last group.
     */
    private List<LocationFeature> secondaryFeatures;

    /**
     * secondaryFeatures must be non-null, since every group layout reads it. primaryFeatures may
     * be null, which removes the first group.
     */
    public LocationListAdapter(LocationFragment fragment, List primaryFeatures,
            List secondaryFeatures) {
        this.fragment = fragment;
        this.secondaryFeatures = secondaryFeatures;
        this.primaryFeatures = primaryFeatures;
    }

    @Override public Object getChild(int groupPosition, int childPosition) {
        // Example: with a primary list of 3 and a secondary list of 10, child (0,2) comes from
        // primary and child (1,2) from secondary. With primary null, any groupPosition reads
        // secondary.
        if (getGroupCount() == 2) {
            if (groupPosition == 0) {
                return primaryFeatures.get(childPosition);
            }
            return secondaryFeatures.get(childPosition);
        }

        return secondaryFeatures.get(childPosition);
    }

    @Override public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        TextView text;
        // Only a fresh view is inflated. Its TextView is stored as the tag, so recycled rows skip
        // the lookup.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            view = inflater.inflate(R.layout.item_list, null);
            text = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(text);
        }

        text = (TextView) view.getTag();
        text.setText(getChild(groupPosition, childPosition).toString());

        return view;
    }

    @Override public int getChildrenCount(int groupPosition) {
        // With 3 primary and 10 secondary locations, group 0 has 3 children and group 1 has 10.
        // With primary null, the single group has 10.
        if (getGroupCount() == 2) {
            return groupPosition == 0 ? primaryFeatures.size() : secondaryFeatures.size();
        }
        return secondaryFeatures.size();
    }

    @Override public Object getGroup(int groupPosition) {
        if (getGroupCount() == 2) {
            return groupPosition == 0 ? fragment.closestLabel : fragment.allLabel;
        }
        return fragment.allLabel;
    }

    @Override public int getGroupCount() {
        // Only a null primaryFeatures selects the one-group layout. An empty list still gives an
        // empty first group.
        return primaryFeatures == null ? 1 : 2;
    }

    @Override public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        TextView header;
        // Uses the same tag reuse as getChildView, but with the header TextView.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            view = inflater.inflate(R.layout.item_header, null);
            header = (TextView) view.findViewById(R.id.header);
            view.setTag(header);
        }

        header = (TextView) view.getTag();
        header.setText(getGroup(groupPosition).toString());

        return view;
    }

    @Override public boolean hasStableIds() {
        return false;
    }

    @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
