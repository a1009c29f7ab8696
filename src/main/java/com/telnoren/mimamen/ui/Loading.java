/*
 * Shows a consent dialog, then copies a flat string-array resource into Sp key by key on a
 * background thread and reports each step to the UI through a Handler. The worker and the handler
 * share proIndex and the view fields. The handler advances the progress bar and shows the current
 * entry. On the last record it opens MainActivity if a name is already stored, or else shows the
 * login or sign-up selector. Clicking the sign-up confirm button checks the form, stores the name
 * and password, and opens MainActivity.
 */
package com.telnoren.mimamen.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.util.MyApplication;
import com.telnoren.mimamen.util.ShowToast;

public class Loading extends AppCompatActivity {
    ProgressBar progressBar;
    TextView loading_detail;
    LinearLayout linearLayout;
    RelativeLayout relativeLayout;
    ImageButton ibt_login;
    ImageButton ibt_sigin;
    EditText edit_name;
    EditText edit_pass_db;
    EditText edit_repass_db;
    Button bt_sure;
    Thread thread;
    /**
     * Flat array read from R.array.accountInfo, grouped into records of accountLength strings;
     * slot 0 of each record is the key prefix and slots 1 to 5 are the values stored under it.
     */
    String[] accountInfo;
    String name_user;

    int accountLength = 6;
    /**
     * Number of complete records, found by integer division, so trailing strings short of a full
     * record are never read.
     */
    int accountNum;
    /**
     * Written by the worker thread and read by the handler on the main thread; holds the index of
     * the last record whose fifth message was queued.
     */
    int proIndex = 0;
    /**
     * Keeps the end-of-load branch in the handler to a single run, although more messages may
     * arrive after it.
     */
    Boolean isRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        initView();
        initData();
    }

    private void initData() {
        name_user = Sp.getString("name");
        progressBar.setVisibility(View.VISIBLE);
        loading_detail.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.GONE);

        bt_sure.setOnClickListener(onClickListener);
        ibt_login.setOnClickListener(onClickListener);
        ibt_sigin.setOnClickListener(onClickListener);

        accountInfo = getResources().getStringArray(R.array.accountInfo);
        // Example: with 18 strings, accountNum is 3 and the bar's maximum is 2, so proIndex 2
        // fills it. With an empty array no message is ever sent and the loading views stay on
        // screen.
        accountNum = accountInfo.length / accountLength;
        progressBar.setMax(accountNum - 1);
        // The thread is only created here; it starts once the user accepts the dialog below.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < accountNum; i++) {
                    // For record i the key prefix is accountInfo[6*i]; for i = 1 the value
                    // accountInfo[7] is stored under accountInfo[6] + "kind", and the next four
                    // values go under "pakeage", "activity", "icon" and "item".
                    Sp.put(accountInfo[accountLength * i] + "kind", accountInfo[accountLength * i + 1]);
                    Log.d(accountInfo[accountLength * i] + "kind", accountInfo[accountLength * i + 1]);
                    handler.sendMessage(handler.obtainMessage(291, accountInfo[accountLength * i] + "：" + accountInfo[accountLength * i + 1]));

                    Sp.put(accountInfo[accountLength * i] + "pakeage", accountInfo[accountLength * i + 2]);
                    Log.d(accountInfo[accountLength * i] + "pakeage", accountInfo[accountLength * i + 2]);
                    handler.sendMessage(handler.obtainMessage(291, accountInfo[accountLength * i] + "：" + accountInfo[accountLength * i + 2]));

                    Sp.put(accountInfo[accountLength * i] + "activity", accountInfo[accountLength * i + 3]);
                    Log.d(accountInfo[accountLength * i] + "activity", accountInfo[accountLength * i + 3]);
                    handler.sendMessage(handler.obtainMessage(291, accountInfo[accountLength * i] + "：" + accountInfo[accountLength * i + 3]));

                    Sp.put(accountInfo[accountLength * i] + "icon", accountInfo[accountLength * i + 4]);
                    Log.d(accountInfo[accountLength * i] + "icon", accountInfo[accountLength * i + 4]);
                    handler.sendMessage(handler.obtainMessage(291, accountInfo[accountLength * i] + "：" + accountInfo[accountLength * i + 4]));

                    Sp.put(accountInfo[accountLength * i] + "item", accountInfo[accountLength * i + 5]);
                    Log.d(accountInfo[accountLength * i] + "item", accountInfo[accountLength * i + 5]);
                    // proIndex is set just before the last message of the record, so the handler
                    // sees the final index on that message at the latest.
                    proIndex = i;
                    handler.sendMessage(handler.obtainMessage(291, accountInfo[accountLength * i] + "：" + accountInfo[accountLength * i + 5]));
                }
            }
        });

        // Accepting starts the copy thread and declining closes the activity. Because nothing is
        // loaded before a choice is made, the handler never receives a message until the user
        // accepts.
        new AlertDialog.Builder(this).setTitle("隐私保护协议").setMessage(getString(R.string.protocol))
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thread.start();
                    }
                }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        loading_detail = findViewById(R.id.loading_detail);
        linearLayout = findViewById(R.id.linearLayout_selector);
        relativeLayout = findViewById(R.id.relativeLayout_sigin);
        ibt_login = findViewById(R.id.ibt_login);
        ibt_sigin = findViewById(R.id.ibt_sigin);
        edit_name = findViewById(R.id.edit_name);
        edit_pass_db = findViewById(R.id.edit_pass_db);
        edit_repass_db = findViewById(R.id.edit_repass_db);
        bt_sure = findViewById(R.id.bt_sigin_sure);
    }

    /**
     * Built with no Looper argument, so it binds to the thread that creates the activity and runs
     * handleMessage there, letting it touch views that the worker thread must not touch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                progressBar.setProgress(proIndex);
                loading_detail.setText(msg.obj.toString());

                // True once the last record has been reached; isRun then blocks this branch on
                // every later message.
                if (proIndex == accountNum-1 & !isRun) {
                    if (isUserExist()) {
                        startActivity(new Intent(Loading.this,MainActivity.class));
                        finish();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        loading_detail.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        relativeLayout.setVisibility(View.GONE);
                    }
                    isRun = true;
                    // The version is recorded whichever screen is chosen.
                    Sp.put("version", MyApplication.getVersion());
                }
            }
        }
    };

    /**
     * Treats any stored name other than the literal "defult_result_string" as an existing user.
     */
    private Boolean isUserExist() {
        Boolean bool_result = false;
        if (!name_user.equals("defult_result_string"))
            bool_result = true;
        return bool_result;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibt_login:
                    progressBar.setVisibility(View.GONE);
                    loading_detail.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    // Shows the same form as sign-up, together with a toast.
                    ShowToast.showTextToast(getString(R.string.offline_cant_login));
                    break;
                case R.id.ibt_sigin:
                    progressBar.setVisibility(View.GONE);
                    loading_detail.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.bt_sigin_sure:
                    String name = edit_name.getText().toString();
                    String pass_db = edit_pass_db.getText().toString();
                    String repass_db = edit_repass_db.getText().toString();
                    // Checks run in order: empty name, then empty password, then a mismatched
                    // repeat; only the first failure is reported.
                    if (name.equals("")) {
                        ShowToast.showTextToast(getString(R.string.name_not_null));
                    } else if (pass_db.equals("")) {
                        ShowToast.showTextToast(getString(R.string.pass_db_not_null));
                    } else if (!repass_db.equals(pass_db)) {
                        ShowToast.showTextToast(getString(R.string.repass_db_not_match));
                        ShowToast.showTextToast(getString(R.string.preass_unlock_not_match));
                    } else {
                        // Saves under "name", the same key initData reads, so a later launch
                        // compares this value in isUserExist.
                        Sp.put("name", name);
                        Sp.put("pass_db", pass_db);
                        startActivity(new Intent(Loading.this,MainActivity.class));
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
