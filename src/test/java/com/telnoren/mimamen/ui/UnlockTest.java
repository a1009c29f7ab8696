/*
 * Robolectric tests of the Unlock keypad screen, checking that the stored code "123" opens
 * MainActivity, that wrong codes clear the field, vibrate and lock the keypad for longer each
 * time, that the lock survives rebuilding the activity, and that recovery through FindUserPass
 * sets a new code. Before each test, setUp resets TestState and seeds Sp, then builds a fresh
 * activity. The helpers press keys, read the tip and keypad state, and move the main looper clock
 * forward so timed lockouts can run out without real waiting.
 */
package com.telnoren.mimamen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    /**
     * Indexed by digit, so KEYS[c - '0'] turns a character '0' to '9' into its button id.
     */
    static final int[] KEYS = {R.id.ibt_num0, R.id.ibt_num1, R.id.ibt_num2, R.id.ibt_num3, R.id.ibt_num4,
            R.id.ibt_num5, R.id.ibt_num6, R.id.ibt_num7, R.id.ibt_num8, R.id.ibt_num9};

    ActivityController<Unlock> controller;
    Unlock unlock;

    @Before
    public void setUp() {
        // The Sp values are written before buildActivity, so the activity already finds a user,
        // version and unlock code when it is created.
        TestState.reset();
        Sp.put("name", "tester");
        Sp.put("version", MyApplication.getVersion());
        Sp.put("pass_unlock", "123");
        controller = Robolectric.buildActivity(Unlock.class).setup();
        unlock = controller.get();
    }

    /**
     * '<' clicks the back key and any other character is taken as a digit; a character outside '0'
     * to '9' throws ArrayIndexOutOfBoundsException.
     */
    void press(String keys) {
        for (char c : keys.toCharArray()) {
            unlock.findViewById(c == '<' ? R.id.ibt_back : KEYS[c - '0']).performClick();
        }
    }

    String tip() {
        return ((TextView) unlock.findViewById(R.id.tv_tip)).getText().toString();
    }

    /**
     * The 5 key stands in for the whole keypad when checking whether input is locked.
     */
    boolean enabled() {
        return unlock.findViewById(R.id.ibt_num5).isEnabled();
    }

    /**
     * idleFor moves the main looper clock forward and runs tasks that fall due, so a countdown of
     * several minutes runs instantly.
     */
    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * For example, locked(3, 30) joins error_num_more_than, "3", pelase_at, "30" and second_retry.
     */
    String locked(int errors, int seconds) {
        return unlock.getString(R.string.error_num_more_than) + errors + unlock.getString(R.string.pelase_at)
                + seconds + unlock.getString(R.string.second_retry);
    }

    @Test
    public void theRightDigitsOpenMainActivity() {
        // The back key removes the second "2", so the digits entered are 1, 2, 3, which is the
        // stored code.
        press("12<23");
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void aWrongCodeClearsTheFieldShowsTheErrorAndVibrates() {
        press("12");
        assertEquals("12", ((TextView) unlock.findViewById(R.id.tv_pass_num)).getText().toString());
        // The third digit completes a wrong three-digit code "124", so the field is cleared
        // instead of showing it.
        press("4");
        assertEquals("", ((TextView) unlock.findViewById(R.id.tv_pass_num)).getText().toString());
        assertEquals(unlock.getString(R.string.unlock_pass_error), tip());
        Vibrator vibrator = (Vibrator) unlock.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        assertFalse(unlock.isFinishing());
    }

    @Test
    public void wrongCodesLockTheKeypadFor30Then180SecondsThenUntilRecovery() {
        // Two wrong codes leave the keypad enabled; the third turns on the 30 second lock.
        press("111222");
        assertTrue(enabled());
        press("333");
        assertFalse(enabled());
        assertEquals(locked(3, 30), tip());
        wait(29);
        assertFalse(enabled());
        wait(1);
        assertTrue(enabled());
        assertEquals(unlock.getString(R.string.please_input_pass_again), tip());

        // Three more wrong codes bring the count to 6, and the lock grows to 180 seconds.
        press("111222333");
        assertEquals(locked(6, 180), tip());
        wait(180);
        assertTrue(enabled());

        // Four more wrong codes bring the count to 10; from then on no wait unlocks the keypad,
        // and the tip points to recovery.
        press("111222333444");
        assertFalse(enabled());
        assertEquals(unlock.getString(R.string.error_num_more_than) + 10
                + unlock.getString(R.string.please_connect_user_to_getback_pass), tip());
        wait(3600);
        assertFalse(enabled());

        // Destroying and rebuilding the activity shows that the lock is kept outside the activity
        // instance.
        controller.pause().stop().destroy();
        wait(601);
        controller = Robolectric.buildActivity(Unlock.class).setup();
        unlock = controller.get();
        assertFalse(enabled());
    }

    @Test
    public void leavingAndComingBackKeepsTheCountAndTheWait() {
        press("111222333");
        wait(10);
        controller.pause().stop().destroy();
        wait(5);
        controller = Robolectric.buildActivity(Unlock.class).setup();
        unlock = controller.get();
        assertFalse(enabled());
        // 10 seconds pass with the activity open and 5 while it is gone, so 30 - 10 - 5 leaves 15
        // seconds.
        assertEquals(locked(3, 15), tip());
        wait(15);
        assertTrue(enabled());
    }

    @Test
    public void forgetOpensRecoveryWhichIsDisabledWithoutQuestions() {
        // No hint questions are stored in this test, so recovery shows no_question and disables
        // its inputs and its button.
        unlock.findViewById(R.id.ibt_forget).performClick();
        assertEquals(FindUserPass.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        FindUserPass find = Robolectric.buildActivity(FindUserPass.class).setup().get();
        assertEquals(find.getString(R.string.no_question), ((EditText) find.findViewById(R.id.edit_answer1)).getHint().toString());
        assertFalse(find.findViewById(R.id.bt_sure).isEnabled());
        assertFalse(find.findViewById(R.id.edit_answer1).isEnabled());
        assertFalse(find.findViewById(R.id.edit_repass).isEnabled());
    }

    @Test
    public void recoveryChecksTheAnswersAndTheKeypadThenTakesTheNewPassword() {
        Sp.put("hint_question1", "pet?");
        Sp.put("hint_question2", "city?");
        Sp.put("answer1", "cat");
        Sp.put("answer2", "oslo");
        // The keypad is locked first, so the test can check that recovery clears the error count.
        press("111222333");
        unlock.findViewById(R.id.ibt_forget).performClick();
        controller.pause();

        FindUserPass find = Robolectric.buildActivity(FindUserPass.class).setup().get();
        assertEquals("pet?", ((EditText) find.findViewById(R.id.edit_answer1)).getHint().toString());
        FirstRunTest.type(find, R.id.edit_answer1, "dog");
        FirstRunTest.sure(find, R.id.bt_sure, R.string.answer_error);
        FirstRunTest.type(find, R.id.edit_answer1, "cat");
        ShadowToast.reset();
        // The first answer is now right, but the second is still empty, so the answer error
        // appears again.
        FirstRunTest.sure(find, R.id.bt_sure, R.string.answer_error);
        FirstRunTest.type(find, R.id.edit_answer2, "oslo");
        FirstRunTest.sure(find, R.id.bt_sure, R.string.pass_not_null);
        FirstRunTest.type(find, R.id.edit_pass, "4567");
        FirstRunTest.sure(find, R.id.bt_sure, R.string.repass_not_match_pass);
        // A failed confirmation must leave the old code in place.
        assertEquals("123", Sp.getString("pass_unlock"));
        FirstRunTest.type(find, R.id.edit_repass, "4567");
        find.findViewById(R.id.bt_sure).performClick();
        assertTrue(find.isFinishing());
        assertEquals("4567", Sp.getString("pass_unlock"));
        // The default of -1 tells a missing key apart from a stored zero.
        assertEquals(0, Sp.getInt("pass_error_num", -1));
        assertEquals(0, Sp.getInt("wait_time_least", -1));

        // Resuming the Unlock screen shows that the reset count has unlocked the keypad and that
        // the new code is accepted.
        controller.resume();
        assertTrue(enabled());
        press("4567");
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }
}
