/*
 * Screen for editing one stored entry. It takes "flag" from the launching intent, loads that row
 * with DBDao.search and fills the form. On confirm, it writes the edited values over the row that
 * carries the old flag and then closes. When the account field loses focus, an icon for that
 * account is loaded from assets, using a name stored in Sp.
 */
package com.telnoren.mimamen.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.constant.AccountInfo;
import com.telnoren.mimamen.db.DBDao;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.util.ShowToast;

import java.io.BufferedInputStream;
import java.io.IOException;

//用于修改输入对象的界面
public class AccountDetail extends AppCompatActivity {

    EditText edit_ps, edit_pass, edit_tel, edit_email, edit_name;
    ImageButton ibt_icon;
    AutoCompleteTextView autoCompleteTextView;
    Button bt_sure;

    //accout的数组
    String[] account;

    /**
     * Flag of the row being edited. It stays the update key even if account or name change.
     */
    String flag;

    AssetManager assetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);

        // initView must run first, because initData uses the views it finds.
        initView();
        initData();
    }

    private void initData() {
        flag = getIntent().getStringExtra("flag");
        // Loads the first row whose flag column matches the intent's flag.
        AccountInfo accountInfo = DBDao.search("flag", flag);

        autoCompleteTextView.setText(accountInfo.getAccount());
        edit_name.setText(accountInfo.getName());
        edit_tel.setText(accountInfo.getTel());
        edit_email.setText(accountInfo.getEmail());
        edit_pass.setText(accountInfo.getPass());
        edit_ps.setText(accountInfo.getPs());

        assetManager = getAssets();

        bt_sure.setOnClickListener(onClickListener);

        // Account names from R.array.account are offered as suggestions while typing.
        account = getResources().getStringArray(R.array.account);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, account);
        autoCompleteTextView.setAdapter(arrayAdapter);
        autoCompleteTextView.setOnFocusChangeListener(onFocusChangeListener);
    }


    private void initView() {
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        ibt_icon = findViewById(R.id.ibt_icon);
        edit_name = findViewById(R.id.edit_name);
        edit_tel = findViewById(R.id.edit_tel);
        edit_email = findViewById(R.id.edit_email);
        edit_pass = findViewById(R.id.edit_pass);
        edit_ps = findViewById(R.id.edit_ps);
        bt_sure = findViewById(R.id.bt_sure);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String account = autoCompleteTextView.getText().toString();
            String name = edit_name.getText().toString();
            String pass = edit_pass.getText().toString();
            String tel = edit_tel.getText().toString();
            String email = edit_email.getText().toString();
            // The icon column always stores the literal "icon"; the picture shown comes from Sp
            // instead.
            String icon = "icon";
            String ps = edit_ps.getText().toString();
            // The new key is account + name; for example, "qq" and "bob" give "qqbob".
            String flag = account + name;

            // An empty account or name shows a toast and keeps the screen open; nothing is
            // written.
            if (account.equals("")) {
                ShowToast.showTextToast(getString(R.string.account_not_null));
            } else if (name.equals("")) {
                ShowToast.showTextToast(getString(R.string.name_not_null));
            } else {
                AccountInfo accountInfo = new AccountInfo(account, name, pass, tel, email, icon, ps, flag);
                // AccountDetail.this.flag is the original flag, not the local one, so the old row
                // is matched and the new flag is stored in it.
                DBDao.update(accountInfo, AccountDetail.this.flag);
                finish();
            }
        }
    };

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The icon reloads only when the field loses focus, not on every keystroke.
            if (!hasFocus) {
                try {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(assetManager.
                            open("icon/" + Sp.getString(autoCompleteTextView.getText().toString() + "icon", "default_icon") + ".png"));
                    Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                    bufferedInputStream.close();
                    ibt_icon.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
