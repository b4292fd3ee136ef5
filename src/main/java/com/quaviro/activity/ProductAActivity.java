/*
 * Shows one product's details and lets the user start an investment in it. onCreate reads the
 * product id and available amount from the intent and attaches the buy handler only when that
 * amount is above zero. It then posts a detail request, whose response fills the views and stores
 * the title, the begin amount and a reformatted available amount in fields. The button stays
 * unclickable until that response is parsed. A click forwards those fields to the investment
 * screen, or to login when logged out, and closes this screen either way; a menu item sends a
 * fixed share text.
 */
package com.quaviro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quaviro.R;
import com.quaviro.comm.CheckLogin;
import com.quaviro.comm.GetParams;
import com.quaviro.utils.NetworkState;
import com.quaviro.utils.VolleyUtils;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日日生财页面详情
 */
public class ProductAActivity extends AppCompatActivity {
    private static final String TAG = ProductAActivity.class.getSimpleName();

    /**
     * Product id from the intent; it is sent as the request's "pid" and forwarded on purchase.
     */
    private String pid;
    /**
     * Starts as the intent's string and is overwritten with the server's value, formatted without
     * decimals, once the response is parsed.
     */
    private String canAmount;//可投金额
    private String beginAmount;//起投金额
    private String content;
    private String title;
    /**
     * Never reassigned in this class, so every purchase forwards "0" as the type.
     */
    private String type = "0";//标的类型

    private TextView product_a_productName;
    private TextView product_a_personCount;
    private TextView product_a_rate;
    private TextView product_a_canAmount;
    private TextView product_a_beginAmount;
    private ImageView product_a_pic;
    private TextView product_a_desc;
    private Button product_a_btn;
    private TextView product_a_safeLevel;//安全等级（暂未加载）


