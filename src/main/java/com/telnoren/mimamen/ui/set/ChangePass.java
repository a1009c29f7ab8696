/*
 * Replaces the stored unlock password. When the user confirms, the old entry must equal the stored
 * "pass_unlock", with a missing value read as empty. The new password must be non-empty and must
 * match its repeat. The first check that fails shows a toast and keeps the screen open; on success
 * the new value is saved and the activity closes.
 */
package com.telnoren.mimamen.ui.set;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.util.ShowToast;

public class ChangePass extends AppCompatActivity {

    EditText edit_pass_old, edit_pass_new, edit_repass_new;
    Button bt_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);
        initView();
        // The listener field is already set at this point because field initializers run when the
        // activity is constructed.
        bt_sure.setOnClickListener(onClickListener);
    }

    private void initView() {
        edit_pass_old = findViewById(R.id.edit_pass_old);
        edit_pass_new = findViewById(R.id.edit_pass_new);
        edit_repass_new = findViewById(R.id.edit_repass_new);
        bt_sure = findViewById(R.id.bt_sure);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String str_pass_old = edit_pass_old.getText().toString();
            String str_pass_new = edit_pass_new.getText().toString();
            String str_repass_new = edit_repass_new.getText().toString();

            // The old-password check runs first, so a wrong old password hides every other error;
            // if none is stored, an empty old entry passes.
            if (!str_pass_old.equals(Sp.getString("pass_unlock", ""))) {
                ShowToast.showTextToast(getString(R.string.old_pass_error));
            } else if (str_pass_new.equals("")) {
                ShowToast.showTextToast(getString(R.string.pass_not_null));
            } else if (!str_pass_new.equals(str_repass_new)) {
                ShowToast.showTextToast(getString(R.string.repass_not_match_pass));
            } else {
                // Only "pass_unlock" is overwritten; the hint questions and answers saved by
                // SetPass stay as they were.
                Sp.put("pass_unlock", str_pass_new);
                ShowToast.showTextToast(getString(R.string.pass_change_succ));
                finish();
            }
        }
    };


}
