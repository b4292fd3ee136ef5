/*
 * Robolectric tests of MainActivity's list screens, each run against a StandInServer that
 * AppServStandIn.start reaches through the JVM proxy properties. open() builds the activity and
 * waits for the first list's two rows, and menu clicks switch to other lists. awaitRows pumps the
 * main looper until the adapter holds an exact count, then lays the list out at 480 by 800 so that
 * row and text can find bound view holders. Clicks are checked through the intents they start or
 * the toasts they show. The product B test reaches ItemTouchHelper's callback by reflection to
 * drive a move and a swipe.
 */
package com.quaviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.AppServStandIn;
import com.quaviro.R;
import com.quaviro.adatper.UltimateProductBAdapter;
import com.quaviro.comm.UserSharedPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
public class MainActivityTest {

    private StandInServer standIn;
    private MainActivity act;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        standIn = AppServStandIn.start();
    }

    @After
    public void tearDown() {
        AppServStandIn.stop(standIn);
    }

    private void open() throws Exception {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = act.findViewById(R.id.main_list);
        awaitRows(2);
    }

    /** Waits for count rows from AppServ, then lays the list out. */
    private void awaitRows(int count) throws Exception {
        // The count must match exactly, so a list that overshoots keeps waiting until await fails
        // after ten seconds; layout follows because findViewHolderForAdapterPosition only finds
        // rows that are bound and laid out.
        AppServStandIn.await(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private View row(int position) {
        // Positions outside the 800 pixel window have no view holder, so this throws a
        // NullPointerException for them.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void startsWithTheProductAList() throws Exception {
        open();
        assertEquals("日日生财1号", text(0, R.id.item_product_a_productName));
        assertEquals("9.0%", text(1, R.id.item_product_a_rate));
        assertEquals("已满额", text(1, R.id.item_product_a_btn));
        assertEquals("1000元", text(1, R.id.item_product_a_beginAmount));
        row(0).performClick();
        Intent detail = nextStarted();
        assertEquals(ProductAActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A1", detail.getStringExtra("pid"));
    }

    @Test
    public void productBListDragsAndSwipes() throws Exception {
        open();
        shadowOf(act).clickMenuItem(R.id.main_product_b);
        awaitRows(4);
        assertEquals("车贷周转001", text(0, R.id.item_product_b_borrowTitle));
        assertEquals("50元", text(0, R.id.item_product_b_beginAmount));
        assertEquals("3个月", text(0, R.id.item_product_b_period));
        assertEquals("已满标", text(1, R.id.item_product_b_btn));
        row(0).performClick();
        // Logged out, a product B row click only toasts.
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());

        // The touch helper is expected to be the list's first item decoration; mCallback is
        // private in ItemTouchHelper, hence the reflection.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        UltimateProductBAdapter adapter = (UltimateProductBAdapter) list.getAdapter();
        // Moving row 0 onto row 1 swaps B1 and B2 in the adapter; swiping the new first row, B2,
        // then removes it, leaving three rows with B1 first.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("B2", adapter.getItem(0).getId());
        assertEquals("B1", adapter.getItem(1).getId());
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(3, adapter.getItemCount());
        assertEquals("B1", adapter.getItem(0).getId());
    }

    @Test
    public void newsListOpensNewsDetail() throws Exception {
        open();
        shadowOf(act).clickMenuItem(R.id.main_news);
        awaitRows(4);
        assertEquals("平台运营报告", text(0, R.id.news_title));
        ImageView logo = row(0).findViewById(R.id.news_pic);
        // The row image arrives through its own request after the row text, so the click waits
        // until a drawable is set.
        AppServStandIn.await(() -> logo.getDrawable() != null);
        row(0).performClick();
        Intent detail = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N1", detail.getStringExtra("0"));
    }

    @Test
    public void recordsOpenLoginWhenLoggedOut() throws Exception {
        open();
        shadowOf(act).clickMenuItem(R.id.main_records_a);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recordsALoadTheNextPageAtTheEnd() throws Exception {
        // A stored token is what makes the records entry load records instead of opening
        // LoginActivity, as recordsOpenLoginWhenLoggedOut shows.
        UserSharedPreferences.setUserToken(RuntimeEnvironment.getApplication(), "tk-13800138000");
        open();
        shadowOf(act).clickMenuItem(R.id.main_records_a);
        awaitRows(20);
        assertEquals("清算总额100元", text(0, R.id.item_invest_manage_a_investAmount));
        // the footer: a null entry inserted at the end while the next page loads
        final List<String> inserted = new ArrayList<>();
        // Logs each insert as start:viewType; after the second page only one insert is expected,
        // the footer at 20 with view type 0, while loaded row 39 has type 1.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + ":" + list.getAdapter().getItemViewType(start));
            }
        });
        // Scrolling far past the end brings the last row into view, which starts loading the next
        // page.
        list.scrollBy(0, 100000);
        awaitRows(40);
        assertEquals(Arrays.asList("20:0"), inserted);
        assertEquals(1, list.getAdapter().getItemViewType(39));

        list.scrollBy(0, 100000);
        // The third page adds only five rows, 45 in all; the next scroll then must not grow the
        // list, so a single idle is used instead of a wait.
        awaitRows(45);
        list.scrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(45, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // Scrolling back and laying out again binds rows 0 to 2, so row(2) finds a view holder.
        awaitRows(45);

        assertEquals("待收本金300元", text(2, R.id.item_invest_manage_a_investAmount));
        row(2).findViewById(R.id.item_invest_manage_a_btn).performClick();
        Intent transfer = nextStarted();
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("RA03", transfer.getStringExtra("id"));
    }

    @Test
    public void recordsBShowTheUsersRecords() throws Exception {
        UserSharedPreferences.setUserToken(RuntimeEnvironment.getApplication(), "tk-13800138000");
        open();
        shadowOf(act).clickMenuItem(R.id.main_records_b);
        awaitRows(20);
        assertEquals("散标001", text(0, R.id.item_invest_manage_b_productName));
        assertEquals("计息，投资金额500元", text(0, R.id.item_invest_manage_b_investAmount));
        // Loading records B starts no activity on its own.
        assertNull(nextStarted());
    }

    @Test
    public void newsCenterEntryOpensIt() throws Exception {
        open();
        shadowOf(act).clickMenuItem(R.id.main_news_center);
        assertEquals(NewsCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
