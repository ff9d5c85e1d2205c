/*
 * Shows a FAQ page titled from a string resource, with a bundled HTML body chosen by device
 * language.
 */
package com.landetia.lightningalert.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.InjectView;

import com.landetia.lightningalert.R;
import com.landetia.lightningalert.util.LocaleUtils;

public class FaqFragment extends BaseFragment {

    @InjectView(R.id.webview) WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflateWithTitle(R.string.faq, R.layout.fragment_faq, inflater, container);

        String languageCode = LocaleUtils.getLanguageCode();
        // mWebView is used right after inflateWithTitle returns, so this line depends on that call
        // having bound the view. French locales get faq/fr.html; all others get faq/en.html.
        mWebView.loadUrl("file:///android_asset/faq/" + languageCode + ".html");

        return v;
    }

}
