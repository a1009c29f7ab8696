/*
 * Lets the user set a new unlock password by answering two stored security questions. The stored
 * answers and question hints are read from Sp. If no first question exists, the whole form is
 * disabled. On confirm, it checks the first answer, then the second, then that the new password is
 * not empty, then that it matches the repeat. Fields that passed turn green and the first failure
 * turns red with a toast. On success it stores the password, resets the lockout values and closes.
 */
package com.telnoren.mimamen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.constant.Constant;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.util.ShowToast;

//找回用户密码的界面
public class FindUserPass extends Activity {
    EditText edit_answer1, edit_answer2, edit_pass, edit_repass;

    Button bt_sure;

    /**
     * The stored answers, plus a copy of the input taken on each click.
     */
    String answer1, answer2, str_answer1, str_answer2, str_pass, str_repass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_user_pass);
        initView();
        initData();
    }

    private void initData() {
        //应答问题对应的正确答案
        answer1 = Sp.getString(Constant.SharedPreference.App.answer1);

        answer2 = Sp.getString(Constant.SharedPreference.App.answer2);
        // With no saved question, the hint shows the no_question text, which the check below
        // relies on.
        edit_answer1.setHint(Sp.getString(Constant.SharedPreference.App.hint_question1, getString(R.string.no_question)));
        edit_answer2.setHint(Sp.getString(Constant.SharedPreference.App.hint_question2, getString(R.string.no_question)));

        // Only question 1 is tested; if its hint is the fallback text, every input and the button
        // are disabled.
        if (edit_answer1.getHint().toString().equals(getString(R.string.no_question))) {
            bt_sure.setEnabled(false);
            edit_answer1.setEnabled(false);
            edit_answer2.setEnabled(false);
            edit_pass.setEnabled(false);
            edit_repass.setEnabled(false);
        }

        bt_sure.setOnClickListener(onClickListener);
    }

    private void initView() {
        edit_answer1 = findViewById(R.id.edit_answer1);
        edit_answer2 = findViewById(R.id.edit_answer2);
        edit_pass = findViewById(R.id.edit_pass);
        edit_repass = findViewById(R.id.edit_repass);
        bt_sure = findViewById(R.id.bt_sure);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            str_answer1 = edit_answer1.getText().toString();
            str_answer2 = edit_answer2.getText().toString();
            str_pass = edit_pass.getText().toString();
            str_repass = edit_repass.getText().toString();
            // The checks run in a fixed order, and each step runs only when every earlier one
            // passed.
            if (!str_answer1.equals(answer1)) {
                ShowToast.showTextToast(getString(R.string.answer_error));
                edit_answer1.setTextColor(getResources().getColor(R.color.red));
            } else {
                if (!str_answer2.equals(answer2)) {
                    // The first answer has passed by now and is recoloured green, in case a
                    // previous attempt left it red.
                    edit_answer1.setTextColor(getResources().getColor(R.color.green));
                    ShowToast.showTextToast(getString(R.string.answer_error));
                    edit_answer2.setTextColor(getResources().getColor(R.color.red));
                } else {
                    if (str_pass.equals("")) {
                        edit_answer1.setTextColor(getResources().getColor(R.color.green));
                        edit_answer2.setTextColor(getResources().getColor(R.color.green));
                        ShowToast.showTextToast(getString(R.string.pass_not_null));
                        edit_pass.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        //对密码是否一致进行判断
                        if (!str_pass.equals(str_repass)) {
                            edit_answer1.setTextColor(getResources().getColor(R.color.green));
                            edit_answer2.setTextColor(getResources().getColor(R.color.green));
                            edit_pass.setTextColor(getResources().getColor(R.color.green));
                            ShowToast.showTextToast(getString(R.string.repass_not_match_pass));
                            edit_repass.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            edit_answer1.setTextColor(getResources().getColor(R.color.green));
                            edit_answer2.setTextColor(getResources().getColor(R.color.green));
                            edit_pass.setTextColor(getResources().getColor(R.color.green));
                            edit_repass.setTextColor(getResources().getColor(R.color.green));
                            // Stores the repeat, which equals the password at this point, under
                            // the unlock password key.
                            Sp.put(Constant.SharedPreference.User.pass_unlock, str_repass);
                            ShowToast.showTextToast(getString(R.string.find_pass_succ));
                            //重置参数
                            Sp.put(Constant.SharedPreference.App.app_close_time, SystemClock.elapsedRealtime());
                            // The literal 0 is an int, so both of these resets are stored with
                            // putInt.
                            Sp.put(Constant.SharedPreference.App.pass_error_num, 0);
                            Sp.put(Constant.SharedPreference.App.wait_time_least, 0);
                            // Closes only on success; every failing branch keeps the form open for
                            // another try.
                            finish();
                        }
                    }
                }
            }
        }
    };
}
