/*
 * Binds three views from the activity's layout onto its fields: the bottom container, the
 * lightning popup and the location name text. Reset sets all three back to null.
 */
package com.landetia.lightningalert;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
    target.mBottomContainer = view;
    view = finder.findRequiredView(source, R.id.max_lightning_pop_up, "field 'mMaxLightningPopup'");
    target.mMaxLightningPopup = view;
    view = finder.findRequiredView(source, R.id.location_name_text, "field 'mLocationName'");
    // Only the location name is cast, to its declared TextView type. A missing id makes the lookup
    // fail, and the quoted field name appears in the error.
    target.mLocationName = finder.castView(view, R.id.location_name_text, "field 'mLocationName'");
  }

  @Override public void reset(T target) {
    target.mBottomContainer = null;
    target.mMaxLightningPopup = null;
    target.mLocationName = null;
  }
}
