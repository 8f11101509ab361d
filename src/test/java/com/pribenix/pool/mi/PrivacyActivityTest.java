/*
 * Covers the consent screen's three paths. On first launch it shows linked text and waits;
 * agreeing stores the consent flag and opens the game. Disagreeing kills the process and stores
 * nothing. With the flag already stored, it opens the game at once.
 */
package com.pribenix.pool.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Shared check that the screen started the game activity and is finishing. isFirst is true
     * when the game opens right after agreeing, and false when consent was stored earlier.
     */
    private static void assertGameOpened(PrivacyActivity activity, boolean isFirst) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails the
        // assertion instead of passing by chance.
        assertEquals(isFirst, next.getBooleanExtra("isFirst", !isFirst));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsTheLinksAndAgreeOpensTheGame() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Spanned links = (Spanned) ((TextView) activity.findViewById(R.id.privacy)).getText();
        // Four URL spans are expected, so each link in the consent text must stay clickable.
        assertEquals(4, links.getSpans(0, links.length(), URLSpan.class).length);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.privacy_agree).performClick();

        assertTrue(activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).getBoolean("userAgreementResult", false));
        assertGameOpened(activity, true);
    }

    @Test
    public void disagreeEndsTheProcessAndStoresNothing() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        activity.findViewById(R.id.privacy_disagree).performClick();

        // Ending the process here means the flag is never written, so the next launch asks for
        // consent again.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).contains("userAgreementResult"));
    }

    @Test
    public void laterLaunchGoesStraightToTheGame() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("userAgreementResult", true).commit();

        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        // The text stays empty when consent is already stored, which shows the screen skipped
        // filling in its links.
        assertEquals(0, ((TextView) activity.findViewById(R.id.privacy)).getText().length());
        assertGameOpened(activity, false);
    }
}
