/*
 * Shows a full-screen splash with the app version, waits five seconds on a background thread, then
 * picks the next screen from stored values. It opens MainActivity when no PIN is saved and the PIN
 * screen otherwise. A stored LoginType of "memberlogin" adds a SERVER_URL extra pointing at the
 * member login page under the default server URL. After starting the next screen the splash
 * finishes itself.
 */
package pririro.soil7starrewards.in.Activities;

import pririro.soil7starrewards.in.MainActivity;
import pririro.soil7starrewards.in.R;
import pririro.soil7starrewards.in.Utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;

public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds before the splash leaves.
     */
    private static int SPLASH_TIME_OUT = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        ImageView splashImg = findViewById(R.id.splashImg);
        TextView appVersionText=findViewById(R.id.appVersionText);
        try {
            // versionName comes from the installed package; if the lookup fails, the version text
            // stays as the layout set it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version=pInfo.versionName;
            appVersionText.setText("Version "+" "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            URL image = new URL("http://www.gstatic.com/webp/gallery3/1.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    sleep(SPLASH_TIME_OUT);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    Intent splashIntent;
                    // getValue returns an empty string for a missing key, so equals runs on a
                    // non-null value even on first launch.
                    if (Utils.getValue(SplashScreen.this, "PIN").equals("")){
                        splashIntent = new Intent(SplashScreen.this, MainActivity.class);
                    }else{
                        splashIntent = new Intent(SplashScreen.this, Authentication1.class);
                    }
                    if(Utils.getValue(SplashScreen.this, "LoginType").equals("memberlogin")){
                        splashIntent.putExtra("SERVER_URL",SplashScreen.this.getString(R.string.SERVER_URL) + "/MemberLogin.aspx");
                    }
                    startActivity(splashIntent);
                    finish();
                }

            }
        }.start();
    }

}
