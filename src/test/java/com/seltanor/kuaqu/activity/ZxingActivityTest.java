/*
 * Calls ZxingActivity's scan-success callback directly, with no camera involved. An id the server
 * doesn't know must give a toast, leave the scanner open and start nothing; a known goods id must
 * finish the scanner and open DetailActivity with that id as "gid".
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ZxingActivityTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    @Test
    public void aScannedGoodsIdOpensItsDetailAndAnUnknownOneDoesNot() {
        ZxingActivity scanner = Robolectric.buildActivity(ZxingActivity.class).setup().get();
        // The toast count is taken first, so the wait below is for a new toast and not for one
        // left over from an earlier test.
        int toasts = ShadowToast.shownToastCount();
        scanner.onScanQRCodeSuccess("no-such-goods");
        Wait.until(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(scanner.isFinishing());
        // Null means no activity was started by the unknown id.
        assertNull(shadowOf(scanner).getNextStartedActivity());

        scanner.onScanQRCodeSuccess("101");
        Wait.until(scanner::isFinishing);
        Intent detail = shadowOf(scanner).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("gid"));
    }
}
