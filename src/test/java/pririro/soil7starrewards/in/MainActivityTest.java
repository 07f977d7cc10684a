/*
 * Drives MainActivity under Robolectric. WebViewListner callbacks are called directly, as the
 * WebView would call them, and the "app1" interface is called as page scripts would call it. Each
 * test then checks loaded URLs, evaluated scripts, dialogs, started intents and values stored
 * through Utils. The ScriptsWebView shadow applies to every test, so scripts() holds each
 * evaluated script in order. open() has to run first, because it fills the activity, webView,
 * client and app1 fields. loginPage stands in for arriving at the login page and answering its
 * version query.
 */
package pririro.soil7starrewards.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import pririro.soil7starrewards.in.Activities.Authentication1;
import pririro.soil7starrewards.in.Activities.NoConnectionActivity;
import pririro.soil7starrewards.in.Services.MyFirebaseInstanceIDService;
import pririro.soil7starrewards.in.Services.WebJavascriptInterface;
import pririro.soil7starrewards.in.Services.WebViewListner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// The main web screen, driven as the WebView drives WebViewListner.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ScriptsWebView.class)
public class MainActivityTest {
    // keeps every script the app evaluates, where ShadowWebView keeps only the last
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        /**
         * Each WebView has its own shadow, so calling open() again starts a fresh, empty list.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // The super call still records the last script and its callback, which loginPage reads
            // through getLastEvaluatedJavascript and getLastEvaluatedJavascriptCallback.
            super.evaluateJavascript(script, callback);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String server = app.getString(R.string.SERVER_URL);
    /**
     * This is the URL the listener treats as the login page throughout these tests.
     */
    private final String login = server + "/Login.aspx";
    private MainActivity activity;
    private WebView webView;
    private WebViewListner client;
    private WebJavascriptInterface app1;

    private void open(Intent intent) {
        // setup() runs create through resume, so onCreate's client, interface and first load are
        // already in place. A null intent carries no SERVER_URL, so the resource URL is loaded.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webView);
        client = (WebViewListner) shadowOf(webView).getWebViewClient();
        // The interface is looked up under the same "app1" name that onCreate registers.
        app1 = (WebJavascriptInterface) shadowOf(webView).getJavascriptInterface("app1");
    }

    private void open() {
        open(null);
    }

    private List<String> scripts() {
        return ((ScriptsWebView) Shadow.extract(webView)).scripts;
    }

    private boolean evaluated(String part) {
        // Matches by substring anywhere in any script, so neither the "javascript:" prefix nor the
        // order of scripts affects the result.
        return scripts().stream().anyMatch(script -> script.contains(part));
    }

    private String filled(int fieldId, String value) {
        // Builds the same assignment fillField emits, without escaping. It therefore only matches
        // values that JSONObject.quote just wraps in quotes, such as QR-42 becoming "QR-42".
        return "document.getElementById('" + app.getString(fieldId) + "').value=\"" + value + "\";";
    }

    private Intent next() {
        // Each call removes one intent from the started queue, and returns null once the queue is
        // empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock and runs every post that falls due. idle(0) runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs whatever the button's click handler posted to the looper.
        idle(0);
    }

    // a login page whose version element holds this value
    private void loginPage(String version) {
        client.onPageFinished(webView, login);
        // The script run when the login page finishes must query the element whose id is
        // VERSION_ID.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains(app.getString(R.string.VERSION_ID)));
        // The version is passed as evaluateJavascript would pass it, as a JSON literal: "\"2.0\""
        // for the string 2.0, or "null" when the element is absent.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(version);
    }

    /**
     * Checks that both fields were filled and the login button clicked, but not the order, since
     * evaluated searches the whole list.
     */
    private void assertLoggedIn(String user, String password) {
        assertTrue(evaluated(filled(R.string.Login_Text_User_Ctrl, user)));
        assertTrue(evaluated(filled(R.string.Login_Text_Pwd_Ctrl, password)));
        assertTrue(evaluated(app.getString(R.string.Login_Button) + "').click();"));
    }

