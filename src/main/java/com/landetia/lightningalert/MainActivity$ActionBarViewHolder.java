package com.landetia.lightningalert;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Holds the views of one action bar layout. setupActionBar makes a new holder each time it runs.
 */
public class MainActivity$ActionBarViewHolder {
    @InjectView(R.id.center_layout)
    View mCenterLayout;
    @InjectView(R.id.right_layout)
    View mRightLayout;
    @InjectView(R.id.ab_title)
    TextView mActionBarTitle;
    @InjectView(R.id.total_lightning_strikes_text)
    TextView mTotalStrikesText;
    final MainActivity activity;

    public MainActivity$ActionBarViewHolder(MainActivity screen, View actionBarLayout)
    {
        this.activity = screen;
        ButterKnife.inject(this, actionBarLayout);
    }
}
