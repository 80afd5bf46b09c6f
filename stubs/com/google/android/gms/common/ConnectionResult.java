/*
 * Stand-in for Google Play services' ConnectionResult, which no registry here serves: only the
 * members that this project calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
