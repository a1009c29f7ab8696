/*
 * Shows a chooser between login and sign-up, then a sign-up form; either choice opens the form,
 * and login also shows an offline notice. On confirm, the fields are checked in order, and the
 * first failure shows a toast and stops. When all checks pass, the name, pass_db and pass_unlock
 * are written to Sp and the activity finishes. Unlock later reads name and pass_unlock from these
 * same Sp keys.
 */
package com.telnoren.mimamen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.util.ShowToast;

public class loginOrSigin extends Activity {

    ImageButton ibt_login;
    ImageButton ibt_sigin;
    EditText edit_name;
    EditText edit_pass_db;
    EditText edit_repass_db;
    EditText edit_pass_unlock;
    EditText edit_repass_unlock;
    Button bt_sure;
    LinearLayout linearLayout;
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_sigin);

        // initView must run first because initData uses the views it finds.
        initView();
        initData();
    }

    private void initData() {

        // Starts on the chooser, with the form hidden.
        linearLayout.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);

        bt_sure.setOnClickListener(onClickListener);
        ibt_login.setOnClickListener(onClickListener);
        ibt_sigin.setOnClickListener(onClickListener);
    }

    private void initView() {
        linearLayout = findViewById(R.id.linearLayout_selector);
        relativeLayout = findViewById(R.id.relativeLayout_sigin);
        ibt_login = findViewById(R.id.ibt_login);
        ibt_sigin = findViewById(R.id.ibt_sigin);

        edit_name = findViewById(R.id.edit_name);
        edit_pass_db = findViewById(R.id.edit_pass_db);
        edit_repass_db = findViewById(R.id.edit_repass_db);
        edit_pass_unlock = findViewById(R.id.edit_pass_unlock);
        edit_repass_unlock = findViewById(R.id.edit_repass_unlock);

        bt_sure = findViewById(R.id.bt_sigin_sure);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibt_sigin:
                    linearLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.ibt_login:
                    // Login opens the same form as sign-up, adding a toast that login is
                    // unavailable offline.
                    linearLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    ShowToast.showTextToast(getString(R.string.offline_cant_login));
                    break;
                case R.id.bt_sigin_sure:
                    String str_name = edit_name.getText().toString();
                    String str_pass_db = edit_pass_db.getText().toString();
                    String str_repass_db = edit_repass_db.getText().toString();
                    String str_pass_unlock = edit_pass_unlock.getText().toString();
                    String str_repass_unlock = edit_repass_unlock.getText().toString();

                    // Each failed check breaks out of the switch, so nothing is saved and only the
                    // first failing field's message shows.
                    if (str_name.equals("")) {
                        ShowToast.showTextToast(getString(R.string.name_not_null));
                        break;
                    }
                    if (str_pass_db.equals("")) {
                        ShowToast.showTextToast(getString(R.string.pass_db_not_null));
                        break;
                    }
                    // Runs after the empty check, so an empty repeat fails here once the password
                    // itself is set.
                    if (!str_repass_db.equals(str_pass_db)) {
                        ShowToast.showTextToast(getString(R.string.repass_db_not_match));
                        break;
                    }
                    if (str_pass_unlock.equals("")) {
                        ShowToast.showTextToast(getString(R.string.pass_unlock_not_null));
                        break;
                    }
                    if (str_pass_unlock.equals("")) {
                        ShowToast.showTextToast(getString(R.string.pass_unlock_not_null));
                        break;
                    }
                    // An empty repeat of the unlock code fails here, since the code itself is
                    // non-empty by this point.
                    if (!str_pass_unlock.equals(str_repass_unlock)) {
                        ShowToast.showTextToast(getString(R.string.preass_unlock_not_match));
                        break;
                    }

                    // Storing a name makes isUserExist in Unlock return true, and the code stored
                    // under pass_unlock is what matchPass compares against.
                    Sp.put("name", str_name);
                    Sp.put("pass_db", str_pass_db);
                    Sp.put("pass_unlock", str_pass_unlock);

                    // Closes the form without setting a result.
                    finish();

                    break;
            }
        }
    };
}
