/*
 * Gates entry behind a numeric unlock code kept in Sp, sending the user to Loading when no user is
 * stored or the stored version differs from the running one, and straight to MainActivity when the
 * stored code is empty. Each key press changes str_pass, and matchPass compares it once its length
 * equals the stored code's length. A mismatch raises num_error, and countDown may disable the
 * keypad and start a one-second runnable that counts num_wait down. onPause saves the error count,
 * the remaining wait and an elapsedRealtime timestamp, and onResume restores them through
 * initData, subtracting the seconds elapsed, so a lockout survives leaving the screen.
 */
package com.telnoren.mimamen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.constant.Constant;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.util.MyApplication;
import com.telnoren.mimamen.util.VibratorUtil;

public class Unlock extends AppCompatActivity {


    TextView tv_pass;
    TextView tv_tip;
    /**
     * Digits typed so far; cleared after a wrong code and shortened by the back button.
     */
    String str_pass = "";

    ImageButton ibt0;
    ImageButton ibt1;
    ImageButton ibt2;
    ImageButton ibt3;
    ImageButton ibt4;
    ImageButton ibt5;
    ImageButton ibt6;
    ImageButton ibt7;
    ImageButton ibt8;
    ImageButton ibt9;

    ImageButton ibt_forget;
    ImageButton ibt_back;

    /**
     * Read from Sp and measured against SystemClock.elapsedRealtime, the same clock onPause
     * stores.
     */
    long app_close_time;
    /**
     * Wrong entries counted across pauses; matched for exact equality against the three
     * thresholds.
     */
    int num_error;
    /**
     * Seconds left of the current lockout, 0 when none is running.
     */
    int num_wait = 0;

    String version;
    String pass_unlock;

    RelativeLayout relativeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        version = MyApplication.getVersion();
        // An empty default means no unlock code is set, which skips the keypad below.
        pass_unlock = Sp.getString("pass_unlock", "");

        // Because & is used, both checks always run.
        if (isUserExist() & version.equals(Sp.getString("version"))) {

            if (pass_unlock.equals("")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }

        } else {
            startActivity(new Intent(this, Loading.class));
            finish();
        }

        // initView must run here because onResume, which follows onCreate, uses tv_tip and the
        // buttons.
        setContentView(R.layout.activity_unlock);

