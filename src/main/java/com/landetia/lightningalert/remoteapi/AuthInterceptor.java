/*
 * Adds an HTTP Basic Authorization header to every request made through the Retrofit adapter. It
 * reads the username and password from the RemoteApiClient at request time, so credentials changed
 * later apply without rebuilding the adapter.
 */
package com.landetia.lightningalert.remoteapi;

import android.text.TextUtils;
import android.util.Base64;

import retrofit.RequestInterceptor;

class AuthInterceptor implements RequestInterceptor {

    final RemoteApiClient client;

    AuthInterceptor(RemoteApiClient client) {
        this.client = client;
    }

    @Override
    public void intercept(RequestFacade request) {
        // Preemptive basic authentication.
        if (!TextUtils.isEmpty(client.username) && TextUtils.isEmpty(client.password)) {
        }
        String unpw = client.username + ":" + client.password; // Format:  username:password
        // NO_WRAP keeps the Base64 text on a single line, because an embedded newline would break
        // the header value.
        String encoded = "Basic " + Base64.encodeToString(unpw.getBytes(), Base64.NO_WRAP);
        request.addHeader("Authorization", encoded);
    }
}
