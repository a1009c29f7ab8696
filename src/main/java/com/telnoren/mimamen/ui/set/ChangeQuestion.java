/*
 * Shows the activity_change_question layout and attaches no behaviour, reading and storing
 * nothing.
 */
package com.telnoren.mimamen.ui.set;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telnoren.mimamen.R;

public class ChangeQuestion extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_question);
    }
}
