/*
 * Listens for the SMS Retriever broadcast, takes the first eight-digit run from a successfully
 * retrieved message and rebroadcasts it inside the app. Only the SUCCESS status is handled; any
 * other status falls through the switch and nothing is sent. The outgoing intent is limited to
 * this app's package and carries the code under the "message" extra, or an empty string when the
 * message has no eight digits in a row.
 */
package pririro.soil7starrewards.in.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * The empty alternative lets a match begin anywhere, so find() returns the first eight
     * consecutive digits: "Code 12345678 expires" yields "12345678".
     */
    public Pattern pattern = Pattern.compile("(|^)\\d{8}");
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {

            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // Extract the 8-digit code from the message
                    Matcher matcher = pattern.matcher(message);

                    Intent otpIntent = new Intent("testABC");
                    otpIntent.setPackage(context.getPackageName());

                    String otp="";
                    try {
                        if (matcher.find()) {
                            otp = matcher.group();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    otpIntent.putExtra("message",otp);
                    context.sendBroadcast(otpIntent);
                    break;
            }
        }
    }
}
