/*
 * Reacts to Firebase instance-ID token refreshes by fetching and logging the new token, then
 * subscribing the device to the "soil-app" messaging topic so that topic pushes reach it.
 */
package pririro.soil7starrewards.in.Services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("Token", "Refreshed token: " + refreshToken);
        FirebaseMessaging.getInstance().subscribeToTopic("soil-app");
    }
}
