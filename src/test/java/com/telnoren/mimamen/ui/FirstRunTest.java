/*
 * Robolectric tests of the first-run flow. They cover how Unlock routes by stored user, version
 * and unlock password, Loading's privacy dialog and the worker thread that stores the account-type
 * table, and the sign-up forms on Loading and loginOrSigin. Each form is checked one field at a
 * time: a specific toast must appear and the screen must stay open until every field is valid. The
 * stored name and passwords are then read back through Sp.
 */
package com.telnoren.mimamen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.db.TestState;
import com.telnoren.mimamen.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() {
        TestState.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the class name of the next activity the given activity started, or null if it
     * started none.
     */
    static String next(Activity activity) {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    //agrees to the privacy protocol and waits for the loading thread
    static Loading agree() throws InterruptedException {
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        loading.thread.join();
        idle();
        return loading;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Expects a refusal: the given toast must have been shown and the screen must still be open.
     */
    static void sure(Activity activity, int id, int toast) {
        activity.findViewById(id).performClick();
        assertTrue(ShadowToast.showedToast(activity.getString(toast)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launcherRoutesByUserVersionAndUnlockPassword() {
        Sp.put("name", "tester");
        Sp.put("version", MyApplication.getVersion());
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(Unlock.class).setup().get()));

        Sp.put("pass_unlock", "12");
        Unlock keypad = Robolectric.buildActivity(Unlock.class).setup().get();
        assertNull(next(keypad));
        assertFalse(keypad.isFinishing());
        assertEquals(keypad.getString(R.string.please_input_pass), ((TextView) keypad.findViewById(R.id.tv_tip)).getText().toString());

        Sp.put("version", "0.1");
        assertEquals(Loading.class.getName(), next(Robolectric.buildActivity(Unlock.class).setup().get()));
    }

    @Test
    public void disagreeingClosesLoading() {
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(loading.isFinishing());
        // Disagreeing must finish Loading and leave its worker thread stopped.
        assertFalse(loading.thread.isAlive());
    }

    @Test
    public void agreeingStoresEveryAccountTypeAndTheVersionThenOffersSignUp() throws InterruptedException {
        Loading loading = agree();
        String[] info = loading.getResources().getStringArray(R.array.accountInfo);
        // accountInfo holds six entries per type: name, kind, package, activity, icon and item.
        // The last five are each stored under the name plus a suffix, for example QQkind and
        // QQpakeage.
        for (int i = 0; i < info.length; i += 6) {
            assertEquals(info[i + 1], Sp.getString(info[i] + "kind"));
            assertEquals(info[i + 2], Sp.getString(info[i] + "pakeage"));
            assertEquals(info[i + 3], Sp.getString(info[i] + "activity"));
            assertEquals(info[i + 4], Sp.getString(info[i] + "icon"));
            assertEquals(info[i + 5], Sp.getString(info[i] + "item"));
        }
        assertEquals(MyApplication.getVersion(), Sp.getString("version"));
        ProgressBar progressBar = loading.findViewById(R.id.progressBar);
        // A full, hidden progress bar and a visible selector show that loading finished; with no
        // stored user, nothing is started.
        assertEquals(progressBar.getMax(), progressBar.getProgress());
        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.linearLayout_selector).getVisibility());
        assertNull(next(loading));
    }

    @Test
    public void loadingEndsEvenWhenEachMessageIsHandledBeforeTheWorkerGoesOn() {
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        final Handler handler = loading.handler;
        loading.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                handler.handleMessage(msg);
                return true;
            }
        };
        loading.thread.run();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.linearLayout_selector).getVisibility());
    }

    @Test
    public void agreeingWithAUserOpensMainActivity() throws InterruptedException {
        Sp.put("name", "tester");
        Loading loading = agree();
        // With a stored user, agreeing skips the sign-up choice, opens MainActivity and finishes
        // Loading.
        assertEquals(MainActivity.class.getName(), next(loading));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void signUpOnLoadingChecksTheFormThenStoresTheUser() throws InterruptedException {
        Loading loading = agree();
        // The login button only reports offline_cant_login and swaps the selector for the sign-up
        // form.
        loading.findViewById(R.id.ibt_login).performClick();
        assertEquals(loading.getString(R.string.offline_cant_login), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.relativeLayout_sigin).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.linearLayout_selector).getVisibility());

        sure(loading, R.id.bt_sigin_sure, R.string.name_not_null);
        type(loading, R.id.edit_name, "tester");
        sure(loading, R.id.bt_sigin_sure, R.string.pass_db_not_null);
        type(loading, R.id.edit_pass_db, "secret");
        type(loading, R.id.edit_repass_db, "other");
        sure(loading, R.id.bt_sigin_sure, R.string.repass_db_not_match);

        // Nothing is stored while the form is refused, and the test expects this value for a name
        // that was never set.
        assertEquals("defult_result_string", Sp.getString("name"));
        type(loading, R.id.edit_repass_db, "secret");
        loading.findViewById(R.id.bt_sigin_sure).performClick();
        assertEquals("tester", Sp.getString("name"));
        assertEquals("secret", Sp.getString("pass_db"));
        assertEquals(MainActivity.class.getName(), next(loading));
    }

    @Test
    public void loginOrSiginChecksEveryFieldThenStoresTheUser() {
        loginOrSigin screen = Robolectric.buildActivity(loginOrSigin.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.relativeLayout_sigin).getVisibility());
        screen.findViewById(R.id.ibt_sigin).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout_sigin).getVisibility());

        sure(screen, R.id.bt_sigin_sure, R.string.name_not_null);
        type(screen, R.id.edit_name, "tester");
        sure(screen, R.id.bt_sigin_sure, R.string.pass_db_not_null);
        type(screen, R.id.edit_pass_db, "secret");
        sure(screen, R.id.bt_sigin_sure, R.string.repass_db_not_match);
        type(screen, R.id.edit_repass_db, "secret");
        sure(screen, R.id.bt_sigin_sure, R.string.pass_unlock_not_null);
        type(screen, R.id.edit_pass_unlock, "1234");
        sure(screen, R.id.bt_sigin_sure, R.string.preass_unlock_not_match);

        assertEquals("defult_result_string", Sp.getString("name"));
        type(screen, R.id.edit_repass_unlock, "1234");
        screen.findViewById(R.id.bt_sigin_sure).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("tester", Sp.getString("name"));
        assertEquals("secret", Sp.getString("pass_db"));
        assertEquals("1234", Sp.getString("pass_unlock"));
    }
}
