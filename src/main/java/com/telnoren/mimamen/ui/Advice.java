/*
 * Shows the password-keeping advice from its layout; the activity has no other behavior.
 */
package com.telnoren.mimamen.ui;

import android.app.Activity;
import android.os.Bundle;

import com.telnoren.mimamen.R;

//保管密码的建议
public class Advice extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
    }
}
