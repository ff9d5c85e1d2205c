// Stand-in for Google Play services' ConnectionResult: the stand-in's client always connects, so no
// result is ever handed on.
package com.google.android.gms.common;

public final class ConnectionResult {
}
