/*
 * Sends sponsor registration reports to a remote server as UTF-8 form POSTs and reports the
 * outcome through a ResponseCallback. registerFinance and registerTask each build the form, adding
 * an app code and a per-device token from getMobileToken. Each posts the form with a fresh
 * HttpClient and passes a 200 response body to parseResponse, whose resultCode picks onSuccess or
 * onFailure. Both share the static baseUrl, which must be set before either call, and the token
 * stored in the "token" preferences file. Each request runs synchronously on the calling thread.
 */
package cn.elnolix.izccallbacksdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.elnolix.izccallbacksdk.constant.ResultCode;
import cn.elnolix.izccallbacksdk.data.bean.BaseResponse;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主办方api
 */
public final class SponsorApi {
	/**
	 * Concatenated directly before each endpoint path, so it needs a trailing slash; while it is
	 * empty the URL has no host and the request fails into the catch-all.
	 */
	public static String baseUrl = "";

	/**
	 * Only resultCode is kept; createtime and message are read and discarded. A body that is not a
	 * JSON object throws JSONException, which the callers' catch turns into failure 606.
	 */
	private static BaseResponse parseResponse(String responseBody)
			throws JSONException {
		BaseResponse callbackResponse = new BaseResponse();
		JSONObject jsonObject = new JSONObject(responseBody);
		if (jsonObject.has("createtime")) {
			jsonObject.getString("createtime");
		}
		if (jsonObject.has("message")) {
			jsonObject.getString("message");
		}
		// Without a resultCode key the field keeps the default that BaseResponse gives it.
		if (jsonObject.has("resultCode")) {
			callbackResponse.resultCode = jsonObject.getInt("resultCode");
		}
		return callbackResponse;

	}

	/**
	 * 构造设备唯一标识
	 */
	private static String getMobileToken(Context context) {
		// A token from BaseResponse.getDeviceToken wins; only when it is null or empty does the
		// stored or generated token apply.
		String mobileToken = BaseResponse.getDeviceToken(context);
		if (TextUtils.isEmpty(mobileToken)) {
			SharedPreferences sp = context.getSharedPreferences(
					"token", Context.MODE_PRIVATE);
			mobileToken = sp.getString("token", null);
			if (TextUtils.isEmpty(mobileToken) || mobileToken == null) {
				// With no stored token, a random 30-character token is built.
				Random random = new Random();
				// The alphabet has 72 entries with the digits listed twice, so nextInt(72) makes a
				// digit twice as likely as any letter: indexes 5 and 41 both give '5'.
				char[] alphabet = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
						.toCharArray();
				char[] tokenChars = new char[30];
				for (int i = 0; i < tokenChars.length; i++) {
					int index = random.nextInt(alphabet.length);
					tokenChars[i] = alphabet[index];
				}
				mobileToken = new String(tokenChars);
				// commit writes synchronously, so later calls read this same token instead of
				// generating another.
				sp
						.edit()
						.putString("token",
								mobileToken).commit();
			}
		}
		return mobileToken;
	}

