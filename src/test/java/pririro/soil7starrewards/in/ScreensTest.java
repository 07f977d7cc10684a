/*
 * Drives the splash, PIN and offline screens under Robolectric the way a user would. press finds
 * buttons by their label text and clicks them, then runs the main looper. Each test checks the
 * stored PIN and accounts, the drawable behind each PIN dot, dialogs and the next started intent.
 * The splash hands over on real time rather than on the looper, so awaitStarted sleeps and polls
 * instead of idling.
 */
package pririro.soil7starrewards.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import pririro.soil7starrewards.in.Activities.Authentication1;
import pririro.soil7starrewards.in.Activities.NoConnectionActivity;
import pririro.soil7starrewards.in.Activities.SplashScreen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Splash, create and confirm PIN, forgot PIN, no connection.
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String server = app.getString(R.string.SERVER_URL);

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Authentication1 openPin() {
        // No intent extra is given, so the screens fall back to the resource server URL.
        return Robolectric.buildActivity(Authentication1.class).setup().get();
    }

    // clicks the buttons with these words, as a person would
    private void press(Activity activity, String... words) {
        for (String word : words) {
            find(activity.getWindow().getDecorView(), word).performClick();
        }
        // Clicks run one after another, and a single idle afterwards runs whatever they posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String word) {
        // contentEquals compares the button's CharSequence text by content. The first match in a
        // depth-first search is clicked, and a missing label gives null, which fails in press.
        if (view instanceof Button && word.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int dot(Activity activity, int id) {
        // Returns the resource id the dot's background was inflated from, to tell fill_circle from
        // hollow_circle.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent awaitStarted() throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, so about 10 s in all. It returns null if nothing
        // has started by then.
        for (int i = 0; i < 100; i++) {
            Intent started = next();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void splashShowsVersionThenOpensMainOrPinScreen() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The version text reads "Version", one or more spaces, then 1.0.
        assertTrue(text(splash, R.id.appVersionText).matches("Version +1\\.0"));
        // Nothing starts at once, because the splash waits before opening the next screen.
        assertNull(next());
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With no PIN stored, MainActivity opens with no SERVER_URL extra and so uses its default.
        assertFalse(main.hasExtra("SERVER_URL"));

        Utils.setValue(app, "PIN", "1234");
        Utils.setValue(app, "LoginType", "memberlogin");
        Robolectric.buildActivity(SplashScreen.class).setup();
        // With a PIN stored and LoginType set to memberlogin, the PIN screen opens and is handed
        // the member-login page.
        Intent pin = awaitStarted();
        assertEquals(Authentication1.class.getName(), pin.getComponent().getClassName());
        assertEquals(server + "/MemberLogin.aspx", pin.getStringExtra("SERVER_URL"));
    }

    @Test
    public void createPinSavesItAndReopensToConfirm() {
        Authentication1 pin = openPin();
        assertEquals("Create PIN", text(pin, R.id.pin_textview));
        // After two digits the second dot is filled and the third is still hollow.
        press(pin, "1", "2");
        assertEquals(R.drawable.fill_circle, dot(pin, R.id.pin_second_view));
        assertEquals(R.drawable.hollow_circle, dot(pin, R.id.pin_third_view));
        press(pin, "3", "4");
        // The fourth digit stores the PIN and reopens this screen to confirm it.
        assertEquals("1234", Utils.getValue(app, "PIN"));
        Intent confirm = next();
        assertEquals(Authentication1.class.getName(), confirm.getComponent().getClassName());
        assertEquals(server, confirm.getStringExtra("SERVER_URL"));
    }

    @Test
    public void rightPinAfterResetAndDeleteOpensMainScreen() {
        Utils.setValue(app, "PIN", "1234");
        Authentication1 pin = openPin();
        assertEquals("Confirm Your Pin", text(pin, R.id.pin_textview));
        assertEquals(View.VISIBLE, pin.findViewById(R.id.buttonForgotPin).getVisibility());
        // Reset clears the 9, then 1, 2 and 9 are entered and Delete removes the 9. That leaves
        // 12, so two dots are filled.
        press(pin, "9", "Reset", "1", "2", "9", "Delete");
        assertEquals(R.drawable.fill_circle, dot(pin, R.id.pin_second_view));
        assertEquals(R.drawable.hollow_circle, dot(pin, R.id.pin_third_view));
        press(pin, "3", "4");
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(server, main.getStringExtra("SERVER_URL"));
        // The correct PIN opens the portal with isAuth set.
        assertTrue(main.getBooleanExtra("isAuth", false));
    }

    @Test
    public void wrongPinShowsInvalidPinWhoseOkResets() {
        Utils.setValue(app, "PIN", "1234");
        Authentication1 pin = openPin();
        // A wrong PIN shows "Invalid Pin", and no screen starts.
        press(pin, "5", "6", "7", "8");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid Pin", shadowOf(alert).getMessage().toString());
        assertNull(next());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK clears the entry, so the first dot is hollow again and the right PIN can be entered
        // afresh.
        assertEquals(R.drawable.hollow_circle, dot(pin, R.id.pin_first_view));
        press(pin, "1", "2", "3", "4");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void forgotPinCancelOnlyClosesOkClearsAndRestarts() {
        Utils.setValue(app, "PIN", "1234");
        Utils.saveCredentials(app, "alice", "secret");
        Authentication1 pin = openPin();
        press(pin, "Forgot PIN");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the warning: the PIN stays and no screen starts.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(warning.isShowing());
        assertEquals("1234", Utils.getValue(app, "PIN"));
        assertNull(next());

        press(pin, "Forgot PIN");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button empties the PIN and the saved accounts. It also schedules an alarm
        // for MainActivity and starts MainActivity directly.
        assertEquals("", Utils.getValue(app, "PIN"));
        assertTrue(Utils.getCredentials(app).isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(app.getSystemService(AlarmManager.class))
                .getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void noConnectionShowsOfflinePageAndRetryReopensMain() {
        Intent start = new Intent(app, NoConnectionActivity.class).putExtra("SERVER_URL", server + "/Home.aspx");
        NoConnectionActivity screen = Robolectric.buildActivity(NoConnectionActivity.class, start).setup().get();
        // The offline screen shows the bundled no_Internet.html page.
        assertEquals("file:///android_asset/no_Internet.html",
                shadowOf((WebView) screen.findViewById(R.id.noInternet)).getLastLoadedUrl());
        // Retry restarts MainActivity with the URL it received plus a Noconnection flag, then
        // finishes itself.
        screen.findViewById(R.id.retry).performClick();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(server + "/Home.aspx", main.getStringExtra("SERVER_URL"));
        assertTrue(main.getBooleanExtra("Noconnection", false));
        assertTrue(screen.isFinishing());
    }
}
