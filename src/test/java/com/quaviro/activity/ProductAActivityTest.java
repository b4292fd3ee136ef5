/*
 * Robolectric tests of ProductAActivity and of logging in through LoginActivity, each run against
 * a StandInServer reached through the JVM proxy properties. open() passes pid and canAmount extras
 * and pumps the main looper until the product name is filled in from the server's answer. logIn
 * types a mobile number and password, clicks, and waits for any toast. Login state is read back
 * through CheckLogin. The invest, share and offline paths are checked through the intents started
 * and the latest toast.
 */
package com.quaviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.AppServStandIn;
import com.quaviro.R;
import com.quaviro.comm.CheckLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProductAActivityTest {

    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        standIn = AppServStandIn.start();
    }

    @After
    public void tearDown() {
        AppServStandIn.stop(standIn);
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static ProductAActivity open(String pid, String canAmount) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductAActivity.class)
                .putExtra("pid", pid).putExtra("canAmount", canAmount);
        final ProductAActivity act = Robolectric.buildActivity(ProductAActivity.class, intent).setup().get();
        // The name starts empty, so a non-empty name shows the answer was applied; a pid the
        // server has no data for would fail here after ten seconds, which is why
        // unknownPidShowsNothing builds its activity by hand.
        AppServStandIn.await(() -> !text(act, R.id.product_a_productName).isEmpty());
        return act;
    }

    /** Logs in through LoginActivity; returns the last toast. */
    static String logIn(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Any toast ends the wait, whether login succeeded or was refused, so the caller tells the
        // two apart by the returned text.
        AppServStandIn.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsEachProductFromAppServ() throws Exception {
        ProductAActivity a1 = open("A1", "50000");
        assertEquals("日日生财1号", text(a1, R.id.product_a_productName));
        assertEquals("已有128人投资", text(a1, R.id.product_a_personCount));
        assertEquals("8.5%", text(a1, R.id.product_a_rate));
        assertEquals("50000元", text(a1, R.id.product_a_canAmount));
        assertEquals("100元", text(a1, R.id.product_a_beginAmount));
        assertEquals("随存随取，按日计息。", text(a1, R.id.product_a_desc).trim());

        ProductAActivity a2 = open("A2", "0");
        assertEquals("日日生财2号", text(a2, R.id.product_a_productName));
        assertEquals("已有356人投资", text(a2, R.id.product_a_personCount));
        assertEquals("0元", text(a2, R.id.product_a_canAmount));
        assertEquals("1000元", text(a2, R.id.product_a_beginAmount));
        assertEquals("已满额", text(a2, R.id.product_a_btn));
    }

    @Test
    public void investLoggedOutToastsAndOpensLogin() throws Exception {
        ProductAActivity act = open("A1", "50000");
        act.findViewById(R.id.product_a_btn).performClick();
        assertEquals("请登录后抢购", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Logged out, the button both toasts and starts LoginActivity, and the product screen
        // finishes itself.
        assertTrue(act.isFinishing());
    }

    @Test
    public void investAfterLoginOpensDoInvest() throws Exception {
        // The returned toast shows the request has finished; CheckLogin then confirms the login
        // was stored for the app.
        assertEquals("登录成功", logIn("13800138000", "123456"));
        assertTrue(CheckLogin.isLogin(RuntimeEnvironment.getApplication()));

        ProductAActivity act = open("A1", "50000");
        act.findViewById(R.id.product_a_btn).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(DoInvestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("A1", started.getStringExtra("pid"));
        assertEquals("0", started.getStringExtra("type"));
        assertEquals("日日生财1号", started.getStringExtra("title"));
        // beginAmount goes out with two decimals, 100.00, though the screen shows it as 100
        // followed by a unit; type and canAmount are passed as strings too.
        assertEquals("100.00", started.getStringExtra("beginAmount"));
        assertEquals("50000", started.getStringExtra("canAmount"));

        DoInvestActivity invest = Robolectric.buildActivity(DoInvestActivity.class, started).setup().get();
        assertTrue(text(invest, R.id.detail_text).contains("title: 日日生财1号"));
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        assertEquals("手机号或密码错误", logIn("13800138000", "wrong"));
        assertFalse(CheckLogin.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void unknownPidShowsNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductAActivity.class)
                .putExtra("pid", "A404").putExtra("canAmount", "1");
        ProductAActivity act = Robolectric.buildActivity(ProductAActivity.class, intent).setup().get();
        // No name is expected, so there is no condition to wait on: the fixed sleep gives the
        // network thread time to answer, and await with a condition that is always true idles the
        // main looper once to deliver it.
        Thread.sleep(500);
        AppServStandIn.await(() -> true);
        assertEquals("", text(act, R.id.product_a_productName));
    }

    @Test
    public void withoutNetworkToasts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the toast is shown during setup(), so the test needs no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductAActivity.class)
                .putExtra("pid", "A1").putExtra("canAmount", "1");
        Robolectric.buildActivity(ProductAActivity.class, intent).setup();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareItemOpensTheChooser() throws Exception {
        ProductAActivity act = open("A1", "50000");
        // The share item wraps a text/plain send intent in ACTION_CHOOSER, read back from
        // EXTRA_INTENT.
        shadowOf(act).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
    }
}
