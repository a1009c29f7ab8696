/*
 * Checks a fresh install. With empty preferences, Unlock starts Loading and finishes itself.
 * Loading, built from that intent, then shows the privacy protocol text in its dialog.
 */
package com.telnoren.mimamen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestState.reset();
    }

    @Test
    public void freshInstallGoesFromLauncherToLoadingAndShowsThePrivacyAgreement() {
        Unlock unlock = Robolectric.buildActivity(Unlock.class).setup().get();
        Intent next = shadowOf(unlock).getNextStartedActivity();
        assertEquals(Loading.class.getName(), next.getComponent().getClassName());
        assertTrue(unlock.isFinishing());

        Loading loading = Robolectric.buildActivity(Loading.class, next).setup().get();
        // The dialog is shown through the main looper, so the looper must run before the latest
        // dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(loading.getString(R.string.protocol), dialog.getMessage().toString());
    }
}
