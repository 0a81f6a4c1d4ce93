/*
 * Exercises MainActivity's frame: the bottom tabs and the pager they drive, the back key, and the
 * update offer shown at start with its download. A tab counts as lit when its text colour equals
 * LIT. The update tests grant storage permission, tap the offer's 立即更新 button and then pump the
 * main looper in 5 ms steps, up to 2000 rounds, until the download ends. One download ends in a
 * System.exit that a SecurityManager turns into an exception; the other ends in a failure toast.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.HomeSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.widget.UpdateProgressDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.security.Permission;

import stubserver.ShopServer;

public class MainShellTest extends AppTestBase {

    /**
     * lit compares a tab text's current colour with this value exactly, so any other shade counts
     * as unlit.
     */
    private static final int LIT = Color.parseColor("#f55728");

    private static boolean lit(Activity activity, int tabText) {
        return ((TextView) activity.findViewById(tabText)).getCurrentTextColor() == LIT;
    }

    @Test
    public void tabsSwitchThePagerAndTheHighlight() {
        MainActivity activity = start(null, null);
        ViewPager pager = activity.findViewById(R.id.vPager);
        assertTrue(lit(activity, R.id.tvTab1));

        // tab 4 asks for page 3 of the two pages made
        tap(activity.findViewById(R.id.llTab4));
        // ViewPager clamps the request to its last page, index 1, yet the highlight still moves to
        // tab 4.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(lit(activity, R.id.tvTab4));
        assertFalse(lit(activity, R.id.tvTab1));

        tap(activity.findViewById(R.id.llTab2));
        // Tab 2 shows the same page as tab 4, so only the highlight changes here.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(lit(activity, R.id.tvTab2));
        assertFalse(lit(activity, R.id.tvTab4));

        tap(activity.findViewById(R.id.llTab1));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(lit(activity, R.id.tvTab1));

        // a swipe to the next page lights its tab
        pager.beginFakeDrag();
        // A leftward drag of 70% of the width passes the halfway point, so the pager settles on
        // the next page; advance lets the settle finish before the checks.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        advance(600);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(lit(activity, R.id.tvTab2));
        assertFalse(lit(activity, R.id.tvTab1));
    }

    @Test
    public void firstBackPressAsksForASecond() {
        MainActivity activity = start(null, null);
        // A single back press only shows a toast and leaves the activity open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateDownloadsAndRefusesAnUnsignedPackage() {
        // Write-storage permission is granted before the activity starts, since the download
        // writes to external storage, where the last check looks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start(null, null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertNotNull(find(offer.getWindow().getDecorView(), "软件更新"));
        TextView update = find(offer.getWindow().getDecorView(), "立即更新");

        SecurityManager old = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException carrying the status, so an exit
        // ends the wait loop below instead of the test JVM; checkPermission is emptied so that
        // nothing else is blocked. The old manager is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            update.performClick();
            UpdateProgressDialog progress = (UpdateProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            try {
                // 2000 rounds of idling plus a 5 ms sleep give the background download about ten
                // seconds; reaching the end of the loop means no exit came.
                for (int i = 0; i < 2000; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    sleep(5);
                }
                fail("the download never ended");
            } catch (SecurityException exit) {
                assertEquals("exit 0", exit.getMessage());
            }
            assertFalse(progress.isShowing());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(shows(activity, "安装包校验失败"));
        // The refused package must not be left in external storage under its download name.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xiao2_custom.apk").exists());
    }

    @Test
    public void aFailedDownloadClosesItsProgressAndSaysSo() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the server that offered the update is gone when the download starts
        ShopServer gone = ShopServer.start(0);
        // The activity starts against this server so that the update is offered, and the server is
        // stopped before the tap, so the download has nowhere to fetch from.
        URLConfig.BASEADDRESS = gone.baseAddress();
        MainActivity activity = start(null, null);
        Dialog offer = ShadowDialog.getLatestDialog();
        gone.stop();
        find(offer.getWindow().getDecorView(), "立即更新").performClick();
        UpdateProgressDialog progress = (UpdateProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The loop stops as soon as the failure text shows, so a quick failure doesn't wait the
        // full ten seconds.
        for (int i = 0; i < 2000 && !shows(activity, "下载失败"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(5);
        }
        assertTrue(shows(activity, "下载失败"));
        assertFalse(progress.isShowing());
    }
}
