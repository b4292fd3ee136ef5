/*
 * Fills one RecyclerView with whichever list the options menu picks, each loaded from AppServ by a
 * POST request through the shared Volley queue. Every show method swaps in a new adapter over a
 * fresh list, and load fills that list with entities built from the answer's body.list through
 * each type's JSONObject constructor. The two record lists also page: the listener from
 * pageRecords adds a null footer entry and asks for the next page, and load removes that entry
 * when the page arrives. pageNo and totalPage are shared by all lists and hold the figures of the
 * last answer that parsed.
 */
package com.quaviro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.marshalchen.ultimaterecyclerview.itemTouchHelper.SimpleItemTouchHelperCallback;
import com.quaviro.R;
import com.quaviro.adatper.InvestRecordAAdapter;
import com.quaviro.adatper.InvestRecordBAdapter;
import com.quaviro.adatper.NewsAdapter;
import com.quaviro.adatper.OnLoadMoreListener;
import com.quaviro.adatper.ProductAAdapter;
import com.quaviro.adatper.UltimateProductBAdapter;
import com.quaviro.comm.CheckLogin;
import com.quaviro.comm.GetParams;
import com.quaviro.entity.InvestRecordA;
import com.quaviro.entity.InvestRecordB;
import com.quaviro.entity.News;
import com.quaviro.entity.ProductA;
import com.quaviro.entity.ProductB;
import com.quaviro.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页：一个列表，由菜单选择显示的内容，每种内容都从AppServ加载
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Rows asked for per page, sent as pageSize with every load.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView main_list;
    private ItemTouchHelper itemTouchHelper;//散标列表的拖动与滑动删除
    /**
     * Page number from the last answer load parsed (body.pageNo); 0 until one arrives.
     */
    private int pageNo;
    /**
     * Page count from the same answer; onLoadMore asks for more only while pageNo is below it,
     * e.g. pageNo 1 and totalPage 3 allow page 2.
     */
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        // The shared queue must exist before load calls VolleyUtils.addRequest; init does nothing
        // if it already exists.
        VolleyUtils.init(this.getApplication());
        main_list = findViewById(R.id.main_list);
        main_list.setLayoutManager(new LinearLayoutManager(this));
        // The first product list is shown on start without any menu choice.
        showProductA();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_product_a) {
            showProductA();
        } else if (id == R.id.main_product_b) {
            showProductB();
        } else if (id == R.id.main_news) {
            List<News> data = new ArrayList<News>();
            // show returns the adapter it set, so load notifies the one on screen.
            load("N10000001", 1, data, News.class, show(new NewsAdapter(this, data)), null);
        } else if (id == R.id.main_records_a) {
            showRecordsA();
        } else if (id == R.id.main_records_b) {
            showRecordsB();
        } else if (id == R.id.main_news_center) {
            // Opens another screen; the list here is left as it is.
            startActivity(new Intent(this, NewsCenterActivity.class));
        } else {
            // Items not handled here go to the framework, which decides the return value.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Drops the previous list's scroll and touch listeners, then shows adapter (if any). */
    private RecyclerView.Adapter show(RecyclerView.Adapter adapter) {
        // Clearing scroll listeners keeps a listener added for an earlier list from firing on the
        // new one.
        main_list.clearOnScrollListeners();
        if (itemTouchHelper != null) {
            // Detaching the swipe helper keeps the drag and swipe gestures of the product B list
            // off the next list.
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
        // A null adapter leaves the old one on screen; the record lists set theirs later, in
        // pageRecords.
        if (adapter != null) {
            main_list.setAdapter(adapter);
        }
        return adapter;
    }

    private void showProductA() {
        List<ProductA> data = new ArrayList<ProductA>();
        // Only the first page is asked for; this list has no load-more listener.
        load("P10000001", 1, data, ProductA.class, show(new ProductAAdapter(this, data)), null);
    }

    private void showProductB() {
        List<ProductB> data = new ArrayList<ProductB>();
        // show runs before the helper is made because show detaches and drops whatever helper
        // itemTouchHelper holds; in the other order it would remove this one at once.
        UltimateProductBAdapter adapter = new UltimateProductBAdapter(data);
        show(adapter);
        itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter));
        itemTouchHelper.attachToRecyclerView(main_list);
        load("P10000003", 1, data, ProductB.class, adapter, null);
    }

    private void showRecordsA() {
        // Without a token the login screen opens and the current list stays.
        if (loginFirst()) {
            List<InvestRecordA> data = new ArrayList<InvestRecordA>();
            // Only clears listeners and the old helper; pageRecords sets this adapter.
            show(null);
            final InvestRecordAAdapter adapter = new InvestRecordAAdapter(data, main_list);
            adapter.setOnLoadMoreListener(pageRecords("I10000001", data, InvestRecordA.class, adapter, new Runnable() {
                @Override
                public void run() {
                    // load runs this after every page that parses, the first one included.
                    adapter.setLoaded();
                }
            }));
        }
    }

    private void showRecordsB() {
        if (loginFirst()) {
            List<InvestRecordB> data = new ArrayList<InvestRecordB>();
            show(null);
            final InvestRecordBAdapter adapter = new InvestRecordBAdapter(data, main_list);
            adapter.setOnLoadMoreListener(pageRecords("I10000002", data, InvestRecordB.class, adapter, new Runnable() {
                @Override
                public void run() {
                    adapter.setLoaded();
                }
            }));
        }
    }

    /** 投资记录需要登录：未登录时打开登录页 */
    private boolean loginFirst() {
        // isLogin only checks for a non-empty stored token.
        if (!CheckLogin.isLogin(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Shows adapter with the first page of transId's records. The listener it returns shows the
     * footer (a null entry) and asks for the next page, if there is one; loaded runs once a page
     * is in.
     */
    private <T> OnLoadMoreListener pageRecords(final String transId, final List<T> data, final Class<T> type,
                                               final RecyclerView.Adapter adapter, final Runnable loaded) {
        main_list.setAdapter(adapter);
        load(transId, 1, data, type, adapter, loaded);
        return new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Before any answer both are 0, so nothing more is asked for; after page 3 of 3
                // this returns as well.
                if (pageNo >= totalPage) {
                    return;
                }
                // Posted, since the scroll callback may run inside a layout pass.
                main_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null entry is the footer row; load removes it with data.remove(null)
                        // before adding the new page.
                        data.add(null);
                        adapter.notifyItemInserted(data.size() - 1);
                        // pageNo + 1 reads the shared field when the post runs, e.g. page 3 once
                        // page 2 is in.
                        load(transId, pageNo + 1, data, type, adapter, loaded);
                    }
                });
            }
        };
    }

    /**
     * Posts transId with the common params and the page to AppServ, and adds the answer's list to
     * data in place of the footer; loaded runs once the page is in.
     */
    private <T> void load(String transId, int page, final List<T> data, final Class<T> type,
                          final RecyclerView.Adapter adapter, final Runnable loaded) {
        // Refreshes the shared GetParams.PARAMS so the request carries the current token and
        // version.
        GetParams.getHeaders(this.getApplicationContext());
        // A copy per request keeps these params fixed even if a later load refills PARAMS before
        // Volley reads them through getParams.
        final Map<String, String> mMap = new ConcurrentHashMap<String, String>(GetParams.PARAMS);
        mMap.put("transId", transId);
        mMap.put("pageNo", String.valueOf(page));
        mMap.put("pageSize", String.valueOf(PAGE_SIZE));

        // Volley delivers both listeners on the main thread, so data and the adapter are changed
        // there.
        StringRequest mStrRequest = new StringRequest(Request.Method.POST, "http://apps.p2p-app.example/AppServ", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The answer must hold body with list, pageNo and totalPage; a missing key
                    // throws and lands in the catch.
                    JSONObject mBody = new JSONObject(response).getJSONObject("body");
                    JSONArray list = mBody.getJSONArray("list");
                    // Removes the first null, the footer added by onLoadMore; on the first page
                    // there is none and nothing changes.
                    data.remove(null);
                    for (int i = 0; i < list.length(); i++) {
                        // Each type needs a public constructor taking a JSONObject, as the entity
                        // classes have.
                        data.add(type.getConstructor(JSONObject.class).newInstance(list.getJSONObject(i)));
                    }
                    pageNo = mBody.getInt("pageNo");
                    totalPage = mBody.getInt("totalPage");
                    // Redrawing the whole list covers both the removed footer and the added rows.
                    adapter.notifyDataSetChanged();
                    if (loaded != null) {
                        loaded.run();
                    }
                } catch (Exception e) {
                    // A bad answer is only logged: the adapter is not notified and loaded does not
                    // run.
                    Log.e(TAG, "JSON解析错误 " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; loaded does not run.
                Log.e(TAG, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form fields in the POST body.
                return mMap;
            }
        };
        // Needs VolleyUtils.init to have run, as it does in onCreate.
        VolleyUtils.addRequest(mStrRequest);
    }
}
