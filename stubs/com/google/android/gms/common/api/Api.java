/*
 * Stand-in for Google Play services' Api, which no registry here serves: names an API that a
 * GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