	/**
	 * 理财报名
	 * 
	 * @param bean
	 *            理财基本信息
	 */
	public static void registerFinance(Context context, IZCFinanceBean bean,
			ResponseCallback callback) {
		// The trailing "?" adds no query; all fields travel in the POST body.
		String url = baseUrl + "receiveSponsorData/doSponsorWmpRegister.do"
				+ "?";
		// A new client is made per call, and the finally block shuts its connection manager down
		// on every path, including exceptions.
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			BasicNameValuePair appCodePair = new BasicNameValuePair(
					"app_code", "YOUR_APP_CODE");
			BasicNameValuePair mobiletokenPair = new BasicNameValuePair(
					"mobile_token",
					getMobileToken(context));
			// Formatted in the device's default time zone and locale at the moment of sending, not
			// taken from the bean.
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowDateString = sdf.format(new Date());
			BasicNameValuePair createTimePair = new BasicNameValuePair(
					"createtime", nowDateString);
			BasicNameValuePair fromType = new BasicNameValuePair("fromtype", "1");
			
			BasicNameValuePair procodeBP = new BasicNameValuePair(
					"procode", bean.izc_1_procode);
			BasicNameValuePair creditidBP = new BasicNameValuePair(
					"creditid", bean.izc_2_creditid);
			BasicNameValuePair nameBP = new BasicNameValuePair(
					"name", bean.izc_3_name);
			BasicNameValuePair mobileBP = new BasicNameValuePair(
					"mobile", bean.izc_4_mobile);
			BasicNameValuePair bidamountBP = new BasicNameValuePair(
					"bidamount",
					String.valueOf(bean.izc_5_bidamount));
			BasicNameValuePair datetypeBP = new BasicNameValuePair(
					"datetype", bean.izc_6_datetype);
			BasicNameValuePair deadlineBP = new BasicNameValuePair(
					"deadline", bean.izc_7_deadline);
			BasicNameValuePair repaymentdateBP = new BasicNameValuePair(
					"repaymentdate", bean.izc_8_repaymentdate);
			BasicNameValuePair creditrateBP = new BasicNameValuePair(
					"creditrate",
					String.valueOf(bean.izc_9_creditrate));
			BasicNameValuePair bididBP = new BasicNameValuePair(
					"bidid", bean.izc_10_bidid);
			BasicNameValuePair user_namePair = new BasicNameValuePair(
					"user_name", bean.izc_11_user_name);
			BasicNameValuePair user_id_cardPair = new BasicNameValuePair(
					"user_id_card", bean.izc_12_user_id_card);

			params.add(appCodePair);
			params.add(mobiletokenPair);
			params.add(fromType);
			params.add(procodeBP);
			params.add(creditidBP);
			params.add(nameBP);
			params.add(mobileBP);
			params.add(createTimePair);
			params.add(bidamountBP);
			params.add(datetypeBP);
			params.add(deadlineBP);
			params.add(repaymentdateBP);
			params.add(creditrateBP);
			params.add(bididBP);
			params.add(user_namePair);
			params.add(user_id_cardPair);
			// UTF-8 encoding sends non-ASCII names and other text as percent-encoded UTF-8 bytes.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");
			httpPost.setEntity(entity);

			// execute blocks until the server answers, so the callback fires on this same thread
			// before the method returns.
			HttpResponse response = client.execute(httpPost);
			// Success needs both HTTP 200 and resultCode 200 in the JSON body. Another resultCode
			// reports CODE_SERVER_ERROR, another HTTP status CODE_NETWORK_ERROR.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream inputStream = response.getEntity().getContent();
				String responseResult = BaseResponse.readStream(inputStream);
				BaseResponse callbackResponse = parseResponse(responseResult);
				if (callbackResponse.resultCode == ResultCode.CODE_SUCCESS) {
					callback.onSuccess();
				} else {
					callback.onFailure(ResultCode.CODE_SERVER_ERROR);
				}
			} else {
				callback.onFailure(ResultCode.CODE_NETWORK_ERROR);
			}
		} catch (Exception e) {
			// Any exception, including a null bean, a failed connection or an unparseable body, is
			// reported as 606, a code not defined in ResultCode. If a callback itself throws,
			// onFailure(606) follows it.
			callback.onFailure(606);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 任务报名
	 * 
	 * @param procode
	 *            任务Id
	 * @param mobile
	 *            手机号
	 * @param userName
	 *            用户名
	 * @param userCardId
	 *            证件号
	 */
	public static void registerTask(Context context, String procode,
			String mobile, String userName, String userCardId,
			ResponseCallback callback) {
		// Unlike registerFinance, no createtime is sent and the card number goes under
		// user_card_id.
		String url = baseUrl + "receiveSponsorData/doTaskRegister.do" + "?";
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			BasicNameValuePair appCodePair = new BasicNameValuePair(
					"app_code", "YOUR_APP_CODE");
			BasicNameValuePair mobiletokenPair = new BasicNameValuePair(
					"mobile_token",
					getMobileToken(context));
			
			BasicNameValuePair procodePair = new BasicNameValuePair(
					"procode", procode);
			BasicNameValuePair mobilePair = new BasicNameValuePair(
					"mobile", mobile);
			BasicNameValuePair user_namePair = new BasicNameValuePair(
					"user_name", userName);
			BasicNameValuePair user_cardIdPair = new BasicNameValuePair(
					"user_card_id", userCardId);
			BasicNameValuePair fromType = new BasicNameValuePair("fromtype", "1");

			params.add(appCodePair);
			params.add(mobiletokenPair);
			params.add(procodePair);
			params.add(mobilePair);
			params.add(user_namePair);
			params.add(user_cardIdPair);
			params.add(fromType);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");

			httpPost.setEntity(entity);

			HttpResponse response = client.execute(httpPost);
			// Kept so failures report the raw HTTP status rather than a ResultCode constant.
			int code = response.getStatusLine().getStatusCode();
			if (code == 200) {
				String responseResult = BaseResponse.readStream(response.getEntity()
						.getContent());
				BaseResponse callbackResponse = parseResponse(responseResult);
				if (callbackResponse.resultCode == ResultCode.CODE_SUCCESS) {
					callback.onSuccess();
				} else {
					// The HTTP status here is 200, so a report the server rejects arrives as
					// onFailure(200).
					callback.onFailure(code);
				}
			} else {
				callback.onFailure(code);
			}
		} catch (Exception e) {
			// Exceptions map to 606 exactly as in registerFinance.
			callback.onFailure(606);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

}
