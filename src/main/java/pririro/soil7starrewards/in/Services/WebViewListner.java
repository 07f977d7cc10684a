/*
 * Drives the WebView that hosts the loyalty portal: it swaps between the page and a loading view,
 * injects JavaScript that wires page buttons to the app1 bridge, and routes navigations to
 * activities. After each page load the URL is matched against comma-separated lists from string
 * resources to decide whether login, scan or redirect buttons are hooked. On a login page the
 * version the page reports is compared with the app's, and a match leads to AutoLogin. Navigations
 * away from login pages start MainActivity or Authentication1 and store the credentials captured
 * by the bridge.
 */
package pririro.soil7starrewards.in.Services;

import pririro.soil7starrewards.in.Activities.Authentication1;
import pririro.soil7starrewards.in.Activities.NoConnectionActivity;
import pririro.soil7starrewards.in.MainActivity;
import pririro.soil7starrewards.in.R;
import pririro.soil7starrewards.in.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

import java.util.Map;

public class WebViewListner extends WebViewClient {

    /**
     * Placeholder shown while a page loads; onPageStarted shows it and onPageCommitVisible or
     * onPageFinished hides it again.
     */
    WebView loadingView;

    /**
     * userId, password, loginBtn and scanBtn hold element IDs read from string resources and are
     * used to build injected scripts; they hold no credentials.
     */
    String userId;
    String password;
    String loginBtn;
    String scanBtn;
    WebView webView;
    Activity context;
    LinearLayout timerLayout;
    /**
     * Cleared in onPageFinished and set by the countdown's cancel button; onFinish logs in only
     * while it is false, so a cancel stops the automatic login.
     */
    boolean timerCanceled=true;
    /**
     * Read once in the constructor, so a PIN saved later is not seen by this client.
     */
    boolean isPinSet;
    CountDownTimer countDownTimer;
    /**
     * Login IDs taken from the keys of the stored credential map in AutoLogin, shared with the
     * countdown and account-picker callbacks.
     */
    String[] itemList;

    public WebViewListner(Activity context, WebView webView, WebView loadingView, LinearLayout timerLayout) {
        this.context = context;
        this.webView = webView;
        this.loadingView = loadingView;
        this.timerLayout=timerLayout;
        userId = context.getString(R.string.Login_Text_User_Ctrl);
        password = context.getString(R.string.Login_Text_Pwd_Ctrl);
        loginBtn = context.getString(R.string.Login_Button);
        scanBtn = context.getString(R.string.Scan_Button);
        isPinSet = Utils.getValue(context, "PIN") != "";
    }

