/*
 * Robolectric tests of NewsCenterActivity's web view, run with no server. The URL ShadowWebView
 * last loaded is checked: it is the web_url extra when given, otherwise a default page that
 * carries the stored token. Page finish is driven by calling the registered WebViewClient by hand,
 * and back handling by toggling the shadow's canGoBack flag.
 */
package com.quaviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.quaviro.R;
import com.quaviro.comm.UserSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsCenterActivityTest {

    private static NewsCenterActivity open(String webUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCenterActivity.class);
        // Leaving the extra out is how the default page with the token is reached.
        if (webUrl != null) {
            intent.putExtra("web_url", webUrl);
        }
        return Robolectric.buildActivity(NewsCenterActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheGivenPageWithProgressUntilItFinishes() {
        NewsCenterActivity act = open("http://apps.p2p-app.example/news/1");
        WebView web = act.findViewById(R.id.news_center_webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://apps.p2p-app.example/news/1", shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, act.findViewById(R.id.news_center_progressBar).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // Robolectric's WebView never finishes a page by itself, so onPageFinished is called
        // directly to swap the progress bar for the page.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, act.findViewById(R.id.news_center_progressBar).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void loadsTheDefaultPageWithTheStoredToken() {
        UserSharedPreferences.setUserToken(RuntimeEnvironment.getApplication(), "tk-1");
        NewsCenterActivity act = open(null);
        assertEquals("https://apps.p2p-app.example/help/information.jsp?token=tk-1",
                shadowOf((WebView) act.findViewById(R.id.news_center_webView)).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheHistoryThenCloses() {
        NewsCenterActivity act = open("http://apps.p2p-app.example/news/1");
        ShadowWebView shadow = shadowOf((WebView) act.findViewById(R.id.news_center_webView));
        // One down event serves both presses; onKeyDown is called directly instead of dispatching
        // the key.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadow.setCanGoBack(true);
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(act.isFinishing());

        // With no history left, back still returns true but finishes the activity.
        shadow.setCanGoBack(false);
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(act.isFinishing());
    }

    @Test
    public void homeCloses() {
        NewsCenterActivity act = open("http://apps.p2p-app.example/news/1");
        shadowOf(act).clickMenuItem(android.R.id.home);
        assertTrue(act.isFinishing());
    }
}
