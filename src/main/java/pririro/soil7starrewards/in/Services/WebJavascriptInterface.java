/*
 * Exposes methods that page JavaScript in a WebView can call through the @JavascriptInterface
 * bridge: starting a QR scan, clearing saved credentials on logout, capturing typed credentials
 * and opening URLs in another app. The WebView calls these methods on a background thread, so work
 * that touches the WebView is posted to the activity's UI thread. save only holds credentials in
 * Utils; WebViewListner stores them when navigation reaches a home page, and clearDataOnLogout
 * wipes both the held and the stored copies.
 */
package pririro.soil7starrewards.in.Services;

import pririro.soil7starrewards.in.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;

public class WebJavascriptInterface {
    Activity activity;
    WebView webView;
    LinearLayout timerLayout;

    public WebJavascriptInterface(Activity activity, WebView webView, LinearLayout timerLayout) {
        this.activity = activity;
        this.webView = webView;
        this.timerLayout = timerLayout;
    }

    @JavascriptInterface
    public void scanCode(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // ZXing scanning is started only on Lollipop and later; older devices get an informational
        // dialog instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // Create object of the Zxing intent Integrator
            IntentIntegrator integrator = new IntentIntegrator(activity);
            // Now initiate the scan
            integrator.initiateScan();
        }else{
            AlertDialog.Builder builder= new AlertDialog.Builder(activity);
            builder.setTitle("Device not Compatible");
            builder.setMessage("QR scan functionality is not supported by your device");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @JavascriptInterface
    public void clearDataOnLogout() {
        // Both the in-memory values set by save and the stored credentials are cleared before
        // returning to the login page, so AutoLogin has no account to offer afterwards.
        Utils.setLoginId(null);
        Utils.setPswd(null);
        Utils.removeAllCredentials(activity);
        // loadUrl has to run on the UI thread, but bridge calls arrive on a WebView worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("https://www.loyalty-portal.example/Login.aspx");
            }
        });
    }

    @JavascriptInterface
    public void callLogin(String output1, String output2) {
        Log.e("Login Click", "...............................................s");
    }

    @JavascriptInterface
    public void save(String loginId, String password) {
        Utils.setLoginId(loginId);
        Utils.setPswd(password);
        Log.e("successlogin", Utils.getValue(activity, "MemberLoginURL"));
        // WebViewListner sets "MemberLoginURL" to "true" when a memberlogin.aspx page finishes
        // loading, so a login made after that is recorded with the memberlogin type.
        if ("true".equals(Utils.getValue(activity, "MemberLoginURL"))) {

            Utils.setValue(activity, "LoginType", "memberlogin");
        }
        Log.d("logintype", Utils.getValue(activity, "LoginType"));
    }

    @JavascriptInterface
    public void redirectPage(String url){
        Log.e("redirect Url", url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void checkVersion(String url){
        Log.e("redirect Url", url);
    }

}
