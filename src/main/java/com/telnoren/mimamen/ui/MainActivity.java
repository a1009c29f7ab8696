/*
 * Hosts four tabs that swap fragments into one container, with a title bar and a bottom bar. Each
 * tab's init method highlights that tab and replaces the fragment. A tab click first calls reset
 * to clear every highlight. On start, the tab stored under "index" is reopened when "auto_index"
 * is set. onDestroy writes the current index back to Sp and resets several counters.
 */
package com.telnoren.mimamen.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.ui.fragment.Tab1Fragment;
import com.telnoren.mimamen.ui.fragment.Tab2Fragment;
import com.telnoren.mimamen.ui.fragment.Tab3Fragment;
import com.telnoren.mimamen.ui.fragment.Tab4Fragment;

public class MainActivity extends AppCompatActivity {
    RelativeLayout r_tab1;
    RelativeLayout r_tab2;
    RelativeLayout r_tab3;
    RelativeLayout r_tab4;
    FragmentManager fragmentManager;
    TextView tv_title;
    TextView tv_tab1;
    TextView tv_tab2;
    TextView tv_tab3;
    TextView tv_tab4;
    ImageView img_tab1;
    ImageView img_tab2;
    ImageView img_tab3;
    ImageView img_tab4;
    ImageButton ibt_advice;
    ImageButton ibt_add;

    /**
     * Number of the tab last shown, from 1 to 4; stays 0 when no tab has been set up, and
     * onDestroy stores it under "index".
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
    }

    private void initData() {
        fragmentManager = getFragmentManager();
        // When enabled, the tab from the last session is restored, falling back to 1 if no "index"
        // is stored.
        if (Sp.getBoolean("auto_index")) {
            switch (Sp.getInt("index", 1)) {
                case 1:
                    initTab1();
                    break;
                case 2:
                    initTab2();
                    break;
                case 3:
                    initTab3();
                    break;
                case 4:
                    initTab4();
                    break;
                // A stored value outside 1 to 4 leaves the content area empty and index at 0.
                default:
                    break;
            }
        } else {
            initTab1();
        }
    }

    private void initView() {
        ibt_advice = findViewById(R.id.ibt_advice);
        ibt_add = findViewById(R.id.ibt_add);
        ibt_advice.setOnClickListener(onClickListener);
        ibt_add.setOnClickListener(onClickListener);

        r_tab1 = findViewById(R.id.r_tab1);
        r_tab2 = findViewById(R.id.r_tab2);
        r_tab3 = findViewById(R.id.r_tab3);
        r_tab4 = findViewById(R.id.r_tab4);
        r_tab1.setOnClickListener(onClickListener);
        r_tab2.setOnClickListener(onClickListener);
        r_tab3.setOnClickListener(onClickListener);
        r_tab4.setOnClickListener(onClickListener);

        img_tab1 = findViewById(R.id.img_tab1);
        img_tab2 = findViewById(R.id.img_tab2);
        img_tab3 = findViewById(R.id.img_tab3);
        img_tab4 = findViewById(R.id.img_tab4);
        tv_title = findViewById(R.id.tv_title);
        tv_tab1 = findViewById(R.id.tv_tab1);
        tv_tab2 = findViewById(R.id.tv_tab2);
        tv_tab3 = findViewById(R.id.tv_tab3);
        tv_tab4 = findViewById(R.id.tv_tab4);
    }

    /**
     * reset is not called on startup, so only the highlight set here changes the bar's first look.
     */
    private void initTab1() {
        ibt_add.setEnabled(true);
        tv_title.setText(getString(R.string.tab1));
        img_tab1.setImageResource(R.drawable.tab1_selected);
        tv_tab1.setTextColor(getResources().getColor(R.color.green));
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Tab1Fragment tab1Fragment = new Tab1Fragment();
        // A new fragment is created each time, so switching tabs never reuses an earlier
        // fragment's state.
        fragmentTransaction.replace(R.id.content_layout, tab1Fragment);
        fragmentTransaction.commit();
        index = 1;
    }

    private void initTab2() {
        ibt_add.setEnabled(true);
        tv_title.setText(getString(R.string.tab2));
        img_tab2.setImageResource(R.drawable.tab2_selected);
        tv_tab2.setTextColor(getResources().getColor(R.color.green));
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Tab2Fragment tab2Fragment = new Tab2Fragment();
        fragmentTransaction.replace(R.id.content_layout, tab2Fragment);
        fragmentTransaction.commit();
        index = 2;
    }

    private void initTab3() {
        // Tabs 3 and 4 disable the add button, and tabs 1 and 2 enable it again.
        ibt_add.setEnabled(false);
        tv_title.setText(getString(R.string.tab3));
        img_tab3.setImageResource(R.drawable.tab3_selected);
        tv_tab3.setTextColor(getResources().getColor(R.color.green));
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Tab3Fragment tab3Fragment = new Tab3Fragment();
        fragmentTransaction.replace(R.id.content_layout, tab3Fragment);
        fragmentTransaction.commit();
        index = 3;
    }

    private void initTab4() {
        ibt_add.setEnabled(false);
        tv_title.setText(getString(R.string.tab4));
        img_tab4.setImageResource(R.drawable.tab4_selected);
        tv_tab4.setTextColor(getResources().getColor(R.color.green));
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Tab4Fragment tab4Fragment = new Tab4Fragment();
        fragmentTransaction.replace(R.id.content_layout, tab4Fragment);
        fragmentTransaction.commit();
        index = 4;
    }

    /**
     * Puts every tab back to its plain icon and gray text, so the init method called next leaves
     * one tab highlighted.
     */
    private void reset() {
        img_tab1.setImageResource(R.drawable.tab1);
        img_tab2.setImageResource(R.drawable.tab2);
        img_tab3.setImageResource(R.drawable.tab3);
        img_tab4.setImageResource(R.drawable.tab4);
        tv_tab1.setTextColor(getResources().getColor(R.color.gray));
        tv_tab2.setTextColor(getResources().getColor(R.color.gray));
        tv_tab3.setTextColor(getResources().getColor(R.color.gray));
        tv_tab4.setTextColor(getResources().getColor(R.color.gray));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibt_advice:
                    // The advice and add buttons open other screens and leave the current tab as
                    // it is.
                    startActivity(new Intent(MainActivity.this, Advice.class));
                    break;
                case R.id.ibt_add:
                    startActivity(new Intent(MainActivity.this, CreateAccountInfo.class));
                    break;
                case R.id.r_tab1:
                    reset();
                    initTab1();
                    break;
                case R.id.r_tab2:
                    reset();
                    initTab2();
                    break;
                case R.id.r_tab3:
                    reset();
                    initTab3();
                    break;
                case R.id.r_tab4:
                    reset();
                    initTab4();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores the time since boot with SystemClock.elapsedRealtime and sets "pass_error_num"
        // and "wait_time_least" to 0 whenever this activity is destroyed.
        Sp.put("app_close_time", SystemClock.elapsedRealtime());
        Sp.put("pass_error_num", 0);
        Sp.put("wait_time_least", 0);
        Sp.put("index", index);
    }
}
