package com.weltenor.sdk.login.presenter;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import android.content.ClipboardManager;

import com.alranix.service.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Help: the question mark on the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCallbackTest {

    @Test
    public void helpShowsTheAnnouncementAndCopiesTheQq() throws Exception {
        freshProcess();
        server.announcement = "停服维护公告";
        server.customerServiceQq = "80055501";
        start();
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_question");
        assertEquals("停服维护公告", text("weltenor_customservice_notice"));
        tap("weltenor_customservice_copy_qq");
        ClipboardManager clipboard = top().getSystemService(ClipboardManager.class);
        // The number lands as the clipboard's first item, and a toast reading "复制成功" confirms the
        // copy.
        assertEquals("80055501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
