/*
 * Checks MessageStore's two recent-login lists: account/password pairs kept as a JSON object, and
 * phone numbers kept as one tab-terminated string. Each list holds at most five entries, newest
 * first. Adding an entry records it as the last login account in SdkPrefs. Removing that same
 * entry clears the stored game token, while removing any other entry leaves the token alone.
 */
package com.weltenor.sdk.multisdk.messages;

import static org.junit.Assert.*;

import android.content.Context;

import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved-account and phone lists behind the login dropdowns. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    /**
     * Robolectric's application context; prefs written through it persist across calls within a
     * test.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void savedAccountsKeepFiveNewestFirst() {
        // Six adds into a five-entry list, so acct01, the oldest, is dropped.
        for (int i = 1; i <= 6; i++) {
            MessageStore.putOldMsg(c, "acct0" + i, "pwd" + i);
        }
        // Re-adding acct03 with a new password moves it to the front instead of duplicating it, so
        // acct02 remains fifth.
        MessageStore.putOldMsg(c, "acct03", "pwd3b");
        assertEquals("{\"acct03\":\"pwd3b\",\"acct06\":\"pwd6\",\"acct05\":\"pwd5\",\"acct04\":\"pwd4\",\"acct02\":\"pwd2\"}",
                MessageStore.getOldMsg(c));
        assertEquals("acct03", SdkPrefs.getLastLoginAccount(c));

        SdkPrefs.setGameUserToken(c, "t1");
        // acct05 is not the last login account, so the token survives; acct03 is, so removing it
        // empties the token.
        MessageStore.removeOldMsg(c, "acct05");
        assertEquals("t1", SdkPrefs.getGameUserToken(c));
        MessageStore.removeOldMsg(c, "acct03");
        assertEquals("", SdkPrefs.getGameUserToken(c));
        assertEquals("{\"acct06\":\"pwd6\",\"acct04\":\"pwd4\",\"acct02\":\"pwd2\"}", MessageStore.getOldMsg(c));
    }

    @Test
    public void phonesKeepFiveNewestFirst() {
        for (int i = 1; i <= 6; i++) {
            MessageStore.addPhoneMsg(c, "1380000000" + i);
        }
        // 13800000001, added first, fell off when the sixth number arrived.
        assertEquals("13800000006\t13800000005\t13800000004\t13800000003\t13800000002\t", MessageStore.getPhoneMsg(c));
        MessageStore.addPhoneMsg(c, "13800000003");
        // Re-adding an existing number moves it to the front rather than adding it twice.
        assertTrue(MessageStore.getPhoneMsg(c).startsWith("13800000003\t13800000006\t13800000005\t"));
        assertEquals("13800000003", SdkPrefs.getLastLoginAccount(c));

        SdkPrefs.setGameUserToken(c, "t1");
        MessageStore.removePhoneMsg(c, "13800000002");
        assertEquals("t1", SdkPrefs.getGameUserToken(c));
        MessageStore.removePhoneMsg(c, "13800000003");
        assertEquals("", SdkPrefs.getGameUserToken(c));
        assertEquals("13800000006\t13800000005\t13800000004\t", MessageStore.getPhoneMsg(c));
    }
}
