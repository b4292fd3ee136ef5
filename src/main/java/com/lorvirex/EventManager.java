/*
 * Moves analytics work off the caller's thread. sendUploadMsg queues an upload on a lazily started
 * HandlerThread. upload reads the oldest batch from EventsProxy and wraps it with the app and
 * device fields of MarketingRequest. It posts the result to baseUrl + "event/upload" and deletes
 * the batch only when the server accepts it. getShareData runs one request on a thread of its own
 * and answers on the main thread. Both paths go through post, which sends a JSON POST and parses
 * the JSON answer.
 */
package com.lorvirex;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lorvirex.analytics.domain.request.MarketingRequest;
import com.lorvirex.analytics.domain.trackEvent.EventsProxy;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.Settings;
import com.lorvirex.common.util.Util;
import com.lorvirex.share.domain.ShareData;
import com.lorvirex.share.listener.DataListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the queued events to the analytics server on a worker thread of its own.
 */
public class EventManager {

	/** The analytics server; endpoint paths are appended, so it ends with "/". */
	public static String baseUrl = "http://sdk.lorvirex.example/";

	/**
	 * The only message code the worker's handler acts on.
	 */
	private static final int MSG_UPLOAD = 1;

	private final Context mContext;
	private HandlerThread worker;
	private Handler handler;

	private EventManager(Context context) {
		// Keeps the application context so the manager never holds on to an Activity.
		mContext = context.getApplicationContext();
	}

	public static EventManager create(Context context) {
		return new EventManager(context);
	}

	public synchronized void sendUploadMsg() {
		// The thread is started on the first call. After quit it is started again, so a quit
		// manager can still be used.
		if (worker == null) {
			worker = new HandlerThread("EventManager");
			worker.start();
			handler = new Handler(worker.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_UPLOAD) {
						upload();
					}
				}
			};
		}
		// Each call queues one message. All messages run on the single worker thread, so two
		// uploads never overlap and never send the same batch at once.
		handler.sendEmptyMessage(MSG_UPLOAD);
	}

	public synchronized void quit() {
		if (worker != null) {
			// Looper.quit discards messages still waiting in the queue, so an upload that was
			// asked for but not yet started does not run.
			worker.quit();
			worker = null;
		}
	}

	private void upload() {
		EventsProxy proxy = EventsProxy.create(mContext);
		// A one-element array serves as an out parameter, which getEvents fills with the id of the
		// last row it returned.
		long[] lastId = new long[1];
		JSONArray events = proxy.getEvents(lastId);
		// An empty queue sends no request at all.
		if (events.length() == 0) {
			return;
		}
		try {
			MarketingRequest request = new MarketingRequest(mContext);
			JSONObject body = new JSONObject();
			body.put("ak", request.getAk());
			body.put("av", request.getAv());
			body.put("sv", request.getSv());
			body.put("u", request.getU());
			body.put("lat", request.getLat());
			body.put("lng", request.getLng());
			body.put("fp", request.getFp());
			body.put("d", request.getD());
			body.put("os", request.getOs());
			body.put("sr", request.getSr());
			body.put("events", events);
			// post throws on any HTTP status other than 200. That lands in the catch below and
			// leaves the batch queued.
			JSONObject answer = post("event/upload", body);
			// Events are deleted only when HTTP succeeds and the JSON resultCode is also 200.
			// optInt gives 0 when the field is missing, so a missing field keeps the events.
			if (answer.optInt("resultCode") == 200) {
				// Deletes ids up to lastId only. Events added while the request was running have
				// higher ids and stay queued for the next upload.
				proxy.deleteEvents(lastId[0]);
				Settings.getInstance(mContext).setLastSendTime(System.currentTimeMillis());
			}
		} catch (Exception e) {
			// The events stay queued for the next upload.
			DebugLog.e("upload " + e);
		}
	}

	/**
	 * Asks the server for the share data of request (title, text and target_url, any of them
	 * absent) off the main thread, and answers on the main thread.
	 */
	public void getShareData(final DataListener listener, final ShareData request) {
		// Built on the main looper, so the listener is called on the main thread whatever thread
		// getShareData was called from.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("ShareData") {
			@Override
			public void run() {
				ShareData data = null;
				// This message is reported when post throws, or when the server rejects the
				// request without giving a message.
				String error = "获取分享数据失败";
				try {
					JSONObject body = new JSONObject();
					body.put("ak", Util.getMWAppId(mContext));
					// With a null request only the app id is sent.
					if (request != null) {
						body.put("title", request.getTitle());
						body.put("text", request.getText());
						body.put("target_url", request.getTarget_url());
					}
					JSONObject answer = post("share/data", body);
					if (answer.optInt("resultCode") == 200) {
						data = new ShareData(answer.optString("title"), answer.optString("text"),
								answer.optString("target_url"));
					} else {
						// optString falls back to the default message when the answer has no
						// "message" field.
						error = answer.optString("message", error);
					}
				} catch (Exception e) {
					DebugLog.e("getShareData " + e);
				}
				// Copied into final locals so the Runnable below can read them.
				final ShareData result = data;
				final String message = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Exactly one of onSuccess and onError is called for each request.
						if (result != null) {
							listener.onSuccess(result);
						} else {
							listener.onError(message);
						}
					}
				});
			}
		}.start();
	}

	/** Posts a JSON body and returns the JSON answer; throws unless the server answers 200. */
	static JSONObject post(String path, JSONObject body) throws Exception {
		// The path is appended as is. With baseUrl ending in "/", "event/upload" becomes baseUrl
		// followed by event/upload.
		HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Must be set before getOutputStream so the connection can send a body.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getResponseCode completes the request and reads the status line.
			if (conn.getResponseCode() != 200) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				text.write(buffer, 0, len);
			}
			in.close();
			// An answer that is not a JSON object throws JSONException to the caller.
			return new JSONObject(text.toString("UTF-8"));
		} finally {
			// The finally block disconnects on success and when any step above throws.
			conn.disconnect();
		}
	}
}
