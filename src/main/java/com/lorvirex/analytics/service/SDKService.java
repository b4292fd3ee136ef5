/*
 * Android service that cannot be bound: on creation it reads the send policy from Settings and, if
 * the policy equals 2, asks EventManager to upload at once. It then registers a receiver for the
 * RECEIVER_SEND_EVENT broadcast, and each such broadcast triggers another upload request.
 * onDestroy unregisters that receiver and quits the EventManager, so it relies on onCreate having
 * set both up.
 */
package com.lorvirex.analytics.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lorvirex.EventManager;
import com.lorvirex.analytics.config.Constant;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description:
 * <p>
 * 该服务监听上传广播，收到后调用上传；
 * 启动时按发送策略决定是否立即上传。
 * </p>
 */
public class SDKService extends Service {
    private Context mContext;
    private Settings mSettings;

    private MsgReceiver msgReceiver;//消息接收器
    
    private EventManager eventManager;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public SDKService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.e("MagicWindowService onCreate");
        mContext = this;
        mSettings = Settings.getInstance(this);
        eventManager = EventManager.create(this);
        mSettings.getSendPolicy();
        //发送策略为2时立即上传
        if (mSettings.isSendPolicyEqual(2)) {
            eventManager.sendUploadMsg();
        }
        
      //实例化消息接收器
        msgReceiver = new MsgReceiver();
        //设置接收广播消息的intent filter
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.RECEIVER_SEND_EVENT);
        //注册BroadcastReceiver
        registerReceiver(msgReceiver,intentFilter);
    }

    
    @Override
    public void onDestroy() {
    	//注销BroadcastReceiver
    	unregisterReceiver(msgReceiver);
    	// Done after unregistering so no broadcast can reach eventManager once it has quit.
    	eventManager.quit();
        super.onDestroy();
    }
    
    /**
     * Inner, non-static class so it can use the service's eventManager; onCreate registers it only
     * for RECEIVER_SEND_EVENT.
     */
    public class MsgReceiver extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		if(intent.getAction().equals(Constant.RECEIVER_SEND_EVENT)) {
    			eventManager.sendUploadMsg();
    		}
    		
    	}
    }
    
}
