/*
 * Robolectric tests of MainActivity's four tabs and the settings screens. The parallel arrays are
 * indexed by tab number 0 to 3, so assertTab can check one tab's title, fragment class, add-button
 * state, icons and label colors at once. Other tests cover what closing MainActivity stores, the
 * settings list items, and the SetPass, ChangePass, Sigin and ChangeQuestion screens, using
 * FirstRunTest's type and sure helpers. setUp first stores a user name and a database password.
 */
package com.telnoren.mimamen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.db.TestState;
import com.telnoren.mimamen.ui.fragment.Tab1Fragment;
import com.telnoren.mimamen.ui.fragment.Tab2Fragment;
import com.telnoren.mimamen.ui.fragment.Tab3Fragment;
import com.telnoren.mimamen.ui.fragment.Tab4Fragment;
import com.telnoren.mimamen.ui.set.ChangePass;
import com.telnoren.mimamen.ui.set.ChangeQuestion;
import com.telnoren.mimamen.ui.set.SetPass;
import com.telnoren.mimamen.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Entry i of each array belongs to tab i, so the order of every array must match the order of
     * the tabs.
     */
    static final int[] TABS = {R.id.r_tab1, R.id.r_tab2, R.id.r_tab3, R.id.r_tab4};
    static final int[] IMAGES = {R.id.img_tab1, R.id.img_tab2, R.id.img_tab3, R.id.img_tab4};
    static final int[] LABELS = {R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4};
    static final int[] SELECTED = {R.drawable.tab1_selected, R.drawable.tab2_selected, R.drawable.tab3_selected, R.drawable.tab4_selected};
    static final int[] PLAIN = {R.drawable.tab1, R.drawable.tab2, R.drawable.tab3, R.drawable.tab4};
    static final int[] TITLES = {R.string.tab1, R.string.tab2, R.string.tab3, R.string.tab4};
    static final Class<?>[] FRAGMENTS = {Tab1Fragment.class, Tab2Fragment.class, Tab3Fragment.class, Tab4Fragment.class};

    @Before
    public void setUp() {
        TestState.reset();
        Sp.put("name", "tester");
        Sp.put("pass_db", "secret");
    }

    /**
     * Builds a fresh MainActivity and idles, so the first fragment transaction has run before any
     * check.
     */
    static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AccountsTest.idle();
        return controller;
    }

    /**
     * Only the chosen tab may show its selected icon and a green label; every other tab must show
     * its plain icon and a gray label. The add button must be enabled only on tabs 0 and 1.
     */
    static void assertTab(MainActivity main, int tab) {
        assertEquals(main.getString(TITLES[tab]), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(FRAGMENTS[tab], main.getFragmentManager().findFragmentById(R.id.content_layout).getClass());
        assertEquals(tab < 2, main.findViewById(R.id.ibt_add).isEnabled());
        for (int i = 0; i < 4; i++) {
            ImageView image = main.findViewById(IMAGES[i]);
            assertEquals((i == tab ? SELECTED : PLAIN)[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(main.getColor(i == tab ? R.color.green : R.color.gray), ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }

    @Test
    public void eachTabShowsItsTitleFragmentAndSelectionAndClosingStoresIt() {
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        // Visits tabs 1, 2, 3, 0 and 3, so tab 3 is the one shown when the activity closes.
        for (int tab : new int[]{1, 2, 3, 0, 3}) {
            main.findViewById(TABS[tab]).performClick();
            AccountsTest.idle();
            assertTab(main, tab);
        }
        // Nonzero values are seeded so the test can see that closing resets them to 0.
        Sp.put("pass_error_num", 4);
        Sp.put("wait_time_least", 20);
        controller.pause().stop().destroy();
        // After closing on tab 3, the test expects index 4 and the close time taken from the
        // clock.
        assertEquals(4, Sp.getInt("index", 0));
        assertEquals(SystemClock.elapsedRealtime(), Sp.getLong("app_close_time", 0));
        assertEquals(0, Sp.getInt("pass_error_num", -1));
        assertEquals(0, Sp.getInt("wait_time_least", -1));

        // A new MainActivity opens on tab 0, unless auto_index is true; then it reopens the stored
        // tab, here tab 3.
        assertTab(main().get(), 0);
        Sp.put("auto_index", true);
        assertTab(main().get(), 3);
    }

    /**
     * Clicks the settings row at the given position. Returns the started activity's class name, or
     * else the latest dialog's message, or null if neither exists.
     */
    static String item(MainActivity main, int position) {
        ListView listView = main.findViewById(R.id.listView_set);
        shadowOf(listView).performItemClick(position);
        AccountsTest.idle();
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        return intent != null ? intent.getComponent().getClassName() : ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void settingsShowTheUserAndOpenTheirItems() {
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        main.findViewById(R.id.r_tab4).performClick();
        AccountsTest.idle();
        assertEquals("tester", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(SetPass.class.getName(), item(main, 0));
        // Item 0 opens SetPass while no unlock password is set and ChangePass once one is. Item 1
        // shows the database password in a dialog, and item 2 shows the version.
        assertEquals("secret", item(main, 1));
        assertEquals("版本：" + MyApplication.getVersion(), item(main, 2));

        Sp.put("pass_unlock", "12");
        controller.pause().resume();
        AccountsTest.idle();
        assertEquals(ChangePass.class.getName(), item(main, 0));
    }

    @Test
    public void setPassChecksEveryFieldThenStoresPasswordAndQuestions() {
        SetPass set = Robolectric.buildActivity(SetPass.class).setup().get();
        FirstRunTest.sure(set, R.id.bt_sure, R.string.pass_not_null);
        FirstRunTest.type(set, R.id.edit_pass_unlock, "1234");
        FirstRunTest.sure(set, R.id.bt_sure, R.string.repass_not_match_pass);
        FirstRunTest.type(set, R.id.edit_repass_unlock, "1234");
        FirstRunTest.sure(set, R.id.bt_sure, R.string.question1_not_null);
        FirstRunTest.type(set, R.id.edit_question1, "pet?");
        FirstRunTest.sure(set, R.id.bt_sure, R.string.answer1_not_null);
        FirstRunTest.type(set, R.id.edit_answer1, "cat");
        FirstRunTest.sure(set, R.id.bt_sure, R.string.question2_not_null);
        FirstRunTest.type(set, R.id.edit_question2, "city?");
        FirstRunTest.sure(set, R.id.bt_sure, R.string.answer2_not_null);
        assertEquals("", Sp.getString("pass_unlock", ""));

        FirstRunTest.type(set, R.id.edit_answer2, "oslo");
        set.findViewById(R.id.bt_sure).performClick();
        assertTrue(set.isFinishing());
        assertEquals(set.getString(R.string.unlock_pass_set_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", Sp.getString("pass_unlock"));
        assertEquals("cat", Sp.getString("answer1"));
        assertEquals("oslo", Sp.getString("answer2"));

        // FindUserPass shows the saved questions as hints on the answer boxes, so the questions
        // were stored as well.
        FindUserPass find = Robolectric.buildActivity(FindUserPass.class).setup().get();
        assertEquals("pet?", ((EditText) find.findViewById(R.id.edit_answer1)).getHint().toString());
        assertEquals("city?", ((EditText) find.findViewById(R.id.edit_answer2)).getHint().toString());
        assertTrue(find.findViewById(R.id.bt_sure).isEnabled());
    }

    @Test
    public void changePassChecksTheOldOneThenTheKeypadTakesTheNewOne() {
        Sp.put("pass_unlock", "1234");
        ChangePass change = Robolectric.buildActivity(ChangePass.class).setup().get();
        FirstRunTest.type(change, R.id.edit_pass_old, "9999");
        FirstRunTest.sure(change, R.id.bt_sure, R.string.old_pass_error);
        FirstRunTest.type(change, R.id.edit_pass_old, "1234");
        FirstRunTest.sure(change, R.id.bt_sure, R.string.pass_not_null);
        FirstRunTest.type(change, R.id.edit_pass_new, "56");
        FirstRunTest.sure(change, R.id.bt_sure, R.string.repass_not_match_pass);
        assertEquals("1234", Sp.getString("pass_unlock"));
        FirstRunTest.type(change, R.id.edit_repass_new, "56");
        change.findViewById(R.id.bt_sure).performClick();
        assertTrue(change.isFinishing());

        Sp.put("version", MyApplication.getVersion());
        Unlock unlock = Robolectric.buildActivity(Unlock.class).setup().get();
        unlock.findViewById(R.id.ibt_num5).performClick();
        unlock.findViewById(R.id.ibt_num6).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void siginAndChangeQuestionShowTheirLayouts() {
        // Only checks that each screen puts a single root view into the content frame.
        for (Class<? extends Activity> screen : java.util.List.of(Sigin.class, ChangeQuestion.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(1, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