    /**
     * Hiding the page at every navigation start keeps partly rendered content out of view until it
     * can be drawn.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

    }

    /**
     * Reveals the page as soon as the new content is drawable, which is earlier than
     * onPageFinished; onPageFinished repeats the same swap.
     */
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        webView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

    }

    @Override
    public void onPageFinished(final WebView view, String url) {

        Log.e("onPageFinished",url);

        try {

            webView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            // Resetting the flag re-arms the automatic login for every finished page.
            timerCanceled=false;
            String versionId = context.getString(R.string.VERSION_ID);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthscreen = displayMetrics.widthPixels;


            // Each resource holds comma-separated URL fragments; lower-casing both the lists and
            // the URL makes matching case-insensitive, so a value such as
            // "Login.aspx,MemberLogin.aspx" becomes ["login.aspx", "memberlogin.aspx"].
            String[] loginUrlSet = context.getString(R.string.Login_Page).toLowerCase().split(",");
            String[] scanUrlSet = context.getString(R.string.Scan_Page).toLowerCase().split(",");
            String[] fcmUrlSet = context.getString(R.string.FCM_Page).toLowerCase().split(",");
            String[] redirectUrlSet = context.getString(R.string.redirect_url).toLowerCase().split(",");

            // evaluateJavascript exists only from KitKat on; older versions run the same script as
            // a javascript: URL through loadUrl.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                // Uses the page's jQuery to hook each link to /Login.aspx, so logging out through
                // such a link calls clearDataOnLogout on the bridge.
                view.evaluateJavascript("javascript:$(\"a[href='/Login.aspx']\").on('click', function(){app1.clearDataOnLogout();});", null);
            }else{
                view.loadUrl("javascript:$(\"a[href='/Login.aspx']\").on('click', function(){app1.clearDataOnLogout();});", null);
            }

            // Remember that the member login page was visited
            if (url.toLowerCase().contains("memberlogin.aspx"))
            {
                // Stored flag that the bridge's save method reads to mark the login type as member
                // login.
                Utils.setValue(context,"MemberLoginURL","true");
            }


            /* Set login details
             * @params :: inputs stored in local variable on Login button click
             * @url :: Login page Urls set
             * Also reads the version no from the webview.
             */
            if (Utils.checkUrl(loginUrlSet, url.toLowerCase()) && !url.contains("FCMID")) {




                // The click hook passes the current field values to the bridge's save method, so
                // whatever the user typed is held in Utils until navigation reaches a home page.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript("javascript:document.getElementById('" + loginBtn + "').addEventListener('click', function(){app1.save(document.getElementById('" + userId + "').value, document.getElementById('" + password + "').value);});", null);
                }else{
                    view.loadUrl("javascript:document.getElementById('" + loginBtn + "').addEventListener('click', function(){app1.save(document.getElementById('" + userId + "').value, document.getElementById('" + password + "').value);});", null);
                }

                // The callback receives the element's innerHTML as a JSON value: a quoted string,
                // or the text "null" when the element is missing, in which case the version check
                // is skipped and AutoLogin runs.
                view.evaluateJavascript("javascript:(function(){return(document.getElementById('"+versionId+"').innerHTML);})();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                        Log.e("Version No",s);

                        if (!s.equals("null")) {
                            String updateVersion = context.getString(R.string.VERSION_NO);
                            // Removing the quotes turns the JSON text "2.1", quotes included, into
                            // plain 2.1 for VersionCompare.
                            String zymlyVersionNo = s.replace("\"", "");
                            // Any non-zero result, including -1, counts as a mismatch, so the
                            // update prompt appears whether the page's version is higher or lower.
                            int check = VersionCompare(updateVersion, zymlyVersionNo);
                            if (check != 0) {// page reports a different version
                                AlertDialog.Builder UpdateDailog = new AlertDialog.Builder(context);
                                UpdateDailog.setTitle(R.string.UPDATE_MESSAGE_TITLE);
                                UpdateDailog.setMessage(R.string.UPDATE_MESSAGE);
                                // The dialog cannot be dismissed, so the update button is the only
                                // way forward.
                                UpdateDailog.setCancelable(false);
                                UpdateDailog.setPositiveButton("update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.e("Update dialog", "update btn");
                                        try {
                                            context.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pririro.soil7starrewards.in"));
                                                    context.startActivity(intent);
                                                    // After the Play Store page is opened,
                                                    // finishAffinity closes this task's activities, so
                                                    // the app is not left running behind it.
                                                    context.finishAffinity();
                                                }
                                            });

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                UpdateDailog.show();
                            } else {
                                AutoLogin(view);
                            }
                        } else {
                            AutoLogin(view);
                        }
                    }
                });

            }

            //Enable Barcode after login
            /*
             * To enable Barcode scanning after login command is
             * set to the scanButton click event.
             * @params :: Barcode button id, context (Activity).
             * @url :: Scan Url set
             */

            else if (Utils.checkUrl(scanUrlSet, url.toLowerCase())) {
                // Location is checked only on scan pages; if both providers are off the user is
                // offered the location settings, but the scan hook is installed either way.
                LocationManager lm = (LocationManager)
                        context.getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = false;
                boolean network_enabled = false;

                try {
                    // An exception from a provider check leaves that flag false, which counts as
                    // disabled.
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }

                try {
                    network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!gps_enabled && !network_enabled) {
                    // notify user
                    new AlertDialog.Builder(context).setMessage(R.string.gps_network_not_enabled)
                            .setPositiveButton(R.string.open_location_settings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            }).setNegativeButton(R.string.Cancel, null).show();
                }

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                    // A click on the page's btnScan element calls the bridge's scanCode, which
                    // starts the ZXing scanner.
                    view.evaluateJavascript(" document.getElementById('btnScan').addEventListener(\"click\", function(){\n" +
                            "         app1.scanCode('message');\n" +
                            "        })", null);
                }else{
                    view.loadUrl("javascript: document.getElementById('btnScan').addEventListener(\"click\", function(){\n" +
                            "         app1.scanCode('message');\n" +
                            "\n" +
                            "        })", null);
                }


            }


            else if(Utils.checkUrl(redirectUrlSet, url.toLowerCase())){

                // The redirect button's ID comes from a resource, and its name attribute holds the
                // URL passed to redirectPage, which opens it outside the WebView.
                String btn_id = context.getString(R.string.btn_redirect);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                    view.evaluateJavascript(" document.getElementById('"+btn_id+"').addEventListener(\"click\", function(){\n" +
                            "         app1.redirectPage(document.getElementById('"+btn_id+"').getAttribute('name'));\n" +
                            "        })", null);
                }else {
                    view.loadUrl("javascript: document.getElementById('"+btn_id+"').addEventListener(\"click\", function(){\n" +
                            "         app1.redirectPage(document.getElementById('"+btn_id+"').getAttribute('name'));\n" +
                            "\n" +
                            "        })", null);
                }




            }

        } catch (Exception ex) {
            // Any failure while setting up the page is logged, and the page stays as loaded,
            // possibly without some of its hooks.
            ex.printStackTrace();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.e("jshdgd", "//////////////////OnReceiveError");
        Log.e("error","" +error.getDescription());
        // Only main-frame failures switch to NoConnectionActivity, which receives the current URL,
        // so a failed image or script does not replace the page.
        if (request.isForMainFrame()) {
            Intent intent = new Intent(context, NoConnectionActivity.class);
            intent.putExtra("SERVER_URL", view.getUrl());
            context.startActivity(intent);
        }
    }



    /**
     * Returning true tells the WebView that the app handled the navigation; an exception returns
     * false, and the WebView then loads the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        try {
            Intent i;
            String[] loginUrlSet = context.getString(R.string.Login_Page).toLowerCase().split(",");
            String[] homeUrlSet = context.getString(R.string.Home_Page).toLowerCase().split(",");
            String[] fcmUrlSet = context.getString(R.string.FCM_API_PAGE).toLowerCase().split(",");

            // Login URLs stay in this WebView; every other URL is handed to a new activity.
            if (Utils.checkUrl(loginUrlSet, url)) {
                view.loadUrl(url);
            } else {

                // A home URL means the login went through: the credentials captured by save are
                // stored, and the next screen is Authentication1 when no PIN was set, otherwise
                // MainActivity.
                if (!isPinSet && Utils.checkUrlContains(homeUrlSet, url.toLowerCase())) {
                    i = new Intent(view.getContext(), Authentication1.class);
                    i.putExtra("SERVER_URL", url);
                    Utils.saveCredentials(context, Utils.getLoginId(), Utils.getPswd());
                } else if (Utils.checkUrlContains(homeUrlSet, url.toLowerCase())) {
                    Utils.saveCredentials(context, Utils.getLoginId(), Utils.getPswd());
                    i = new Intent(view.getContext(), MainActivity.class);
                    i.putExtra("SERVER_URL", url);
                } else {

                    // Any other URL opens in a new MainActivity, which receives it as SERVER_URL.
                    i = new Intent(view.getContext(), MainActivity.class);
                    i.putExtra("SERVER_URL", url);
                }
                // On FCM pages the device token and instance ID are appended as query parameters,
                // so ".../page.aspx" becomes ".../page.aspx?FCMID=<token>&InstanceId=<id>"; the
                // FCMID check stops a URL that already has them from being extended again.
                if(Utils.checkUrlContains(fcmUrlSet, url.toLowerCase()) && !url.contains("FCMID")){
                    Log.e("check for FCM",url);
                    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                    String instanceId=FirebaseInstanceId.getInstance().getId();
                    Log.e("instance id..........",instanceId);
                    String newUrl= url + "?FCMID="+refreshedToken+"&InstanceId="+instanceId;
                    Log.e("FCM URL", newUrl);
                    webView.loadUrl(newUrl);
                }
                // The chosen activity is started even when the FCM URL was just loaded in this
                // WebView.
                view.getContext().startActivity(i);

            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Offers to log in with the credentials stored through Utils. With one saved account, a
     * five-second countdown dialog fills in and submits the form unless it is cancelled. With
     * several accounts, a list lets the user pick one and submits at once. With none, nothing
     * happens. Called from the version check in onPageFinished on login pages.
     */
    public void AutoLogin(final WebView view) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthscreen = displayMetrics.widthPixels;
        // The dialog is sized to 90% of the screen width: 1080 px gives 972 px.
        int layoutWidth = (int) (widthscreen * .9f);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.login);
        builder.setTitle("Auto Login");
        final Dialog dialog;
        final TextView timer_text;
        Button cancelTimer;
        final int sdk = Build.VERSION.SDK_INT;


        dialog = new Dialog(context);
        dialog.setContentView(R.layout.timer_dialog_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = layoutWidth;
        dialog.getWindow().setAttributes(layoutParams);
        timer_text = dialog.findViewById(R.id.dialogueTimerText);
        cancelTimer = dialog.findViewById(R.id.timerCancel);
        // The keys are login IDs; each password is looked up separately through
        // Utils.getCredential.
        final Map<String, ?> credentialList = Utils.getCredentials(context);


        // Runs for five seconds with one-second ticks; the first tick comes right away, so the
        // label starts at about 4 seconds.
        countDownTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (sdk >= Build.VERSION_CODES.KITKAT) {
                    // Disables the element with this fixed ID on every tick, keeping it off for
                    // the whole countdown.
                    view.evaluateJavascript("javascript:$('#p_lt_ctl00_LISA_LogonForm_Login1_btnOk').prop('disabled', true);", null);
                } else {
                    view.loadUrl("javascript:$('#p_lt_ctl00_LISA_LogonForm_Login1_btnOk').prop('disabled', true);", null);
                }
                timer_text.setText("Will Login with account " + itemList[0] + " in " + (millisUntilFinished / 1000) + "s");
                // With one second or less left (1999 ms gives 1), the label switches to the
                // logging-in text and cancel is hidden, so the login can no longer be stopped from
                // the dialog.
                if ((millisUntilFinished / 1000) <= 1) {
                    timer_text.setTextSize(15);
                    timer_text.setText("Logging in....");
                    cancelTimer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {

                // Skips the login when the cancel button has set timerCanceled.
                if(!timerCanceled) {
                    timer_text.setTextSize(15);
                    timer_text.setText("Logging in..... ");
                    cancelTimer.setVisibility(View.GONE);
                    timerLayout.setVisibility(View.GONE);
                    String loginId = itemList[0];
                    String pswd = Utils.getCredential(context, loginId);
                    if (sdk >= Build.VERSION_CODES.KITKAT) {
                        view.evaluateJavascript("javascript:$('#p_lt_ctl00_LISA_LogonForm_Login1_btnOk').prop('disabled', true);", null);
                        // JSONObject.quote turns each value into a quoted and escaped JavaScript
                        // string literal, so quotes or backslashes in an ID or password do not
                        // break the injected script.
                        view.evaluateJavascript("javascript:document.getElementById('" + userId + "').value=" + JSONObject.quote(loginId) + ";", null);
                        view.evaluateJavascript("javascript:document.getElementById('" + password + "').value=" + JSONObject.quote(pswd) + ";", null);
                        view.evaluateJavascript("javascript:document.getElementById('" + loginBtn + "').click();", null);
                        dialog.cancel();
                    } else {
                        view.loadUrl("javascript:$('#p_lt_ctl00_LISA_LogonForm_Login1_btnOk').prop('disabled', true);", null);
                        view.loadUrl("javascript:document.getElementById('" + userId + "').value=" + JSONObject.quote(loginId) + ";", null);
                        view.loadUrl("javascript:document.getElementById('" + password + "').value=" + JSONObject.quote(pswd) + ";", null);
                        view.loadUrl("javascript:document.getElementById('" + loginBtn + "').click();", null);
                        dialog.cancel();
                    }
                }
            }
        };
        // An empty credential map shows no dialog, and the user logs in by hand.
        if (credentialList.size() > 0) {
            itemList = new String[credentialList.size()];
            int i = 0;
            // itemList follows the map's key order; with a single entry, itemList[0] is that
            // account.
            for (String key : credentialList.keySet()) {
                itemList[i] = key;
                i++;
            }
            if (credentialList.size() == 1) {
                cancelTimer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stopping the timer and setting timerCanceled both keep onFinish from
                        // submitting the form.
                        countDownTimer.cancel();
                        dialog.cancel();
                        timerCanceled = true;
                    }
                });
                // Back presses and outside taps cannot dismiss the countdown dialog; only its
                // cancel button or the end of the countdown closes it.
                dialog.setCancelable(false);
                dialog.show();
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                countDownTimer.start();
            }
            else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setIcon(R.drawable.login);
                builder1.setTitle("Select Account");
                // Cancel only closes the picker and leaves the form for manual entry.
                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Choosing an account fills in the form and clicks login at once, with no
                // countdown.
                builder1.setItems(itemList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String loginId = itemList[which];
                        String pswd = Utils.getCredential(context, loginId);
                        if (sdk >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript("javascript:document.getElementById('" + userId + "').value=" + JSONObject.quote(loginId) + ";", null);
                            view.evaluateJavascript("javascript:document.getElementById('" + password + "').value=" + JSONObject.quote(pswd) + ";", null);
                            view.evaluateJavascript("javascript:document.getElementById('" + loginBtn + "').click();", null);
                        } else {
                            view.loadUrl("javascript:document.getElementById('" + userId + "').value=" + JSONObject.quote(loginId) + ";", null);
                            view.loadUrl("javascript:document.getElementById('" + password + "').value=" + JSONObject.quote(pswd) + ";", null);
                            view.loadUrl("javascript:document.getElementById('" + loginBtn + "').click();", null);

                        }
                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.setCancelable(true);
                alert11.show();
            }
        }


    }

    /*
     * Compares two version strings after padding the shorter one with ".0".
     * Returns 0 when they are equal, 1 or 2 when a compared part of the first
     * or of the second is greater, and -1 otherwise.
     */

    public int VersionCompare(String cver, String zver) {
        int vnum1 = 0, vnum2 = 0;
        int checkver = 0;
        // Store the count of all the DOTS in version numbers for equalizing length
        int count1 = cver.length() - cver.replace(".", "").length();
        int count2 = zver.length() - zver.replace(".", "").length();
        // Dot counts decide the padding: "2.1" (one dot) against "2.1.3" (two dots) turns the
        // first into "2.1.0".
        if (count1 != count2) {
            int result = Math.abs(count1 - count2);
            if (count1 > count2) {
                for (int val = 1; val <= result; val++) {
                    zver = zver + ".0";
                }
            } else {
                for (int val = 1; val <= result; val++) {
                    cver = cver + ".0";
                }
            }
        }
        // Strings that are identical after padding return 0 without being parsed.
        if (cver.equals(zver)) {
            checkver = 0;
        } else {
            String[] versionA_str = cver.split("\\.");
            String[] versionB_str = zver.split("\\.");
            for (int val = 0; val < versionA_str.length; val++) {
                String sval = "";
                // letters are mapped to two-digit numbers ('a' -> "01")
                for (char x : versionA_str[val].toCharArray()) {
                    if (Character.isLetter(x)) {
                        // Lower-case letters map to their position after 'a': 'b' gives 2, written
                        // "02", so "3b" becomes "302"; from 'j' on the number already has two
                        // digits and gets no padding.
                        int y = x - 97;
                        y = y + 1;
                        if (y < 10)
                            sval = sval + String.valueOf("0" + y);
                        else
                            sval = sval + String.valueOf(y);
                    } else {

                        sval = sval + String.valueOf(x);
                    }
                }
                String sval2 = "";
                for (char x : versionB_str[val].toCharArray()) {
                    if (Character.isLetter(x)){
                        int y = x - 97;
                        y = y + 1;
                        if (y < 10)
                            sval2 = sval2 + String.valueOf("0" + y);
                        else
                            sval2 = sval2 + String.valueOf(y);
                    } else {
                        sval2 = sval2 + String.valueOf(x);
                    }
                }

                versionA_str[val] = "1" + sval; // Prefix with 1 to avoid the problem of zeros.
                versionB_str[val] = "1" + sval2;

                // Worked example: "2.1.0" against "2.1.3" compares 12 with 12, then 11 with 11,
                // then 10 with 13, so the result is 2.
                vnum1 = Integer.parseInt(versionA_str[val]);
                vnum2 = Integer.parseInt(versionB_str[val]);

                // Compare all the subversions.
                if (vnum1 != vnum2) {
                    if (vnum1 > vnum2){
                        checkver=1;
                        break;
                    }
                    else{
                        checkver=2;
                        break;
                    }
                }
            }
            // Reached when the strings differ but every part parses to the same number; for
            // example, "1.a" and "1.01" both give 11 and 101, so -1 is returned.
            if(checkver ==0){
                checkver =-1;
            }
        }
        return checkver;
    }
}
