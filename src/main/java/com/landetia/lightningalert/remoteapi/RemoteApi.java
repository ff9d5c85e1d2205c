/*
 * Declares the two GET endpoints that Retrofit turns into asynchronous calls: one lists all
 * locations and one fetches strikes for one location. Both send the device id as a query parameter
 * and deliver the parsed JSON to the given Callback.
 */
package com.landetia.lightningalert.remoteapi;

import com.landetia.lightningalert.remoteapi.model.AllLightningFeatures;
import com.landetia.lightningalert.remoteapi.model.AllLocationFeatures;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RemoteApi {

    @GET("/all")
    void getAllLocations(
            @Query("deviceid") String deviceId,
            Callback<AllLocationFeatures> cb);

    /**
     * The location id fills the {id} path segment, and the time string is sent unchanged as the
     * time query parameter.
     */
    @GET("/{id}/ltg/features")
    void getLightningStrikes(
            @Path("id") String locationId,
            @Query("deviceid") String deviceId,
            @Query("time") String last30MinTimes,
            Callback<AllLightningFeatures> cb);

}
