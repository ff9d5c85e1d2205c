/*
 * Fills an action bar view holder's four fields from an inflated custom action bar layout. The
 * centre and right layouts stay plain views, while the title and strike count are cast to their
 * declared text view types. Reset clears all four fields.
 */
package com.landetia.lightningalert;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$ActionBarViewHolder$$ViewInjector<T extends MainActivity.ActionBarViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup here is required, so the custom layout passed in must contain all four ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_layout, "field 'mCenterLayout'");
    target.mCenterLayout = view;
    view = finder.findRequiredView(source, R.id.right_layout, "field 'mRightLayout'");
    target.mRightLayout = view;
    view = finder.findRequiredView(source, R.id.ab_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.ab_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.total_lightning_strikes_text, "field 'mTotalStrikesText'");
    target.mTotalStrikesText = finder.castView(view, R.id.total_lightning_strikes_text, "field 'mTotalStrikesText'");
  }

  @Override public void reset(T target) {
    target.mCenterLayout = null;
    target.mRightLayout = null;
    target.mActionBarTitle = null;
    target.mTotalStrikesText = null;
  }
}
