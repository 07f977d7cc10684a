/*
 * Static helpers shared by the activities. Two private preference files hold persistent data: the
 * "credentials" file maps each user ID to its password, and a second file holds app values such as
 * PIN and LoginType. Every write uses commit, which is synchronous, so a read right after sees it.
 * startTimer drives auto-login: after a five-second countdown it calls autoLogin, which fills and
 * submits the web login form from the first saved credential, and stopTimer cancels that
 * countdown. The rest covers alert dialogs with callbacks, connectivity, URL matching and a
 * version-string comparison.
 */
package pririro.soil7starrewards.in;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Map;

public class Utils {

    /**
     * Run when the positive button of a showAlert dialog is tapped.
     */
    public interface AlertCallback {
        void onCallback();
    }

    /**
     * In-memory values set and read through the accessors below; they are not written to
     * preferences, so they last only as long as the process.
     */
    private static String loginId, pswd, loginType;
    private static boolean isSameVersion;
    /**
     * Holds the countdown from the latest startTimer call so stopTimer can cancel it; each new
     * startTimer call overwrites this reference.
     */
    private static CountDownTimer countDownTimer;

    public static String getLoginId() {
        return loginId;
    }

    public static void setLoginId(String loginId) {
        Utils.loginId = loginId;
    }

    public static String getLoginType() {
        return loginType;
    }

    public static void setLoginType(String loginType) {
        Utils.loginType = loginType;
    }

    public static String getPswd() {
        return pswd;
    }

    public static void setPswd(String pswd) {
        Utils.pswd = pswd;
    }

    public static boolean isIsSameVersion() {
        return isSameVersion;
    }

    public static void setIsSameVersion(boolean isSameVersion) {
        Utils.isSameVersion = isSameVersion;
    }

