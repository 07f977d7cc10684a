/*
 * Shows a bundled offline HTML page in a WebView and a retry button. The button starts
 * MainActivity with the same server URL plus a Noconnection flag, then finishes this activity and
 * the ones below it in its task.
 */
package pririro.soil7starrewards.in.Activities;

import pririro.soil7starrewards.in.MainActivity;
import pririro.soil7starrewards.in.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class NoConnectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_connection);
        WebView webView = findViewById(R.id.noInternet);
        webView.loadUrl("file:///android_asset/no_Internet.html");
        // Declared final so the click listener can capture it; the string resource is used when no
        // URL extra was passed.
        final String SERVER_URL = getIntent().hasExtra("SERVER_URL")?getIntent().getExtras().getString("SERVER_URL"):getString(R.string.SERVER_URL);
        Button retry=findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main_intent=new Intent(NoConnectionActivity.this, MainActivity.class);
                main_intent.putExtra("SERVER_URL",SERVER_URL);
                main_intent.putExtra("Noconnection",true);
                NoConnectionActivity.this.startActivity(main_intent);
                // finishAffinity closes this activity with those beneath it of the same affinity,
                // so Back from the relaunched MainActivity does not land here.
                NoConnectionActivity.this.finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
