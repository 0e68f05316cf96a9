/*
 * Stand-in for Google Play services (the phone's Play services app and map renderer), which
 * cannot be had here: only the members that this app calls. See README.
 */
package com.google.android.gms.common.api;

/** Names a Play services API that a client is built with. */
public final class Api {
}
