/*
 * A tap on the login button fills one request map: the shared GetParams.PARAMS, a transaction id,
 * and the mobile and password fields. The map goes to AppServ as a Volley form POST. Volley
 * delivers both callbacks on the main thread. A non-empty body.token is saved and the screen
 * closes. A rejected login shows head.msg. A malformed answer shows a generic failure message, and
 * a network error shows a network message.
 */
package com.quaviro.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quaviro.R;
import com.quaviro.comm.GetParams;
import com.quaviro.comm.UserSharedPreferences;
import com.quaviro.utils.VolleyUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号和密码提交到AppServ，成功后保存返回的token
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText login_mobile;
    private EditText login_password;

    /**
     * ConcurrentHashMap rejects null keys and values, so putAll or put throws NullPointerException
     * on any null. The map lives as long as the activity, so entries from an earlier tap stay
     * unless they are overwritten.
     */
    private Map<String, String> mMap = new ConcurrentHashMap<String, String>();//请求参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.login_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Called in onCreate so the queue exists before any addRequest.
        VolleyUtils.init(this.getApplication());

        login_mobile = findViewById(R.id.login_mobile);
        login_password = findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoginVolley();
            }
        });
    }

    private void doLoginVolley() {
        // Runs on every tap, with the application context, before PARAMS is copied into the map.
        GetParams.getHeaders(this.getApplicationContext());
        mMap.putAll(GetParams.PARAMS);
        mMap.put("transId", "U10000001");//交易号：登录
        // Both fields are read at tap time and sent unchecked, empty ones included.
        mMap.put("mobile", login_mobile.getText().toString());
        mMap.put("password", login_password.getText().toString());

        // Volley encodes the map from getParams as the form body of this POST.
        StringRequest mStrRequest = new StringRequest(Request.Method.POST, "http://apps.p2p-app.example/AppServ", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mJson = new JSONObject(response);
                    JSONObject mBody = mJson.optJSONObject("body");
                    // optJSONObject gives null when "body" is missing, and optString gives "" when
                    // "token" is missing. TextUtils.isEmpty treats both as a rejection.
                    if (mBody != null && !TextUtils.isEmpty(mBody.optString("token"))) {
                        // getString cannot fail here, because the token was just checked.
                        UserSharedPreferences.setUserToken(LoginActivity.this, mBody.getString("token"));
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        //登录被拒绝，显示服务器的消息
                        Toast.makeText(LoginActivity.this, mJson.getJSONObject("head").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached when the answer is not JSON, or when a rejection answer has no
                    // head.msg.
                    Toast.makeText(LoginActivity.this, "操作失败，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error is logged under the class name before the network message is
                // shown.
                Log.e(TAG, error.toString());
                Toast.makeText(LoginActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hands Volley the shared map itself, with every entry it holds at send time.
                return mMap;
            }
        };
        // Adds the request to the queue set up by VolleyUtils.init.
        VolleyUtils.addRequest(mStrRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
