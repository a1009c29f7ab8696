/*
 * Shows the activity_sigin layout and does nothing else.
 */
package com.telnoren.mimamen.ui;

import android.app.Activity;
import android.os.Bundle;

import com.telnoren.mimamen.R;

public class Sigin extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sigin);
    }
}