    /**
     * Form parameters for the detail POST: the shared PARAMS plus transId and pid.
     * ConcurrentHashMap rejects null keys and values, so a null pid throws when it is put.
     */
    private Map<String, String> mMap = new ConcurrentHashMap<String, String>();//请求参数

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_a);

        //获取Intent传来的数据，PID（产品号），可投金额canAmount。
        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        canAmount = intent.getStringExtra("canAmount");

        //设置HomeAsUp按钮
        Toolbar toolbar = findViewById(R.id.product_a_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //初始化volley框架
        VolleyUtils.init(this.getApplication());

        //获取控件
        product_a_pic = findViewById(R.id.product_a_pic);
        product_a_productName = findViewById(R.id.product_a_productName);
        product_a_personCount = findViewById(R.id.product_a_personCount);
        product_a_rate = findViewById(R.id.product_a_rate);
        product_a_canAmount = findViewById(R.id.product_a_canAmount);
        product_a_beginAmount = findViewById(R.id.product_a_beginAmount);
        product_a_desc = findViewById(R.id.product_a_desc);
        product_a_btn = findViewById(R.id.product_a_btn);

        //按钮启用控制，可投金额>0时启用。
        Double amount = Double.parseDouble(this.canAmount);
        if (amount > 0) {
            // setOnClickListener also makes the view clickable; the setClickable(false) after the
            // branches undoes that until the details arrive.
            product_a_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = v.getContext();

                    //处于登录状态时
                    if (CheckLogin.isLogin(ProductAActivity.this)) {
                        Intent intent = new Intent(context, DoInvestActivity.class);
                        intent.putExtra("pid", pid);
                        intent.putExtra("type", type);
                        intent.putExtra("title", title);
                        intent.putExtra("beginAmount", beginAmount);
                        intent.putExtra("canAmount", canAmount);
                        context.startActivity(intent);

                        // Finished in both branches, so this screen is removed from the back stack
                        // whichever screen opens next.
                        ProductAActivity.this.finish();
                    } else {
                        //未登录时，要求其登录。
                        Toast.makeText(context, "请登录后抢购", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ProductAActivity.this, LoginActivity.class);
                        startActivity(intent);

                        ProductAActivity.this.finish();
                    }
                }
            });
        } else {
            product_a_btn.setText("已满额");
            product_a_btn.setTextColor(Color.DKGRAY);
            product_a_btn.setBackgroundResource(R.drawable.gray_button);
            product_a_btn.setClickable(false);//设置按钮不可点击
        }

        //在网络请求完成前按钮不可点击
        product_a_btn.setClickable(false);


        //获取详情信息
        if (NetworkState.isConnect(this)) {
            // Without a connection only a toast is shown, and the button stays unclickable.
            doGetProductADetailVolley();
        } else {
            Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
        }

    }

    private void doGetProductADetailVolley() {

        //获取公共的参数和头
        GetParams.getHeaders(this.getApplicationContext());
        // The shared parameters are copied first, so the transId and pid put below overwrite any
        // keys of the same name.
        mMap.putAll(GetParams.PARAMS);

        //设置传入参数
        mMap.put("transId", "P10000002");//交易号
        mMap.put("pid", pid);//PID

        try {
            //volley请求
            StringRequest mStrRequest = new StringRequest(Request.Method.POST, "http://apps.p2p-app.example/AppServ", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if (response != null) {
                        try {
                            JSONObject mJson = new JSONObject(response);
                            JSONObject mBody = mJson.getJSONObject("body");

                            //加载图片
                            VolleyUtils.loadImageByVolley(product_a_pic,
                                    mBody.getString("iconUrl"),
                                    ProductAActivity.this.getApplication());

                            title = mBody.getString("productName");
                            product_a_productName.setText(title);
                            product_a_personCount.setText("已有" + mBody.getString("personCount") + "人投资");
                            product_a_rate.setText(mBody.getString("rangeRateMax") + "%");
                            // The server value is rounded to a whole number by DecimalFormat("0"),
                            // which rounds half-even: "2500.7" becomes "2501" and "2500.5" becomes
                            // "2500".
                            Double canAmount = Double.parseDouble(mBody.getString("canAmount"));
                            DecimalFormat df = new DecimalFormat("0");
                            ProductAActivity.this.canAmount = df.format(canAmount);
                            product_a_canAmount.setText(ProductAActivity.this.canAmount + "元");
                            beginAmount = mBody.getString("beginAmount");
                            // Cuts at the first dot to drop decimals without rounding: "100.00"
                            // gives "100元", and a value without a dot is kept whole.
                            product_a_beginAmount.setText(beginAmount.substring(0,
                                    beginAmount.contains(".") ? beginAmount.indexOf(".") : beginAmount.length()) + "元");
                            // The value is read and discarded. getString still throws
                            // JSONException when the key is absent, which skips the description
                            // and the button enabling below.
                            mBody.getString("safeLevel");
                            content = mBody.getString("desc");
                            // The description arrives as HTML and is rendered as styled text.
                            product_a_desc.setText(Html.fromHtml(content));

                            //请求完成，将按钮设置为可点击。
                            product_a_btn.setClickable(true);
                        } catch (JSONException e) {
                            // A malformed body or any missing key ends up here. The button stays
                            // unclickable, and views set before the failing key keep their new
                            // text.
                            System.out.println("日日生财任务_JSON解析错误");
                            Toast.makeText(ProductAActivity.this.getApplication(), "操作失败，请稍后再试", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(ProductAActivity.this.getApplication(), "操作失败，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("日日生财任务Register_Error", error.toString());
                    Toast.makeText(ProductAActivity.this.getApplication(), "操作失败，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley sends this map as the form body of the POST.
                    return mMap;
                }
            };
            //加入请求队列
            VolleyUtils.addRequest(mStrRequest);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * action_share:分享。
     */
    private void shareContent() {
        Intent intent = new Intent(Intent.ACTION_SEND);                                 // 启动分享发送的属性
        intent.setType("text/plain");                                                   // 分享发送的数据类型
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");                                   // 分享的主题
        intent.putExtra(Intent.EXTRA_TEXT, "P2P火了,经过我了解对比慎重的选择:这家口碑不错且收益加上奖励能达到20%以上,每过节都有活动,推荐下哈,网址是p2p-app.example");  // 分享的内容
        // The share intent gets NEW_TASK and is wrapped in a chooser titled with this activity's
        // title.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getTitle()));                        // 目标应用选择对话框的标题
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product_a, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Only the share item is handled here; every other item goes to the superclass.
            shareContent();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
