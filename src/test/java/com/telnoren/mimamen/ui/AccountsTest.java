/*
 * Robolectric tests that drive MainActivity and the account screens through real clicks. They
 * cover adding accounts with the add button, listing them in tab 1, editing and deleting,
 * searching in tab 2, launching apps from tab 3 and opening the advice screen. setUp resets the
 * shared statics and stores a user name before building MainActivity. The helpers add, list, rows
 * and open chain clicks and started intents, so each test can check results both in the views and
 * directly through DBDao.
 */
package com.telnoren.mimamen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.DBDao;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.db.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    ActivityController<MainActivity> controller;
    MainActivity main;

    /**
     * TestState.reset must run before anything reads Sp or DBDao, because their statics would
     * otherwise point at the previous test's application.
     */
    @Before
    public void setUp() {
        TestState.reset();
        Sp.put("name", "tester");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    /**
     * Runs the tasks queued on the main looper, such as dialogs and fragment transactions posted
     * by clicks, so that assertions see their effects.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    //opens CreateAccountInfo through MainActivity's add button and saves the form
    CreateAccountInfo add(String account, String name, String pass) {
        main.findViewById(R.id.ibt_add).performClick();
        // Under Robolectric the click only records an intent, so the form activity is built from
        // that intent here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CreateAccountInfo create = Robolectric.buildActivity(CreateAccountInfo.class, intent).setup().get();
        ((TextView) create.findViewById(R.id.autoCompleteTextView)).setText(account);
        ((EditText) create.findViewById(R.id.edit_name)).setText(name);
        ((EditText) create.findViewById(R.id.edit_pass)).setText(pass);
        create.findViewById(R.id.bt_sure).performClick();
        return create;
    }

    //returning to MainActivity resumes the shown tab
    ListView list(int id) {
        controller.pause().resume();
        idle();
        return main.findViewById(id);
    }

    //each row's two lines, as "text1/text2"
    static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            TextView row = (TextView) listView.getAdapter().getView(i, null, listView).findViewById(android.R.id.text1);
            TextView second = (TextView) ((android.view.View) row.getParent()).findViewById(android.R.id.text2);
            rows.add(row.getText() + "/" + second.getText());
        }
        return rows;
    }

    /**
     * Checks that the row click started AccountDetail, then builds that activity from the intent
     * so it receives the row's flag extra.
     */
    AccountDetail open(ListView listView, int position) {
        shadowOf(listView).performItemClick(position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountDetail.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccountDetail.class, intent).setup().get();
    }

    @Test
    public void addedAccountsShowInTab1AndAnEmptyAccountIsRefused() {
        assertTrue(add("QQ", "work", "p1").isFinishing());
        assertTrue(add("微信", "home", "p2").isFinishing());
        assertEquals(List.of("QQ/work", "微信/home"), rows(list(R.id.listView_account)));

        // With an empty account the form stays open, shows the account_not_null toast and stores
        // nothing, so tab 1 still has two rows.
        CreateAccountInfo refused = add("", "nobody", "p3");
        assertFalse(refused.isFinishing());
        assertEquals(refused.getString(R.string.account_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(list(R.id.listView_account)).size());
    }

    @Test
    public void editingSavesThePasswordAndTheName() {
        add("QQ", "work", "p1");
        // The flag is the account followed by the name, so the record added as QQ and work is
        // found as "QQwork".
        AccountDetail detail = open(list(R.id.listView_account), 0);
        assertEquals("QQ", ((TextView) detail.findViewById(R.id.autoCompleteTextView)).getText().toString());
        assertEquals("work", ((EditText) detail.findViewById(R.id.edit_name)).getText().toString());
        ((EditText) detail.findViewById(R.id.edit_pass)).setText("new");
        detail.findViewById(R.id.bt_sure).performClick();
        assertEquals("new", DBDao.search("flag", "QQwork").getPass());

        // Renaming changes the flag to "QQoffice". The record keeps the new password, and the old
        // flag finds nothing.
        detail = open(list(R.id.listView_account), 0);
        ((EditText) detail.findViewById(R.id.edit_name)).setText("office");
        detail.findViewById(R.id.bt_sure).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(List.of("QQ/office"), rows(list(R.id.listView_account)));
        assertEquals("new", DBDao.search("flag", "QQoffice").getPass());
        assertNull(DBDao.search("flag", "QQwork"));
    }

    @Test
    public void longPressAndConfirmDeletesTheAccount() {
        add("QQ", "work", "p1");
        add("微信", "home", "p2");
        ListView listView = list(R.id.listView_account);
        // Calls the long-press listener directly for position 1, the second account added, then
        // confirms with the dialog's positive button.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The same listView object is checked because the confirm callback refreshes it in place.
        assertEquals(List.of("QQ/work"), rows(listView));
        assertNull(DBDao.search("flag", "微信home"));
    }

    @Test
    public void searchMatchesAccountOrName() {
        add("QQ", "work", "p1");
        add("微信", "home", "p2");
        // Tab 2 is selected before list(), so the resume refreshes the search list rather than the
        // account list.
        main.findViewById(R.id.r_tab2).performClick();
        ListView listView = list(R.id.listView_search);
        EditText search = main.findViewById(R.id.edit_search);
        // Each setText fires the text watcher, which refreshes the list at once. Here "微" matches
        // an account, and later "wor" matches a name.
        search.setText("微");
        assertEquals(List.of("微信/home"), rows(listView));
        search.setText("wor");
        assertEquals(List.of("QQ/work"), rows(listView));
        search.setText("nothing");
        assertEquals(0, rows(listView).size());
        search.setText("home");
        assertEquals("微信home", open(listView, 0).flag);
    }

    @Test
    public void tab3ListsTheStoredKindsAndOpensTheStoredApp() {
        Sp.put("QQkind", "社交");
        Sp.put("QQpakeage", "com.example.qq");
        Sp.put("QQactivity", "com.example.qq.Main");
        main.findViewById(R.id.r_tab3).performClick();
        ListView listView = list(R.id.listView_kind);
        assertEquals("QQ/社交", rows(listView).get(0));

        // With activity checking on, starting an intent that resolves to nothing throws, so the
        // first click shows the toast. Once the component and an intent filter are registered, the
        // second click starts it.
        shadowOf(main.getApplication()).checkActivities(true);
        shadowOf(listView).performItemClick(0);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        ComponentName app = new ComponentName("com.example.qq", "com.example.qq.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, new android.content.IntentFilter());
        shadowOf(listView).performItemClick(0);
        assertEquals(app, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void adviceButtonOpensAdvice() {
        main.findViewById(R.id.ibt_advice).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Advice.class.getName(), intent.getComponent().getClassName());
        Activity advice = Robolectric.buildActivity(Advice.class, intent).setup().get();
        android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) advice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(advice.getString(R.string.advice), ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
