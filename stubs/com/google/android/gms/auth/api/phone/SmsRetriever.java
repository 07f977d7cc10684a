// Stand-in for Play services' SMS retriever, a service on the phone: its broadcast's names, and a client whose start the phone would answer.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.util.Log;

public class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    public static SmsRetriever getClient(Context context) {
        return new SmsRetriever();
    }

    public void startSmsRetriever() {
        Log.d("SmsRetriever", "waiting for " + SMS_RETRIEVED_ACTION);
    }
}
