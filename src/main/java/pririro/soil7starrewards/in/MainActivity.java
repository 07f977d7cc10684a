/*
 * Hosts the web portal in a WebView and connects it to the phone. Page scripts call native code
 * through the "app1" interface, and page events go to WebViewListner. Text from a barcode scan, or
 * from an OTP broadcast, is written into a page field by fillField. The interface and the listener
 * share the WebView and the timer bar, so both are attached before the first URL is loaded.
 */
package pririro.soil7starrewards.in;

import pririro.soil7starrewards.in.Activities.NoConnectionActivity;
import pririro.soil7starrewards.in.Services.WebJavascriptInterface;
import pririro.soil7starrewards.in.Services.WebViewListner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private WebView webView;
    private BroadcastReceiver otpReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        WebView loadingView = findViewById(R.id.loadingView);
        LinearLayout timerLayout = findViewById(R.id.timerLayout);
        loadingView.loadUrl("file:///android_asset/loading.html");
        // An incoming SERVER_URL extra overrides the resource default, so screens that restart
        // this activity can choose the page it opens.
        final String SERVER_URL = getIntent().hasExtra("SERVER_URL") ? getIntent().getExtras().getString("SERVER_URL") : getString(R.string.SERVER_URL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebJavascriptInterface(this, webView, timerLayout), "app1");
        webView.setWebViewClient(new WebViewListner(this, webView, loadingView, timerLayout));
        // When offline nothing is loaded here. NoConnectionActivity gets the URL so that its retry
        // can reopen the same page.
        if (Utils.isOnline(this)) {
            webView.loadUrl(SERVER_URL);
        } else {
            Intent intent = new Intent(this, NoConnectionActivity.class);
            intent.putExtra("SERVER_URL", SERVER_URL);
            startActivity(intent);
        }

        SmsRetriever.getClient(this).startSmsRetriever();
        // Listens for the "testABC" action and writes its message extra into the OTP field exactly
        // as it arrives.
        otpReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("otp", intent.getStringExtra("message"));
                fillField(R.string.OTP_Text_Ctrl, intent.getStringExtra("message"));
            }
        };
        registerReceiver(otpReceiver, new IntentFilter("testABC"));
    }

    // the scanned text comes back from the ZXing scan started by WebJavascriptInterface.scanCode
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // IntentIntegrator returns null for any other request code, and a cancelled scan gives
        // null contents, so in both cases no script runs.
        if (result != null && result.getContents() != null) {
            Log.e("scan", result.getContents());
            fillField(R.string.Scan_Text_Ctrl, result.getContents());
        }
    }

    // puts the value into the page's field whose element id is the given string
    private void fillField(int fieldId, String value) {
        // JSONObject.quote turns the value into a quoted, escaped JavaScript string. For example,
        // QR-42 becomes "QR-42", and a quote inside the value cannot end the assignment early.
        String script = "javascript:document.getElementById('" + getString(fieldId) + "').value=" + JSONObject.quote(value) + ";";
        // evaluateJavascript exists only from KitKat on. Older versions run the same script as a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(script, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver in onCreate, so each activity instance registers once and
        // unregisters once.
        unregisterReceiver(otpReceiver);
        super.onDestroy();
    }
}
