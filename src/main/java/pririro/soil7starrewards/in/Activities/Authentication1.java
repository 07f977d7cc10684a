/*
 * Runs a four-digit PIN pad in one of two modes, chosen in onCreate from the stored PIN: with none
 * saved it creates a PIN, otherwise it confirms the entry. Each digit press appends to str_pin,
 * redraws the four dots through setPinDot and calls validatePin, which acts only once four digits
 * are in. A created PIN is saved through Utils and this activity is relaunched, so the new
 * instance finds the stored PIN and asks for confirmation. A confirmed PIN opens MainActivity with
 * the server URL and an isAuth flag, and the forgot-PIN path wipes the PIN and saved credentials
 * and restarts MainActivity in a fresh task.
 */
package pririro.soil7starrewards.in.Activities;

import pririro.soil7starrewards.in.MainActivity;
import pririro.soil7starrewards.in.R;
import pririro.soil7starrewards.in.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Authentication1 extends AppCompatActivity {
    private TextView pinTextView, title;
    private Button forgotPin;
    private View first, second, third, fourth;
    private RelativeLayout pgsBar;
    /**
     * PIN holds the stored PIN read in onCreate; Utils.getValue gives an empty string when none is
     * saved. SERVER_URL is passed on unchanged to every activity this screen starts.
     */
    private String PIN, SERVER_URL;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    /**
     * Digits entered so far; validatePin acts once four are in, and reset empties it again.
     */
    private String str_pin = ""; //variable to store pin

    public boolean isFirstTime() {
        if (str_pin == "") //checking whether no pin digit has been entered
        {

            return true;
        } else {

            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication);
        PIN = Utils.getValue(Authentication1.this, "PIN");
        Log.e("hasExtraURL", getIntent().hasExtra("SERVER_URL") + "");
        // The URL extra from the launching intent wins, and the string resource is the fallback,
        // so a chain of relaunches keeps whichever URL the first screen was given.
        SERVER_URL = getIntent().hasExtra("SERVER_URL") ? getIntent().getExtras().getString("SERVER_URL") : getString(R.string.SERVER_URL);
        init();
        // A stored PIN switches the screen to confirm mode and shows the forgot-PIN button;
        // otherwise the title asks the user to create one.
        if (PIN != "") {
            title.setText("Confirm PIN");
            pinTextView.setText("Confirm Your Pin");
            forgotPin.setVisibility(View.VISIBLE);
        } else {
            title.setText("Create PIN");
        }
    }

    /**
     * Must run before setPinDot or any title change, since those use the view fields set here.
     */
    public void init() {
        first = findViewById(R.id.pin_first_view);
        second = findViewById(R.id.pin_second_view);
        third = findViewById(R.id.pin_third_view);
        fourth = findViewById(R.id.pin_forth_view);
        pinTextView = findViewById(R.id.pin_textview);
        title = findViewById(R.id.pin_textview);
        forgotPin = findViewById(R.id.buttonForgotPin);
        pgsBar = findViewById(R.id.pBar);
    }

    //when number entered and store in pin
    public void btnClick(View v) {
        // Each keypad button's label is the digit it adds; pressing "7" after "12" gives "127" and
        // fills the third dot.
        Button b = (Button) v;
        str_pin = str_pin + b.getText().toString();
        Log.e("btn       ...      ", b.getText().toString());
        setPinDot(str_pin.length());
        validatePin();
    }

    //delete last found value of pin
    public void btnDelete(View v) {
        // Does nothing when no digit is entered, so substring never gets a negative end.
        if (str_pin.length() > 0) {
            str_pin = str_pin.substring(0, str_pin.length() - 1);
            setPinDot(str_pin.length());
            Log.e("pin", str_pin);
        }
    }

    //validate PIN
    public void validatePin() {
        // Only a length of exactly 4 triggers a check; shorter entries wait for more presses.
        if (str_pin.length() == 4) {
            pgsBar.setVisibility(View.VISIBLE);
            if (PIN != "" && PIN != null) {
                if (str_pin.equals(PIN)) {
                    // On a match the same PIN is written back, and reset clears the entry so
                    // coming back to this screen starts with empty dots.
                    Utils.setValue(Authentication1.this, "PIN", str_pin);
                    Intent main_intent = new Intent(Authentication1.this, MainActivity.class);
                    main_intent.putExtra("SERVER_URL", SERVER_URL);
                    main_intent.putExtra("isAuth", true);
                    startActivity(main_intent);
                    reset();
                    pgsBar.setVisibility(View.GONE);
                } else {
                    pgsBar.setVisibility(View.GONE);
                    // A wrong PIN keeps its digits until the user taps Ok, whose callback clears
                    // them.
                    Utils.showAlert(this, "Error", "Invalid Pin", "Ok", new Utils.AlertCallback() {
                        @Override
                        public void onCallback() {
                            reset();
                        }
                    });
                }
            } else {
                pgsBar.setVisibility(View.GONE);
                // In create mode the four digits are saved as the PIN and a new instance of this
                // activity starts; its onCreate reads the saved value and opens in confirm mode.
                Utils.setValue(Authentication1.this, "PIN", str_pin);
                Intent main_intent = new Intent(Authentication1.this, Authentication1.class);
                main_intent.putExtra("SERVER_URL", SERVER_URL);
                startActivity(main_intent);
            }

        }
    }

    //when reset button click
    public void btnReset(View v) {
        reset();
    }

    //set pin  dot
    public void setPinDot(int size) {

        // Cases 2 to 4 set only the newest dot and those after it, relying on earlier dots being
        // filled already because digits arrive one at a time. Deleting from 3 digits to 2 fills
        // the second dot and empties the third and fourth. A size outside 0 to 4 changes nothing.
        switch (size) {
            case 0: {
                first.setBackgroundResource(R.drawable.hollow_circle);
                second.setBackgroundResource(R.drawable.hollow_circle);
                third.setBackgroundResource(R.drawable.hollow_circle);
                fourth.setBackgroundResource(R.drawable.hollow_circle);
                break;
            }
            case 1:
                first.setBackgroundResource(R.drawable.fill_circle);
                second.setBackgroundResource(R.drawable.hollow_circle);
                third.setBackgroundResource(R.drawable.hollow_circle);
                fourth.setBackgroundResource(R.drawable.hollow_circle);
                break;
            case 2:
                second.setBackgroundResource(R.drawable.fill_circle);
                third.setBackgroundResource(R.drawable.hollow_circle);
                fourth.setBackgroundResource(R.drawable.hollow_circle);
                break;
            case 3:
                third.setBackgroundResource(R.drawable.fill_circle);
                fourth.setBackgroundResource(R.drawable.hollow_circle);
                break;
            case 4:
                fourth.setBackgroundResource(R.drawable.fill_circle);
                break;
        }
    }

    //method to set pin into default // blank
    public void reset() {
        Log.e("reset /////", ".............");

        setPinDot(0);
        str_pin = "";
    }

    /**
     * Cancel only dismisses the dialog. On Ok the stored PIN and every saved credential are
     * removed, then MainActivity is started at once and also scheduled through AlarmManager 50 ms
     * later, each time with flags that clear the existing task.
     */
    public void btnforgotPin(View v) {

        Utils.showAlert(this, "Warning", "This will reset all app data and setting. Do you want to continue?", "Ok", "Cancel", new Utils.AlertCallback() {
            @Override
            public void onCallback() {
                Utils.removeValue(Authentication1.this, "PIN");
                Utils.removeAllCredentials(Authentication1.this);
                Intent mStartActivity = new Intent(Authentication1.this, MainActivity.class);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                int mPendingIntentId = 123456;
                // FLAG_CANCEL_CURRENT cancels any earlier pending intent with this request code
                // before making the new one, so only the latest intent stays scheduled.
                PendingIntent mPendingIntent = PendingIntent.getActivity(Authentication1.this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) Authentication1.this.getSystemService(Context.ALARM_SERVICE);
                // RTC fires by wall-clock time without waking the device, here 50 ms after the
                // current time.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, mPendingIntent);
                startActivity(mStartActivity);
            }
        });

    }
}
