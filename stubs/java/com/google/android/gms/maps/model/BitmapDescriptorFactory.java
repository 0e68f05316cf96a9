/*
 * Stand-in for Google Play services (the phone's Play services app and map renderer), which
 * cannot be had here: only the members that this app calls. See README.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