    @Test
    public void loadsPortalWithAppInterfaceAndLoadingView() {
        open();
        assertEquals(server, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(app1 != null);
        WebView loading = activity.findViewById(R.id.loadingView);
        // onPageStarted shows the loading view in place of the portal, and onPageFinished swaps
        // them back.
        client.onPageStarted(webView, server, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        client.onPageFinished(webView, server);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    private WebResourceRequest request(boolean mainFrame) {
        // Proxy for a WebResourceRequest. getUrl returns the login Uri, and every other method,
        // including isForMainFrame, returns mainFrame. Only methods whose result is a boolean can
        // therefore be called on it.
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(login) : mainFrame);
    }

    @Test
    public void offlineStartAndLoadErrorOpenNoConnection() {
        // Without an active network, onCreate takes its offline branch.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open();
        assertNull(shadowOf(webView).getLastLoadedUrl());
        Intent offline = next();
        assertEquals(NoConnectionActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(server, offline.getStringExtra("SERVER_URL"));

        // Loading login first gives the view the same URL that the failing request reports, so the
        // SERVER_URL check below holds whichever one the listener reads.
        webView.loadUrl(login);
        WebResourceError hostNotFound = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // An error on a sub-resource must not leave the page. Only the main-frame error opens
        // NoConnectionActivity.
        client.onReceivedError(webView, request(false), hostNotFound); // an image of the page
        assertNull(next());
        client.onReceivedError(webView, request(true), hostNotFound);
        Intent error = next();
        assertEquals(NoConnectionActivity.class.getName(), error.getComponent().getClassName());
        assertEquals(login, error.getStringExtra("SERVER_URL"));
    }

    @Test
    public void loginPageHooksLogoutAndSaveAndOffersUpdateForAnotherVersion() {
        open();
        // A page version of 2.0 differs from this build's 1.0, so the update dialog appears. Its
        // positive button opens the store page for this package.
        loginPage("\"2.0\"");
        assertTrue(evaluated("app1.clearDataOnLogout()"));
        assertTrue(evaluated("app1.save(document.getElementById('" + app.getString(R.string.Login_Text_User_Ctrl) + "').value"));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.UPDATE_MESSAGE_TITLE), shadowOf(update).getTitle().toString());
        click(update, DialogInterface.BUTTON_POSITIVE);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=pririro.soil7starrewards.in"));
    }

    /**
     * With exactly one saved account and a matching version, a countdown dialog names the account.
     * Nothing is clicked after 1 s, and by 6 s the fields have been filled, the button clicked and
     * the dialog closed.
     */
    @Test
    public void autoLoginCountsDownThenFillsAndClicksTheSavedAccount() {
        Utils.saveCredentials(app, "alice", "secret");
        open();
        loginPage("\"1.0\"");
        Dialog timer = ShadowDialog.getLatestDialog();
        idle(1);
        assertTrue(((TextView) timer.findViewById(R.id.dialogueTimerText)).getText().toString().contains("alice"));
        assertFalse(evaluated(".click();"));
        idle(5);
        assertLoggedIn("alice", "secret");
        assertFalse(timer.isShowing());
    }

    @Test
    public void autoLoginCancelledFillsNothing() {
        Utils.saveCredentials(app, "alice", "secret");
        open();
        loginPage("\"1.0\"");
        Dialog timer = ShadowDialog.getLatestDialog();
        // Cancelling stops the countdown. Even after 6 s, no script contains the password or any
        // click.
        timer.findViewById(R.id.timerCancel).performClick();
        idle(6);
        assertFalse(timer.isShowing());
        assertFalse(evaluated("secret"));
        assertFalse(evaluated(".click();"));
    }

    /**
     * With two accounts and no version element ("null"), a "Select Account" list appears. The
     * items come in an order the test does not fix, so the password is derived from the picked
     * name: bob gives b-secret, and alice gives a-secret.
     */
    @Test
    public void severalAccountsAreOfferedAndThePickedOneLogsIn() {
        Utils.saveCredentials(app, "alice", "a-secret");
        Utils.saveCredentials(app, "bob", "b-secret");
        open();
        loginPage("null");
        AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Account", shadowOf(select).getTitle().toString());
        String picked = shadowOf(select).getItems()[1].toString();
        shadowOf(select).clickOnItem(1);
        assertLoggedIn(picked, picked.charAt(0) + "-secret");
    }

    @Test
    public void savedLoginIsRememberedOnTheHomeLink() {
        open();
        // On the member-login page, save records LoginType as "memberlogin".
        client.onPageFinished(webView, server + "/MemberLogin.aspx");
        app1.save("alice", "secret");
        assertEquals("memberlogin", Utils.getValue(app, "LoginType"));
        Utils.removeValue(app, "LoginType");
        Utils.removeValue(app, "MemberLoginURL");
        // new String gives a value equal to "true" that is not the interned literal. The assertion
        // below therefore holds only if save compares the stored flag by content.
        Utils.setValue(app, "MemberLoginURL", new String("true")); // as read back from disk after a restart
        app1.save("alice", "secret");
        assertEquals("memberlogin", Utils.getValue(app, "LoginType"));
        String home = server + "/Home.aspx";
        // The Home link is taken over, and at that point the account is stored. With no PIN stored
        // the next screen is Authentication1, which receives the home URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, home));
        assertEquals("secret", Utils.getCredential(app, "alice"));
        Intent pin = next();
        assertEquals(Authentication1.class.getName(), pin.getComponent().getClassName());
        assertEquals(home, pin.getStringExtra("SERVER_URL"));

        // With a PIN already stored, the same link starts MainActivity instead.
        Utils.setValue(app, "PIN", "1234");
        open();
        app1.save("bob", "b-secret");
        client.shouldOverrideUrlLoading(webView, home);
        assertEquals("b-secret", Utils.getCredential(app, "bob"));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loginLinksLoadInPlaceOthersOpenANewScreen() {
        open();
        // A login URL is loaded in the same WebView, and no new screen starts.
        assertTrue(client.shouldOverrideUrlLoading(webView, login));
        assertEquals(login, shadowOf(webView).getLastLoadedUrl());
        assertNull(next());
        String offers = server + "/Offers.aspx";
        // Any other URL starts a new MainActivity carrying it as SERVER_URL. Opening that intent
        // therefore loads the offers page.
        client.shouldOverrideUrlLoading(webView, offers);
        Intent link = next();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        open(link);
        assertEquals(offers, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void logoutForgetsAccountsAndLoadsLogin() {
        Utils.saveCredentials(app, "alice", "secret");
        open();
        // Logout empties the saved accounts and returns the view to the login page.
        app1.clearDataOnLogout();
        assertTrue(Utils.getCredentials(app).isEmpty());
        assertEquals(login, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void scanPageOffersLocationSettingsAndTheScannedTextReachesThePage() {
        ShadowLocationManager location = shadowOf(app.getSystemService(LocationManager.class));
        // With both the GPS and the network provider off, the Scan page asks the user to open the
        // location settings.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        open();
        client.onPageFinished(webView, server + "/Scan.aspx");
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gps_network_not_enabled), shadowOf(settings).getMessage().toString());
        click(settings, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());
        // The Scan page also hooks btnScan so that it calls app1.scanCode.
        assertTrue(evaluated("document.getElementById('btnScan')") && evaluated("app1.scanCode("));

        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        // Registers a scanner app so that the ZXing scan intent resolves and is started for a
        // result.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(scan, scanner);
        app1.scanCode("message");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(scan.getAction(), started.intent.getAction());
        // The scanner's SCAN_RESULT extra is parsed in onActivityResult and written into the
        // Scan_Text_Ctrl field.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-42"));
        assertTrue(evaluated(filled(R.string.Scan_Text_Ctrl, "QR-42")));
    }

    @Test
    public void cancelledScanPutsNothing() {
        open();
        int before = scripts().size();
        // Uses IntentIntegrator's request code, so this is a cancelled scan rather than an
        // unrelated result. No new script may appear.
        activity.onActivityResult(0x0000c0de, Activity.RESULT_CANCELED, null);
        assertEquals(before, scripts().size());
    }

    @Test
    public void redirectButtonOpensTheUrlOutsideTheApp() {
        open();
        client.onPageFinished(webView, server + "/Redirect.aspx");
        // The Redirect page hooks btn_redirect so that it calls app1.redirectPage. That call opens
        // its URL with ACTION_VIEW.
        assertTrue(evaluated("document.getElementById('" + app.getString(R.string.btn_redirect) + "')") && evaluated("app1.redirectPage("));
        app1.redirectPage("https://partner.example/offer");
        Intent out = next();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://partner.example/offer", out.getDataString());
    }

    @Test
    public void pushRegistrationSendsTokenAndRefreshSubscribesTopic() {
        open();
        String register = server + "/RegisterDevice.aspx";
        client.shouldOverrideUrlLoading(webView, register);
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        // The registration link is reloaded with the Firebase token and instance id appended as
        // FCMID and InstanceId query parameters.
        assertEquals(register + "?FCMID=" + instance.getToken() + "&InstanceId=" + instance.getId(), shadowOf(webView).getLastLoadedUrl());

        // A token-refresh event started on the service subscribes the app to the "soil-app" topic.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("soil-app"));
    }

    private Intent sms(int status, String message) {
        // Builds the SMS-retrieved broadcast: a Status carrying the given code, plus the message
        // text.
        return new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, new Status(status))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
    }

    @Test
    public void smsCodeReachesThePage() {
        open();
        app.sendBroadcast(sms(CommonStatusCodes.SUCCESS, "Your code is 12345678."));
        idle(0);
        // The eight digits are taken out of the message text and written into the OTP field. A
        // "testABC" broadcast limited to this package is also sent.
        assertTrue(evaluated(filled(R.string.OTP_Text_Ctrl, "12345678")));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(code -> "testABC".equals(code.getAction()) && app.getPackageName().equals(code.getPackage())));
    }

    @Test
    public void smsWithoutSuccessOrCodeGivesNoCode() {
        open();
        // With a status other than SUCCESS, no script touches the OTP field.
        app.sendBroadcast(sms(15, "Your code is 12345678."));
        idle(0);
        assertFalse(evaluated(app.getString(R.string.OTP_Text_Ctrl)));
        // A successful SMS whose only number has four digits yields an empty OTP value, where the
        // eight-digit code above passes through.
        app.sendBroadcast(sms(CommonStatusCodes.SUCCESS, "Your code is 1234."));
        idle(0);
        assertTrue(evaluated(filled(R.string.OTP_Text_Ctrl, "")));
    }

    @Test
    public void timerBarCountsDownThenLogsInAndStopCancelsIt() {
        Utils.saveCredentials(app, "alice", "secret");
        open();
        LinearLayout bar = activity.findViewById(R.id.timerLayout);
        // The bar is made visible first, so that the timer hiding it can be observed.
        bar.setVisibility(View.VISIBLE);
        // The bar's countdown has the same timing as the dialog's: text after 1 s, login by 6 s,
        // then the bar is hidden.
        Utils.startTimer(bar, activity, webView);
        idle(1);
        assertTrue(((TextView) bar.findViewById(R.id.timerText)).getText().toString().startsWith("Will Auto login in"));
        idle(5);
        assertLoggedIn("alice", "secret");
        assertEquals(View.GONE, bar.getVisibility());

        // Cleared so that the stopped run is checked against only its own scripts.
        scripts().clear();
        bar.setVisibility(View.VISIBLE);
        Utils.startTimer(bar, activity, webView);
        // Stopping right after starting still hides the bar and never fills or clicks anything.
        Utils.stopTimer(bar);
        idle(6);
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(scripts().isEmpty());
    }

    // each class's VersionCompare answers {first, second, expected} alike
    private void assertCompares(String[][] cases) {
        // open() is needed because client comes from the activity's WebView.
        open();
        Utils utils = new Utils();
        for (String[] c : cases) {
            // 0 means equal, 1 means the first is newer and 2 means the second is newer. The case
            // is named in the failure message.
            assertEquals(c[0] + " ~ " + c[1], Integer.parseInt(c[2]), utils.VersionCompare(c[0], c[1]));
            assertEquals(c[0] + " ~ " + c[1], Integer.parseInt(c[2]), client.VersionCompare(c[0], c[1]));
        }
    }

    @Test
    public void versionsCompareFirstDifferingPart() {
        // Parts compare as numbers, so 1.10 is newer than 1.2 because 10 is greater than 2, giving
        // 2.
        assertCompares(new String[][]{{"1.2", "1.2", "0"}, {"1.3", "1.2", "1"}, {"1.2", "1.10", "2"}});
    }

    @Test
    public void versionsCompareLettersAndOtherPartCounts() {
        // Letters order within a part, so 1.2a sorts before 1.2b. A missing part counts as 0, so
        // 1.2 equals 1.2.0, and 1.2.1 is newer than 1.2.
        assertCompares(new String[][]{{"1.2a", "1.2b", "2"}, {"1.2", "1.2.0", "0"}, {"1.2.1", "1.2", "1"}});
    }
}
