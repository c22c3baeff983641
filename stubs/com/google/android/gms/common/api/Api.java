// Stand-in for Play services' Api: an API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
