/*
 * Login screen. It shows the app version and checks that both credential fields are filled in. It
 * then stores the credentials on the shared API client and starts a location fetch, whose callback
 * receives this fragment.
 */
package com.landetia.lightningalert.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.landetia.lightningalert.R;
import com.landetia.lightningalert.alerts.AlertDialogs;
import com.landetia.lightningalert.remoteapi.RemoteApiClient;
import com.landetia.lightningalert.util.DeviceUtils;

public class LoginFragment extends BaseFragment {

    @InjectView(R.id.username_edit) EditText mUsernameEdit;
    @InjectView(R.id.password_edit) EditText mPasswordEdit;
    @InjectView(R.id.version_text) TextView mVersionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.inflateWithTitle(R.string.login, R.layout.fragment_login, inflater, container);
    }

    @Override
    public void onInjected() {
        super.onInjected();

        // Set in onInjected, the point at which mVersionText has been bound.
        mVersionText.setText(DeviceUtils.getVersionString());
    }

    @OnClick(R.id.login_button)
    public void onClick(View v) {
        // The username is checked before the password, so when both are empty only the username
        // error appears and the username field gets focus.
        if (TextUtils.isEmpty(mUsernameEdit.getText().toString())) {
            AlertDialogs.showUsernameError(getActivity());
            mUsernameEdit.requestFocus();
        } else if (TextUtils.isEmpty(mPasswordEdit.getText().toString())) {
            AlertDialogs.showPasswordError(getActivity());
            mPasswordEdit.requestFocus();
        } else {
            login(mUsernameEdit.getText().toString(), mPasswordEdit.getText().toString());
        }
    }

    /**
     * The credentials are stored on the API client before the fetch starts, so the request runs
     * with them. The outcome is handled by the callback that receives this fragment.
     */
    private void login(String username, String password) {
        RemoteApiClient.getInstance().setUsername(username);
        RemoteApiClient.getInstance().setPassword(password);
        RemoteApiClient.getInstance().fetchAllLocations(getActivity(), new LoginLocationCallback(LoginFragment.this));
    }
}
