// Stand-in for Play services' ConnectionResult: why a connection failed (the local client never fails).
package com.google.android.gms.common;

public final class ConnectionResult {
}
