/*
 * Robolectric tests that bind each list adapter's rows in a plain Activity and check the text they
 * show and what their clicks start. Each row comes from a JSONObject built by json(), goes through
 * onCreateViewHolder and onBindViewHolder, and is read back through text(). Started activities are
 * taken from the activity's shadow with nextStarted(), and toasts from ShadowToast. Login is
 * switched mid-test with UserSharedPreferences.setUserToken, so a click before that call expects a
 * toast and no Intent, and a click after it expects an Intent. Several tests rebind one holder to
 * another position to prove a second bind undoes what the first one set.
 */
package com.quaviro.adatper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.quaviro.R;
import com.quaviro.activity.DoInvestActivity;
import com.quaviro.activity.ProductAActivity;
import com.quaviro.activity.ProductBActivity;
import com.quaviro.activity.TransferActivity;
import com.quaviro.comm.UserSharedPreferences;
import com.quaviro.entity.InvestRecordA;
import com.quaviro.entity.InvestRecordB;
import com.quaviro.entity.ProductA;
import com.quaviro.entity.ProductB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The adapters' branches: status, amount and login. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Host activity, rebuilt before each test; it is the adapters' context and the place whose
     * shadow records every started Intent.
     */
    private Activity act;
    private RecyclerView parent;

    @Before
    public void setUp() {
        // setup() takes the activity through its lifecycle so it can start activities and show
        // toasts.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Parent passed to onCreateViewHolder; the linear layout manager is attached before any
        // row is created.
        parent = new RecyclerView(act);
        parent.setLayoutManager(new LinearLayoutManager(act));
    }

    /**
     * Keys and values alternate, so json("id", "A1", "status", "1") gives
     * {"id":"A1","status":"1"}; every value goes in as a string, and an odd count fails at pairs[i
     * + 1].
     */
    private static JSONObject json(String... pairs) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put(pairs[i], pairs[i + 1]);
        }
        return json;
    }

    /**
     * The cast also covers buttons, since Button extends TextView.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes and returns the oldest Intent not yet taken, or null when none was
     * started, so one click is matched with one call.
     */
    private Intent nextStarted() {
        return shadowOf(act).getNextStartedActivity();
    }

    /**
     * Only the amount left and the safety level vary; the other fields are fixed, so the expected
     * labels below follow from them.
     */
    private static ProductA productA(String canAmount, String safeLevel) throws Exception {
        return new ProductA(json("id", "A1", "iconUrl", "http://apps.p2p-app.example/icons/a1.png",
                "productName", "日日生财1号", "beginAmount", "100.00", "canAmount", canAmount,
                "rangeRateMax", "8.5", "safeLevel", safeLevel, "personCount", "12", "curAllAmount", "1234.5"));
    }

    @Test
    public void productARowShowsAmountsAndInvestsOnlyWhenLoggedIn() throws Exception {
        ProductAAdapter adapter = new ProductAAdapter(act, Arrays.asList(productA("500.00", "1")));
        ProductAAdapter.MyViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        // The amounts show the formatting: "100.00" becomes 100元 and "1234.5" becomes 1234元.
        assertEquals("8.5%", text(holder, R.id.item_product_a_rate));
        assertEquals("100元", text(holder, R.id.item_product_a_beginAmount));
        assertEquals("本金保障", text(holder, R.id.item_product_a_safeLevel));
        assertEquals("12人", text(holder, R.id.item_product_a_personCount));
        assertEquals("1234元", text(holder, R.id.item_product_a_curAllAmount));

        // With no token saved, the buy button only shows a toast.
        holder.itemView.findViewById(R.id.item_product_a_btn).performClick();
        assertEquals("请登录后抢购", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        UserSharedPreferences.setUserToken(act, "tk");
        holder.itemView.findViewById(R.id.item_product_a_btn).performClick();
        Intent invest = nextStarted();
        assertEquals(DoInvestActivity.class.getName(), invest.getComponent().getClassName());
        // The invest Intent carries type "0" for product A (product B sends "1") along with the
        // row's canAmount.
        assertEquals("0", invest.getStringExtra("type"));
        assertEquals("500.00", invest.getStringExtra("canAmount"));

        holder.itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(ProductAActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A1", detail.getStringExtra("pid"));
    }

    @Test
    public void fullProductARowIsGrayAndARecycledRowGetsTheInvestLookBack() throws Exception {
        // Row 0 has nothing left to buy and safeLevel "1"; row 1 has 2500.00 left and safeLevel
        // "0".
        ProductAAdapter adapter = new ProductAAdapter(act,
                Arrays.asList(productA("0", "1"), productA("2500.00", "0")));
        ProductAAdapter.MyViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        Button btn = holder.itemView.findViewById(R.id.item_product_a_btn);
        assertEquals("已满额", btn.getText().toString());
        assertFalse(btn.isClickable());
        assertEquals("本金保障", text(holder, R.id.item_product_a_safeLevel));

        // Rebinding the same holder must restore text, white text color, the red_button background
        // and clickability, and clear the safety label that row 0 set.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("立即投资", btn.getText().toString());
        assertEquals(Color.WHITE, btn.getCurrentTextColor());
        assertEquals(R.drawable.red_button,
                shadowOf(btn.getBackground()).getCreatedFromResId());
        assertTrue(btn.isClickable());
        assertEquals("", text(holder, R.id.item_product_a_safeLevel));
    }

    private static ProductB productB(String status, String periodUnit) throws Exception {
        return new ProductB(json("id", "B1", "borrowTitle", "散标1号", "beginAmount", "50.00",
                "canAmount", "8000.00", "status", status, "rate", "12", "periodUnit", periodUnit,
                "period", "3", "personCount", "7", "curAllAmount", "99.5"));
    }

    /**
     * Fresh adapter over a one-item mutable list; this adapter's onCreateViewHolder takes only the
     * parent.
     */
    private UltimateProductBAdapter.MyViewHolder bindB(ProductB product) {
        UltimateProductBAdapter adapter = new UltimateProductBAdapter(new ArrayList<>(Arrays.asList(product)));
        UltimateProductBAdapter.MyViewHolder holder = adapter.onCreateViewHolder(parent);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void productBRowFollowsItsStatusAndLogin() throws Exception {
        // Status "210" is open and period unit "2" means months, so the period shows 3个月; "99.5"
        // shows as 100元.
        UltimateProductBAdapter.MyViewHolder open = bindB(productB("210", "2"));
        Button btn = open.itemView.findViewById(R.id.item_product_b_btn);
        assertEquals("立即投资", btn.getText().toString());
        assertTrue(btn.isClickable());
        assertEquals("3个月", text(open, R.id.item_product_b_period));
        assertEquals("100元", text(open, R.id.item_product_b_curAllAmount));
        // Both clicks happen before login; the checked toast is the latest, from the row click,
        // and the null Intent shows that neither click started anything.
        btn.performClick();
        open.itemView.performClick();
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        UserSharedPreferences.setUserToken(act, "tk");
        btn.performClick();
        Intent invest = nextStarted();
        assertEquals(DoInvestActivity.class.getName(), invest.getComponent().getClassName());
        assertEquals("1", invest.getStringExtra("type"));
        open.itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(ProductBActivity.class.getName(), detail.getComponent().getClassName());
        // The detail Intent passes the row's status along.
        assertEquals("210", detail.getStringExtra("status"));

        // Status "220" is full and disables the button, and unit "1" gives days; a status the
        // adapter does not know, such as "999", shows 其他.
        UltimateProductBAdapter.MyViewHolder full = bindB(productB("220", "1"));
        assertEquals("已满标", text(full, R.id.item_product_b_btn));
        assertFalse(full.itemView.findViewById(R.id.item_product_b_btn).isClickable());
        assertEquals("3天", text(full, R.id.item_product_b_period));
        assertEquals("其他", text(bindB(productB("999", "1")), R.id.item_product_b_btn));
    }

    @Test
    public void productBListWithAHeaderBindsItsLastProduct() throws Exception {
        UltimateProductBAdapter adapter = new UltimateProductBAdapter(
                new ArrayList<>(Arrays.asList(productB("210", "2"), productB("220", "1"))));
        // A custom header adds one to the count: 2 products plus the header give 3.
        adapter.setCustomHeaderView(new UltimateRecyclerView.CustomRelativeWrapper(act));
        assertEquals(3, adapter.getItemCount());
        UltimateProductBAdapter.MyViewHolder holder = adapter.onCreateViewHolder(parent);
        // Position 2 binds the second product (status "220"), so positions after the header are
        // shifted by one.
        adapter.onBindViewHolder(holder, 2);
        assertEquals("已满标", text(holder, R.id.item_product_b_btn));
    }

    @Test
    public void investRecordARowsFollowStatusAndRedemption() throws Exception {
        // The null third entry checks how the adapter handles a missing record: getItemViewType
        // gives 0 for it.
        List<InvestRecordA> data = new ArrayList<>(Arrays.asList(
                new InvestRecordA(json("id", "R1", "status", "1", "productName", "日日生财1号", "investTime", "2026-01-01",
                        "investAmount", "100", "collectedInterest", "2", "redempFlag", "1")),
                new InvestRecordA(json("id", "R2", "status", "3", "productName", "日日生财2号", "investTime", "2026-01-02",
                        "investAmount", "200", "collectedInterest", "3", "redempFlag", "0")),
                null));
        InvestRecordAAdapter adapter = new InvestRecordAAdapter(data, parent);
        assertEquals(0, adapter.getItemViewType(2));
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(first, 0);
        // Status "1" with redempFlag "1" labels the amount as principal due, shows the interest,
        // and shows a transfer button.
        assertEquals("待收本金100元", text(first, R.id.item_invest_manage_a_investAmount));
        assertEquals("累计收益2元", text(first, R.id.item_invest_manage_a_collectedInterest));
        View btn = first.itemView.findViewById(R.id.item_invest_manage_a_btn);
        assertEquals(View.VISIBLE, btn.getVisibility());
        btn.performClick();
        // Tapping transfer opens TransferActivity with the record id.
        Intent transfer = nextStarted();
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("R1", transfer.getStringExtra("id"));

        // Status "3" with redempFlag "0" relabels the amount as transfer amount, clears the
        // interest and hides the same button view with GONE.
        adapter.onBindViewHolder(first, 1);
        assertEquals("转让金额200元", text(first, R.id.item_invest_manage_a_investAmount));
        assertEquals("", text(first, R.id.item_invest_manage_a_collectedInterest));
        assertEquals(View.GONE, btn.getVisibility());
    }

    @Test
    public void investRecordBRowsFollowStatus() throws Exception {
        List<InvestRecordB> data = Arrays.asList(
                new InvestRecordB(json("id", "S1", "status", "0", "productName", "散标1号", "investTime", "2026-01-01",
                        "investAmount", "100", "collectedInterest", "0")),
                new InvestRecordB(json("id", "S2", "status", "2", "productName", "散标2号", "investTime", "2026-01-02",
                        "investAmount", "300", "collectedInterest", "9")));
        InvestRecordBAdapter adapter = new InvestRecordBAdapter(data, parent);
        // The holder is created for row 0's own view type so onBindViewHolder gets the layout it
        // expects.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // Status "0" shows only the invested amount and an empty interest field.
        assertEquals("投资100元", text(holder, R.id.item_invest_manage_b_investAmount));
        assertEquals("", text(holder, R.id.item_invest_manage_b_collectedInterest));
        adapter.onBindViewHolder(holder, 1);
        // Status "2" prefixes the amount with 清算 and shows the interest collected.
        assertEquals("清算，投资金额300元", text(holder, R.id.item_invest_manage_b_investAmount));
        assertEquals("累计收益9元", text(holder, R.id.item_invest_manage_b_collectedInterest));
    }
}
