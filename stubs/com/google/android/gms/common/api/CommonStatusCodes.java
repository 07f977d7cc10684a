// Stand-in for Play services' status codes (a service on the phone).
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
}