    /**
     * Stores one pair in the credentials file; autoLogin treats the key as the user ID and the
     * value as its password.
     */
    public static void saveCredentials(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static Map<String, ?> getCredentials(Context context) {

        return context.getSharedPreferences("credentials", Context.MODE_PRIVATE).getAll();
    }

    /**
     * Counts down 5000 ms in 1000 ms ticks and shows whole seconds left by integer division, so
     * 3400 ms left shows "3s". When it ends, the timer layout is hidden and autoLogin runs against
     * the given WebView.
     */
    public static void startTimer(LinearLayout timerLayout, Context context, WebView webView) {
        TextView textView=timerLayout.findViewById(R.id.timerText);
        countDownTimer=new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText("Will Auto login in "+ millisUntilFinished/1000+"s");
            }

            @Override
            public void onFinish() {
                timerLayout.setVisibility(View.GONE);
                autoLogin(context,webView,timerLayout);
            }
        }.start();
    }

    /**
     * Must follow startTimer, because it cancels the timer that call stored; it also hides the
     * countdown message.
     */
    public static void stopTimer(LinearLayout linearLayout) {
        countDownTimer.cancel();
        linearLayout.setVisibility(View.GONE);
    }


    /**
     * Removes every key in the credentials file, one commit per key; the other preference file,
     * including PIN, is left alone.
     */
    public static void removeAllCredentials(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
        for (String key : sharedPreferences.getAll().keySet()) {
            sharedPreferences.edit().remove(key).commit();
        }
    }

    /**
     * Returns an empty string when the key is absent.
     */
    public static String getCredential(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Writes to the second preference file, kept apart from credentials; it holds values such as
     * PIN.
     */
    public static void setValue(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Exxon", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getValue(Context context, String key) {
        SharedPreferences sharedPreferences  = context.getSharedPreferences("Exxon", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    // returns true when an active, connected network is available
    public static boolean isOnline(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(        Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, so the null test has
        // to come first.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Slides the WebView in from the left over one second, overriding the platform animation's own
     * duration.
     */
    public static void animateLeft(Context context, WebView webView) {
        Animation translate = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        translate.setDuration(1000);
        webView.startAnimation(translate);
    }

    /**
     * Case-insensitive suffix match, so "page.PDF" matches an entry ".pdf". An empty array gives
     * false, and an empty entry matches any value.
     */
    public static boolean checkUrl(String[] arr, String toCheckValue) {

    // check if value ends with one of the array values (case-insensitive)
    boolean test = false;
    for (int i = 0; i < arr.length; i++) {
        if (toCheckValue.toLowerCase().endsWith(arr[i].toLowerCase())) {
            test = true;
            break;
        }
    }
    return test;
}

/**
 * Works like checkUrl but matches anywhere in the value, so "/MemberLogin.aspx?x=1" contains
 * "login".
 */
public static boolean checkUrlContains(String[] arr, String toCheckValue) {

    // check if value contains in array value
    boolean test = false;
    for (int i = 0; i < arr.length; i++) {
        if (toCheckValue.toLowerCase().contains(arr[i].toLowerCase())) {
            test = true;
            break;
        }
    }
    return test;
}

    /**
     * Removes one key from the second preference file; a missing key leaves the file unchanged.
     */
    public static void removeValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Exxon", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * The callback runs only on the positive button; the negative button just dismisses.
     */
    public static void showAlert(Context context, String title, String message, String positiveText, String negativeText, final AlertCallback alertCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);        // Add the buttons
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertCallback.onCallback();
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * finishAffinity ends this activity and those below it in the task with the same affinity,
     * while close ends only the given activity.
     */
    public static void closeApp(Activity activity) {
        activity.finishAffinity();
    }

    public static void close(Activity activity) {
        activity.finish();
    }

    /**
     * One-button dialog; Back can still close it without running the callback, because builder
     * dialogs are cancelable by default.
     */
    public static void showAlert(Context context, String title, String message, String positiveText, final AlertCallback alertCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);        // Add the buttons
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertCallback.onCallback();
            }
        });

        builder.show();
    }

    public static void autoLogin(Context context, WebView webView, LinearLayout timerLayout) {
        Map<String, ?> keys = getCredentials(context);
        // Requires at least one saved credential. The first key of the credentials map is the user
        // ID and its stored value is the password; with several saved, the map's order decides
        // which one is used.
        String userID = (String) keys.keySet().toArray()[0];
        Log.e("userID",userID);
        String psd = Utils.getCredential(context, userID);
        // The login form's element IDs come from string resources, so the script targets whatever
        // IDs those resources name.
        String userName = context.getString(R.string.Login_Text_User_Ctrl);
        String password = context.getString(R.string.Login_Text_Pwd_Ctrl);
        String login=context.getString(R.string.Login_Button);
        // credentials are quoted as JS string literals so they cannot break out of the script
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript exists from KITKAT on, and older versions run the same three
            // scripts as javascript: URLs. Both fields are filled before the login button is
            // clicked, so the form is submitted with the values in place.
            webView.evaluateJavascript("javascript:document.getElementById('" + userName + "').value=" + JSONObject.quote(userID) + ";", null);
            webView.evaluateJavascript("javascript:document.getElementById('" + password + "').value=" + JSONObject.quote(psd) + ";", null);
            webView.evaluateJavascript("javascript:document.getElementById('" + login + "').click();", null);
        } else {
            webView.loadUrl("javascript:document.getElementById('" + userName + "').value=" + JSONObject.quote(userID) + ";", null);
            webView.loadUrl("javascript:document.getElementById('" +password + "').value=" + JSONObject.quote(psd) + ";", null);
            webView.loadUrl("javascript:document.getElementById('" + login + "').click();", null);

        }
        timerLayout.setVisibility(View.GONE);
    }

    // returns 0 if equal, 1 if str1 is greater, 2 if str2 is greater, -1 otherwise
    public int VersionCompare(String str1, String str2) {

        // Pads the version with fewer dots with ".0" parts so both split into the same count, then
        // compares part by part. Each letter becomes its two-digit alphabet position, so "2b"
        // becomes "202", and a leading 1 is added before parsing so leading zeros count. For "1.2"
        // against "1.2.1", padding gives "1.2.0", the parts become 11, 12, 10 against 11, 12, 11,
        // and the result is 2. Unlike the other helpers, this is an instance method.
        int l1 = str1.length() - str1.replace(".", "").length();
        int l2 = str2.length() - str2.replace(".", "").length();
        if (l1 != l2) {
            int diff = Math.abs(l1 - l2);
            if (l1 > l2) {
                for (int i = 1; i <= diff; i++) {
                    str2 = str2 + ".0";
                }
            } else {
                for (int i = 1; i <= diff; i++) {
                    str1 = str1 + ".0";
                }
            }
        }
        if (str1.equals(str2))
            return 0;
        String[] temp = str1.split("\\.");
        String[] temp2 = str2.split("\\.");
        for (int i = 0; i < temp.length; i++) {
            String value1 = "";
            String value2 = "";
            char[] chars = temp[i].toCharArray();
            for (char s : chars) {
                if (Character.isLetter(s)) {
                    int value = s - 'a';
                    value++;
                    if (value < 10) {
                        value1 = value1 + String.valueOf("0" + value);
                    } else {
                        value1 = value1 + String.valueOf(value);
                    }
                } else {
                    value1 = value1 + String.valueOf(s);
                }
            }
            chars = temp2[i].toCharArray();
            for (char s : chars) {
                if (Character.isLetter(s)) {
                    int value = s - 'a';
                    value++;
                    if (value < 10) {
                        value2 = value2 + String.valueOf("0" + value);
                    } else {
                        value2 = value2 + String.valueOf(value);
                    }
                } else {
                    value2 = value2 + String.valueOf(s);
                }
            }
            temp[i] = "1" + value1;
            temp2[i] = "1" + value2;
            int v1 = Integer.parseInt(temp[i]);
            int v2 = Integer.parseInt(temp2[i]);
            if (v1 != v2) {
                if (v1 > v2)
                    return 1;
                else
                    return 2;
            }
        }
        return -1;

    }

}
