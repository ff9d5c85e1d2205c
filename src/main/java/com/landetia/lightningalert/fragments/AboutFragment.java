/*
 * Shows an About page. Its title adds the app version string, and its body is a bundled HTML asset
 * chosen by device language.
 */
package com.landetia.lightningalert.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.InjectView;

import com.landetia.lightningalert.R;
import com.landetia.lightningalert.util.DeviceUtils;
import com.landetia.lightningalert.util.LocaleUtils;

public class AboutFragment extends BaseFragment {

    @InjectView(R.id.webview) WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // title is assigned before inflateLayout is called, so the base class can already read it
        // during inflation.
        title = String.format("%s %s", getString(R.string.about), DeviceUtils.getVersionString());
        return super.inflateLayout(R.layout.fragment_about, inflater, container);
    }

    @Override
    public void onInjected() {
        super.onInjected();

        String languageCode = LocaleUtils.getLanguageCode();
        // Loads about/fr.html for the fr-CA and fr-FR locales and about/en.html for every other
        // locale.
        mWebView.loadUrl("file:///android_asset/about/" + languageCode + ".html");
    }
}
