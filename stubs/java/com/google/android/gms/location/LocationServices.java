/*
 * Stand-in for Google Play services (the phone's Play services app and map renderer), which
 * cannot be had here: only the members that this app calls. See README.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
