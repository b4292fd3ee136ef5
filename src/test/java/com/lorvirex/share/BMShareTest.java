/*
 * Robolectric tests of BMShare's share grid and of what each cell leads to. Each test builds a
 * bare Activity and starts a StandInServer on a free port serving stubs/server/data, and points
 * EventManager's base URL at it. It also sets the share data and a listener for
 * PLATFORM_WXSESSION. A test switches platforms on through Settings, opens the grid with show()
 * and taps a cell. awaitAnswer then pumps the main looper until no progress dialog is showing, and
 * the test checks the started intents and toasts. The server is stopped after every test, and one
 * test stops it early to reach the failure path.
 */
package com.lorvirex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.lorvirex.AnalyticsTest;
import com.lorvirex.EventManager;
import com.lorvirex.analytics.domain.response.SharePlatform;
import com.lorvirex.common.util.Settings;
import com.lorvirex.share.activity.MWWXEntryActivity;
import com.lorvirex.share.activity.ShareActivity;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.ShareData;
import com.quaviro.AppServStandIn;
import com.quaviro.R;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BMShareTest {

    private Activity act;
    private StandInServer standIn;
    private BMShare share;
    /**
     * Collects each value the PLATFORM_WXSESSION listener receives; the first share test expects
     * exactly one entry, 1, right after the tap and before the server has answered.
     */
    private final List<Integer> preShared = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AnalyticsTest.resetSettings();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 lets the server pick any free port, read back through port() when the base URL is
        // built on the next line.
        standIn = new StandInServer(0, Paths.get("stubs/server/data"));
        // EventManager.baseUrl is static, so every setUp must overwrite it with this test's own
        // port or requests would go to an earlier, stopped server.
        EventManager.baseUrl = "http://127.0.0.1:" + standIn.port() + "/sdk/";
        share = new BMShare(act, "window1");
        share.setShareData(new ShareData("标题", "正文", "http://apps.p2p-app.example/p/1"));
        share.addListener(BMPlatform.PLATFORM_WXSESSION, preShared::add);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private void openPlatforms() {
        // Without a SharePlatform stored here, show() only toasts, as showWithoutPlatformsToasts
        // checks, and no grid opens for tap to find.
        Settings.getInstance(act).setSharePlatform(new SharePlatform("wx1", "qq1", null));
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the grid and taps the cell at position. */
    private void tap(int position) {
        share.show();
        Dialog grid = ShadowDialog.getLatestDialog();
        GridView cells = grid.findViewById(R.id.share_grid);
        // A null view with the position doubling as id is enough to drive the grid's item listener
        // as a touch would.
        cells.performItemClick(null, position, position);
        // Every tap must close the grid before the network answer arrives, so each caller starts
        // from a dismissed dialog.
        assertFalse(grid.isShowing());
    }

    /** Runs the main looper until the share data has been answered. */
    private void awaitAnswer() throws Exception {
        // Ends once the latest dialog is not a ProgressDialog or is no longer showing; if the
        // answer never closes the progress dialog, await fails after ten seconds.
        AppServStandIn.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void showWithoutPlatformsToasts() {
        share.show();
        assertEquals("此活动后台分享平台已全部关闭。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showOpensTheGridOfOpenedPlatforms() {
        openPlatforms();
        share.show();
        GridView cells = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        // With platforms switched on the grid shows four cells, and the tests below tap positions
        // 0, 1 and 2.
        assertEquals(4, cells.getAdapter().getCount());
        assertEquals("微信好友", cells.getAdapter().getItem(0));
        assertEquals("QQ空间", cells.getAdapter().getItem(3));
    }

    @Test
    public void wechatSessionFetchesShareDataAndHandsItToWechat() throws Exception {
        openPlatforms();
        tap(0);
        // The listener is called on the tap itself, before awaitAnswer, with the value 1.
        assertEquals(1, (int) preShared.get(0));
        awaitAnswer();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(MWWXEntryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(BMPlatform.PLATFORM_WXSESSION, started.getSerializableExtra("platform"));
        assertTrue(started.getBooleanExtra("fromShare", false));
        String realUrl = started.getStringExtra("realUrl");
        // The real URL is the share URL with a share_id query appended after the server answers;
        // passing realUrl as the message prints it if the prefix check fails.
        assertTrue(realUrl, realUrl.startsWith("http://apps.p2p-app.example/p/1?share_id="));

        // Creating the entry activity from the very intent the tap started checks the second hop:
        // it must send the body text, a space and the real URL to the target package, then finish.
        MWWXEntryActivity entry = Robolectric.buildActivity(MWWXEntryActivity.class, started).create().get();
        Intent send = shadowOf(entry).getNextStartedActivity();
        assertEquals("com.tencent.mm", send.getPackage());
        assertEquals("正文 " + realUrl, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void qqNeedsQQInstalled() throws Exception {
        openPlatforms();
        // The app behind position 2 is not installed yet, so the first tap ends in a toast and
        // starts nothing; after install the same tap goes through ShareActivity.
        tap(2);
        awaitAnswer();
        assertEquals("未安装QQ。。。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        install("com.tencent.mobileqq");
        tap(2);
        awaitAnswer();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        ShareActivity qq = Robolectric.buildActivity(ShareActivity.class, started).create().get();
        assertEquals("com.tencent.mobileqq", shadowOf(qq).getNextStartedActivity().getPackage());
    }

    @Test
    public void shareSdkOpenSharesThroughShareSdk() throws Exception {
        openPlatforms();
        // With the SDK flag on and the target package installed, position 1 sends an implicit
        // intent, with no component, carrying a platform name extra.
        Settings.getInstance(act).setShareSDKOpen(true);
        install("com.tencent.mm");
        tap(1);
        awaitAnswer();
        Intent send = shadowOf(act).getNextStartedActivity();
        assertEquals("com.tencent.mm", send.getPackage());
        assertNull(send.getComponent());
        assertEquals("WechatMoments", send.getStringExtra("sharesdk_platform"));
    }

    @Test
    public void serverDownToastsAndClosesTheProgress() throws Exception {
        openPlatforms();
        // Stopping the server before the tap makes the share data request fail; the progress
        // dialog must still close, or awaitAnswer would time out.
        standIn.stop();
        tap(0);
        awaitAnswer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取分享数据失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
