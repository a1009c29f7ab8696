/*
 * Collects a new unlock password with its repeat, plus two hint question and answer pairs, and
 * saves them. Tab4Fragment opens this screen when no unlock password is stored. The checks run in
 * a fixed order, and the first empty or mismatched field gets a toast. Only when every check
 * passes are the five values written through Sp and the activity closed.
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

public class SetPass extends AppCompatActivity {


    EditText edit_pass_unlock,edit_repass_unlock,edit_question1,edit_answer1,edit_question2,edit_answer2;
    Button bt_sure;

    /**
     * Hold the values read on the latest click; each click overwrites all six before any check
     * runs.
     */
    String str_pass,str_repass,str_question1,str_answer1,str_question2,str_answer2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass);
        initView();
        bt_sure.setOnClickListener(onClickListener);
    }

    private void initView() {
        edit_pass_unlock = findViewById(R.id.edit_pass_unlock);
        edit_repass_unlock = findViewById(R.id.edit_repass_unlock);
        edit_question1 = findViewById(R.id.edit_question1);
        edit_answer1 = findViewById(R.id.edit_answer1);
        edit_question2 = findViewById(R.id.edit_question2);
        edit_answer2 = findViewById(R.id.edit_answer2);
        bt_sure = findViewById(R.id.bt_sure);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            str_pass = edit_pass_unlock.getText().toString();
            str_repass = edit_repass_unlock.getText().toString();
            str_question1 = edit_question1.getText().toString();
            str_answer1 = edit_answer1.getText().toString();
            str_question2 = edit_question2.getText().toString();
            str_answer2 = edit_answer2.getText().toString();
            // Check order: empty password, repeat mismatch, then question 1, answer 1, question 2,
            // answer 2. For example, password "ab", repeat "ab" and an empty question 1 give the
            // question-1 toast, and nothing is saved.
            if (str_pass.equals("")) {
                ShowToast.showTextToast(getString(R.string.pass_not_null));
            } else if (!str_pass.equals(str_repass)) {
                ShowToast.showTextToast(getString(R.string.repass_not_match_pass));
                // Besides the toast, a mismatch colours the repeat field's text red.
                edit_repass_unlock.setTextColor(getResources().getColor(R.color.red));
            }else if (str_question1.equals("")) {
                ShowToast.showTextToast(getString(R.string.question1_not_null));
            }else if (str_answer1.equals("")) {
                ShowToast.showTextToast(getString(R.string.answer1_not_null));
            }else if (str_question2.equals("")) {
                ShowToast.showTextToast(getString(R.string.question2_not_null));
            }else if (str_answer2.equals("")) {
                ShowToast.showTextToast(getString(R.string.answer2_not_null));
            } else {
                // Tab4Fragment and ChangePass both read "pass_unlock"; the questions and answers
                // go under their own four keys.
                Sp.put("pass_unlock", str_pass);
                Sp.put("hint_question1", str_question1);
                Sp.put("hint_question2", str_question2);
                Sp.put("answer1", str_answer1);
                Sp.put("answer2", str_answer2);

                ShowToast.showTextToast(getString(R.string.unlock_pass_set_succ));
                finish();
            }
        }
    };


}