        initView();
    }

    //每次回到键盘（如找回密码之后）都重新读取解锁密码和错误次数
    @Override
    protected void onResume() {
        super.onResume();
        pass_unlock = Sp.getString("pass_unlock", "");
        // The keypad is re-enabled first, and initData disables it again if a saved lockout is
        // still running.
        setButtonEnabled(true);
        tv_tip.setText(getString(R.string.please_input_pass));
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while paused; the remaining seconds are saved below and recomputed
        // on resume.
        handler.removeCallbacks(runnable);
        Sp.put("pass_error_num", num_error);
        Sp.put("app_close_time", SystemClock.elapsedRealtime());
        Sp.put("wait_time_least", num_wait);
    }

    private void initData() {

        app_close_time = Sp.getLong("app_close_time", 0);
        // Whole seconds since the last pause; with no saved time the default 0 makes this the
        // seconds since boot.
        int time = (int) ((SystemClock.elapsedRealtime() - app_close_time) / 1000);

        // The counter resets only if more than the "cleaan_time" setting (default 600 s) has
        // passed and the saved count is not the final lockout count. For example, 700 s after 3
        // errors gives a clean start, while a count at last_error_num keeps the keypad locked
        // however long ago it was reached.
        if (time > Sp.getInt("cleaan_time", 600) & Sp.getInt("pass_error_num", 0) != Sp.getInt("last_error_num", Constant.Unlock.last_error_num)) {
            num_error = 0;
            num_wait = 0;
        } else {
            num_error = Sp.getInt("pass_error_num", 0);
            num_wait = Sp.getInt("wait_time_least", 0);

            // The remaining wait shrinks by the elapsed time, floored at 0: a saved 30 s wait
            // after 12 s away resumes at 18, and after 40 s it is 0.
            if (time > num_wait) {
                num_wait = 0;
            } else {
                num_wait = num_wait - time;
            }

            // A lockout resumes only at the first or second threshold with seconds still left; the
            // runnable then continues the countdown.
            if ((num_error == Sp.getInt("first_error_num", Constant.Unlock.first_error_num)) & (num_wait != 0)) {
                setButtonEnabled(false);
                tv_tip.setText(getString(R.string.error_num_more_than) + num_error + getString(R.string.pelase_at) + num_wait + getString(R.string.second_retry));
                handler.postDelayed(runnable, 1000);
            } else if ((num_error == Sp.getInt("second_error_num", Constant.Unlock.second_error_num)) & (num_wait != 0)) {
                setButtonEnabled(false);
                tv_tip.setText(getString(R.string.error_num_more_than) + num_error + getString(R.string.pelase_at) + num_wait + getString(R.string.second_retry));
                handler.postDelayed(runnable, 1000);
            } else if (num_error == Sp.getInt("last_error_num", Constant.Unlock.last_error_num)) {
                setButtonEnabled(false);
                tv_tip.setText(getString(R.string.error_num_more_than) + num_error + getString(R.string.please_connect_user_to_getback_pass));
            }
        }
    }

    private void initView() {

        relativeLayout = findViewById(R.id.relativeLayout);

        tv_pass = findViewById(R.id.tv_pass_num);
        tv_tip = findViewById(R.id.tv_tip);
        tv_tip.setText(getString(R.string.please_input_pass));

        ibt0 = findViewById(R.id.ibt_num0);
        ibt1 = findViewById(R.id.ibt_num1);
        ibt2 = findViewById(R.id.ibt_num2);
        ibt3 = findViewById(R.id.ibt_num3);
        ibt4 = findViewById(R.id.ibt_num4);
        ibt5 = findViewById(R.id.ibt_num5);
        ibt6 = findViewById(R.id.ibt_num6);
        ibt7 = findViewById(R.id.ibt_num7);
        ibt8 = findViewById(R.id.ibt_num8);
        ibt9 = findViewById(R.id.ibt_num9);
        ibt_forget = findViewById(R.id.ibt_forget);
        ibt_back = findViewById(R.id.ibt_back);

        ibt0.setOnClickListener(onClickListener_pass_num);
        ibt1.setOnClickListener(onClickListener_pass_num);
        ibt2.setOnClickListener(onClickListener_pass_num);
        ibt3.setOnClickListener(onClickListener_pass_num);
        ibt4.setOnClickListener(onClickListener_pass_num);
        ibt5.setOnClickListener(onClickListener_pass_num);
        ibt6.setOnClickListener(onClickListener_pass_num);
        ibt7.setOnClickListener(onClickListener_pass_num);
        ibt8.setOnClickListener(onClickListener_pass_num);
        ibt9.setOnClickListener(onClickListener_pass_num);
        // Back and forget share the digit listener, which switches on the view id.
        ibt_back.setOnClickListener(onClickListener_pass_num);
        ibt_forget.setOnClickListener(onClickListener_pass_num);

    }

    /**
     * Gray background marks a locked keypad; ibt_forget is left out, so password recovery stays
     * reachable during a lockout.
     */
    private void setButtonEnabled(Boolean enabled){

        if (enabled) {
            relativeLayout.setBackgroundResource(R.color.green);
        }else{
            relativeLayout.setBackgroundResource(R.color.gray);
        }

        ibt0.setEnabled(enabled);
        ibt1.setEnabled(enabled);
        ibt2.setEnabled(enabled);
        ibt3.setEnabled(enabled);
        ibt4.setEnabled(enabled);
        ibt5.setEnabled(enabled);
        ibt6.setEnabled(enabled);
        ibt7.setEnabled(enabled);
        ibt8.setEnabled(enabled);
        ibt9.setEnabled(enabled);
        ibt_back.setEnabled(enabled);
    }


    /**
     * Comparison happens only once the entered length equals the stored length, so shorter input
     * is just displayed; with stored "1234", typing "123" only shows it, and the fourth digit
     * triggers the check.
     */
    private void matchPass() {

        tv_pass.setText(str_pass);
        if (str_pass.length() == pass_unlock.length()) {
            if (str_pass.equals(pass_unlock)) {

                startActivity(new Intent(this, MainActivity.class));
                finish();

            } else {

                str_pass = "";
                tv_pass.setText(str_pass);
                tv_tip.setText(R.string.unlock_pass_error);
                VibratorUtil.vibrateOnce();

                // Incremented before countDown so its threshold checks see the new total.
                num_error++;
                countDown();
            }
        }
    }

    /**
     * Thresholds and waits come from Sp, falling back to Constant.Unlock; counts between
     * thresholds only show the error text. Exact equality means each threshold fires once, as
     * num_error passes it.
     */
    private void countDown() {

        if (num_error == Sp.getInt("first_error_num", Constant.Unlock.first_error_num)) {

            num_wait = Sp.getInt("first_error_wait", Constant.Unlock.first_error_wait);
            setButtonEnabled(false);
            tv_tip.setText(getString(R.string.error_num_more_than) + num_error + getString(R.string.pelase_at) + num_wait + getString(R.string.second_retry));
            // First tick after one second; the runnable reschedules itself from there.
            handler.postDelayed(runnable, 1000);

        } else if (num_error == Sp.getInt("second_error_num", Constant.Unlock.second_error_num)) {

            num_wait = Sp.getInt("second_error_wait", Constant.Unlock.second_error_wait);
            setButtonEnabled(false);
            tv_tip.setText(getString(R.string.error_num_more_than) + num_error + getString(R.string.pelase_at) + num_wait + getString(R.string.second_retry));
            handler.postDelayed(runnable, 1000);

        } else if (num_error == Sp.getInt("last_error_num", Constant.Unlock.last_error_num)) {
            setButtonEnabled(false);
            tv_tip.setText(getString(R.string.error_num_more_than) + num_error + getString(R.string.please_connect_user_to_getback_pass));

        }

    }

    Handler handler = new Handler();

    View.OnClickListener onClickListener_pass_num = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ibt_num1:
                    str_pass = str_pass + "1";
                    matchPass();
                    break;
                case R.id.ibt_num2:
                    str_pass = str_pass + "2";
                    matchPass();
                    break;
                case R.id.ibt_num3:
                    str_pass = str_pass + "3";
                    matchPass();
                    break;
                case R.id.ibt_num4:
                    str_pass = str_pass + "4";
                    matchPass();
                    break;
                case R.id.ibt_num5:
                    str_pass = str_pass + "5";
                    matchPass();
                    break;
                case R.id.ibt_num6:
                    str_pass = str_pass + "6";
                    matchPass();
                    break;
                case R.id.ibt_num7:
                    str_pass = str_pass + "7";
                    matchPass();
                    break;
                case R.id.ibt_num8:
                    str_pass = str_pass + "8";
                    matchPass();
                    break;
                case R.id.ibt_num9:
                    str_pass = str_pass + "9";
                    matchPass();
                    break;
                case R.id.ibt_back:
                    if (!str_pass.equals("")) {
                        // Drops the last digit; the guard leaves an empty entry alone.
                        str_pass = str_pass.substring(0, str_pass.length() - 1);
                        matchPass();
                    }
                    break;
                case R.id.ibt_num0:
                    str_pass = str_pass + "0";
                    matchPass();
                    break;
                case R.id.ibt_forget:
                    // Unlock stays underneath, and onResume rereads pass_unlock on return, so a
                    // code changed there takes effect.
                    startActivity(new Intent(Unlock.this, FindUserPass.class));
                    break;
            }

        }
    };


    /**
     * Decrements once a second and refreshes the tip; at 0 it restores the keypad and stops
     * rescheduling. For example, num_wait 30 gives 30 ticks, the last showing 0 before the retry
     * prompt replaces it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            num_wait--;
            tv_tip.setText(getString(R.string.error_num_more_than) + num_error + getString(R.string.pelase_at) + num_wait + getString(R.string.second_retry));
            if (num_wait > 0) {
                handler.postDelayed(runnable, 1000);
            } else {
                tv_tip.setText(getString(R.string.please_input_pass_again));
                setButtonEnabled(true);
            }
        }
    };

    private Boolean isUserExist() {

        Boolean bool_result = false;

        // A stored name equal to the literal "defult_result_string" is treated as no user.
        if (Sp.getString("name").equals("defult_result_string")) {
            bool_result = false;
        } else {
            bool_result = true;
        }

        return bool_result;
    }

}
