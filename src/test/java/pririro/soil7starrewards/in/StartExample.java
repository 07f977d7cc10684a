package pririro.soil7starrewards.in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app's start on this machine, where Robolectric is the Android host (README: the start command):
// launches the launcher activity as Android would, waits out the splash and opens the screen it starts.
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("pririro.soil7starrewards.in");
        Activity splash = open(launch);
        System.out.println(splash.getLocalClassName() + " shows: " + ((TextView) splash.findViewById(R.id.appVersionText)).getText());
        Thread.sleep(5500);
        Activity next = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        System.out.println("then opens " + next.getLocalClassName() + ", which loads "
                + shadowOf((android.webkit.WebView) next.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
