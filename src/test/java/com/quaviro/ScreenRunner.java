/*
 * Runs MainActivity under Robolectric with native graphics against a StandInServer, reached
 * through the JVM proxy properties that AppServStandIn.start sets. It can first click a toolbar
 * menu entry chosen by title, then lets two rounds of answers arrive and lays the screen out after
 * each. Finally it prints every visible non-empty text and writes the decor view to
 * target/screen.png. The finally block clears the proxy properties and stops the server even when
 * drawing or saving throws.
 */
package com.quaviro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Not a test: the host's part of a run. Starts the stand-in, runs MainActivity (optionally picks
 * the menu entry named by -Dscreen.menu), prints the texts on the screen and saves
 * target/screen.png. mvn -B test -Dtest=ScreenRunner [-Dscreen.menu=散标]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRunner {

    @Test
    public void show() throws Exception {
        StandInServer standIn = AppServStandIn.start();
        try {
            MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
            String entry = System.getProperty("screen.menu");
            if (entry != null) {
                // The title comes from -Dscreen.menu; with the property unset the first screen is
                // captured as it opens.
                click(act, ((Toolbar) act.findViewById(R.id.main_toolbar)).getMenu(), entry);
            }
            View root = act.getWindow().getDecorView();
            // once for the list's answer, once more for the images its rows then ask for
            for (int pass = 0; pass < 2; pass++) {
                long end = System.currentTimeMillis() + 2000;
                // The condition only turns true after two seconds, so this just pumps the main
                // looper for that long while network threads answer; it stays well inside await's
                // ten-second limit.
                AppServStandIn.await(() -> System.currentTimeMillis() > end);
                // the image loader delivers its answers 100 ms late
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Measuring at the decor view's current size makes rows added by the answers get
                // views before the next pass and before drawing.
                root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                root.layout(0, 0, root.getWidth(), root.getHeight());
            }
            print(root);
            // The bitmap matches the decor view's size; the NATIVE graphics mode on the class is
            // what lets draw fill it with real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/screen.png");
        } finally {
            AppServStandIn.stop(standIn);
        }
    }

    /**
     * Walks the menu depth first and clicks every item whose title matches, searching submenus
     * only of items that do not match; several matches each get clicked.
     */
    private static void click(MainActivity act, Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                shadowOf(act).clickMenuItem(item.getItemId());
            } else if (item.hasSubMenu()) {
                click(act, item.getSubMenu(), title);
            }
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside hidden containers
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
