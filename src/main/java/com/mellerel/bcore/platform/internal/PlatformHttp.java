/*
 * Wraps the platform's HTTP calls: building the login token, verifying login, creating and
 * checking orders, listing and consuming orders, and fetching user-agreement links. Each request
 * takes values from shared singletons (config, URL lists, PlatformData, the current Activity) and
 * sends them through BCoreHttp. Most calls are asynchronous: their results come back through an
 * IVerifyCallback or IOrderCallback argument or through PlatformCallback. getOrderList and
 * consumeOrder instead block on sendSync and return the raw response. getUserAgreementUrl keeps
 * its state in preferences so the fetch runs at most once a day after a success.
 */
package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.queue.QueueUtil;
import com.youzu.android.framework.CryptUtils;
import com.youzu.bcore.base.BCoreHttp;
import com.youzu.bcore.base.BCoreHttp.BCoreHttpListener;
import com.youzu.bcore.base.BCoreHttp.BCoreHttpMethod;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.base.BCoreModuleManager;
import com.youzu.bcore.base.BCoreUrls;
import com.youzu.bcore.module.config.ConfigHandler;
import com.youzu.bcore.module.stat.StatsInternal;
import com.youzu.bcore.utils.AppUtils;
import com.youzu.bcore.utils.EncryptUtils;
import com.youzu.bcore.utils.ProgressBarUtil;
import com.youzu.bcore.utils.UesBase64;
import com.youzu.bcore.utils.UesUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHttp
{

	/**
	 * Builds a login token: RSA-encrypts session_id with the public key from PlatformConst,
	 * Base64-encodes the ciphertext, then Base64-encodes that joined with the osdk_conf_id config
	 * value, the channel id and the current Unix time in seconds, using "&" as the separator.
	 * Returns "" if the encryption step throws.
	 */
	public static String generateToken(String session_id)
	{
		BCoreLog.d("generateToken");
		//公钥加密
		PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY);

		String encryptedKey = "";
		try {
			int inputLen = session_id.getBytes().length;
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// 对数据分段加密
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Encrypts the session bytes in chunks of at most maxBlockSize and appends each
			// ciphertext block to out, so any input length is handled.
			while (inputLen - offSet > 0)
			{
				final int maxBlockSize = 245;
				if (inputLen - offSet > maxBlockSize)
				{
					cache = UesUtils.encryptRSAEx(session_id.getBytes("UTF-8"), offSet,maxBlockSize, publicKey);
				}
				else
				{
					cache = UesUtils.encryptRSAEx(session_id.getBytes("UTF-8"), offSet,inputLen - offSet, publicKey);
				}
				out.write(cache, 0, cache.length);
				i++;
				// Offsets step by whole blocks. For a 600-byte input the chunks are offset 0
				// length 245, offset 245 length 245, then offset 490 length 110, and the loop
				// stops when offSet reaches 735.
				offSet = i * maxBlockSize;
			}
			byte[] encryptedData = out.toByteArray();
			out.close();
			encryptedKey = UesBase64.encode(encryptedData);
			BCoreLog.d("encryptedKey=" + encryptedKey);
		}
		catch (Exception e) 
		{
			BCoreLog.w(Log.getStackTraceString(e));
			return "";
		}

		// Time is divided by 1000 so the token carries seconds, not milliseconds.
		String token = EncryptUtils.toBase64fromString(encryptedKey + "&" + ConfigHandler.getInstance().getConfigInfo("osdk_conf_id","") + "&" + AppUtils.getChannelId(PlatformModule.getInstance().getActivity()) + "&" + System.currentTimeMillis()/1000);
		BCoreLog.d("token generated");
		return token;
	}

	/**
	 * Shows a progress bar, then POSTs user_id, token and Base64 device data to the login-verify
	 * URLs. In the response handler the progress bar is hidden before callBack.onFinish receives
	 * the status and message.
	 */
	public static void loginVerify(final String uid, final String token, final IVerifyCallback callBack)
	{
		BCoreLog.d("loginVerify");
		StatsInternal.getInstance().report("LoginVerify", "调用登录验证接口", uid + ", " + token, PlatformData.getInstance().getStatsData());

		BCoreLog.d("loginVerify: 打开progressBar");
		//开启progressBar
		ProgressBarUtil.showProgressBar(PlatformModule.getInstance().getActivity());

		BCoreLog.d("loginVerify: 开始拼接http参数");
		//拼接http参数
		Map<String, String> loginParam = new HashMap<String, String>();
		loginParam.put("user_id", uid);
        loginParam.put("token", token);

		loginParam.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));

		BCoreLog.d("loginParam user_id=" + uid);

		String[] urls =  BCoreUrls.getInstance().getLoginVerifyUrls();

		BCoreLog.d("loginVerify: 拼接完毕，开始http请求");
		//http请求
		//发送请求参数
		Map<String,String> headers = new HashMap<>();
		String yzGameId = PlatformData.getInstance().getStatsData().get("game_id");
		// The game id comes from the stats data map and travels as a header, not as a form
		// parameter.
		headers.put("X-Game-Id", yzGameId);
		new BCoreHttp().send(BCoreHttpMethod.POST, urls, headers, loginParam, new BCoreHttpListener() {
			
			@Override
			public void onResult(String resp) 
			{
				BCoreLog.d("loginVerify: http回调");
				String msg_data = "";
				int status = -1;
				try {
					JSONObject json = new JSONObject(resp);
					BCoreLog.d("loginVerify: 开始解析static msg");
					// A missing field or a response that is not JSON goes to the catch, which
					// reports status -123 with the stack trace as the message.
					status = json.getInt("status");
					msg_data = json.getString("msg");
				} catch (Exception e) {
					msg_data = Log.getStackTraceString(e);
					BCoreLog.d("loginVerify: 登录验证失败");
					status = -123;
				}

				// The bar is hidden on every path, including parse failures, so it cannot stay on
				// screen after the request returns.
				ProgressBarUtil.hideProgressBar(PlatformModule.getInstance().getActivity());

				// On success the callback gets the whole response body instead of just "msg", so
				// the caller can read any other fields it carries.
				if(status == 1){
					msg_data = resp;
					BCoreLog.d("loginVerify: 登录验证成功");
				}
				else if(status == 429){
					PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Activity activity = BCoreModuleManager.getInstance().getActivity();
							if (activity == null)
								return;
							QueueUtil queueDialog = new QueueUtil(activity);
							queueDialog.setCancelable(false);
							queueDialog.setCanceledOnTouchOutside(false);
							if (!activity.isFinishing())
								queueDialog.shows();
						}
					});
				}

				if (callBack != null)
				{
					BCoreLog.d("loginVerify: 开始调用httpcallback");
					callBack.onFinish(status, msg_data);
				}

				BCoreLog.d("loginVerify: 关闭progressBar");

			}
		});
	}

	/**
	 * POSTs the order details to the order-id URLs and reports (status, text, orderId) to
	 * callBack. orderId stays "" unless status is 1.
	 */
	public static void getOrderId(final float amount, final String userName, final String payment_sdk_id, final String server_id,
			final int channel, final String device_id, final String product_id, final String product_name, final String roleId,
			final String time, final String custom_data, final IOrderCallback callBack)
	{
		BCoreLog.d("getOrderId");
		//拼接http参数
		Map<String,String> params = new HashMap<String,String>();
		params.put("user_id", userName);
        params.put("osdk_conf_id",ConfigHandler.getInstance().getConfigInfo("osdk_conf_id",""));
		params.put("payment_sdk_id", payment_sdk_id);
		params.put("server_id", server_id);
		// A channel of 0 means "use the app's own channel id". Any other value is sent as its
		// decimal string.
		params.put("channel_id", channel==0?AppUtils.getChannelId(PlatformModule.getInstance().getActivity()):String.valueOf(channel));
		params.put("amount", String.valueOf(amount));
		params.put("device_id", device_id);
		params.put("version", "1.0");
		params.put("product_id", product_id);
        params.put("product_name", product_name);
        params.put("game_role_id", roleId);

        params.put("time",time);
        params.put("custom_data",custom_data);
		params.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
		// scheme_id is added only when the config holds a non-empty value, so the server never
		// gets an empty scheme_id.
		if(!ConfigHandler.getInstance().getConfigInfo("scheme_id","").equals("")){
			params.put("scheme_id", ConfigHandler.getInstance().getConfigInfo("scheme_id",""));
		}
		BCoreLog.d("payParam=" + params.toString());
		String[] urls =  BCoreUrls.getInstance().getOrderIDUrls();
		BCoreLog.d("getOrderId: 拼接http参数结束，开始http请求");
		new BCoreHttp().send(BCoreHttpMethod.POST, urls, params, new BCoreHttpListener() {
			@Override
			public void onResult(String resp) 
			{
				BCoreLog.d("getOrderId: http回调");
				String orderid = "";
				String msg_data = "";
				int status = 0;
				try {
					JSONObject json = new JSONObject(resp);
					BCoreLog.d("getOrderId: 开始解析static msg orderid");
					status = json.getInt("status");
					// Only a failed status reads "msg". Only status 1 reads "orderId".
					if(status != 1){
						BCoreLog.d("getOrderId: 获取订单号失败");
						msg_data = json.getString("msg");
					}
					else
						orderid = json.getString("orderId");
				} catch (JSONException e) {
					BCoreLog.d("getOrderId: 解析崩溃获取订单号失败");
					msg_data = e.getMessage();
					// A JSON parse failure is reported as status -140 with the exception message.
					status = -140;
				}
				BCoreLog.d("json result :"+resp+",status="+status+", msg="+msg_data);
				if(callBack != null){
					BCoreLog.d("getOrderId: http回调");
					// The callback gets the raw response whenever it is non-empty. msg_data is
					// passed only when resp is empty.
					callBack.onFinish(status,TextUtils.isEmpty(resp)?msg_data:resp, orderid );
				}
			}
		});
	}
	
	/**
	 * GETs the finish-check endpoint under the first HTTPS base URL and forwards the "status" and
	 * "json" fields to PlatformCallback.orderFinishCheckResult. Any parse error reports a fixed
	 * message with status 0.
	 */
	public static void orderFinishCheck(final String order_id, final String user_id)
	{
		BCoreLog.d("orderFinishCheck");
		//拼接http参数
		Map<String,String> params = new HashMap<String,String>();
		params.put("order_id", order_id);
		params.put("user_id", user_id);

		BCoreLog.d("Param=" + params.toString());
		String httpUrl = BCoreUrls.getInstance().getHttpsUrls()[0] + "/Api/Pays/Finish";
		new BCoreHttp().send(BCoreHttpMethod.GET, httpUrl, params, new BCoreHttpListener() {
			@Override
			public void onResult(String resp)
			{
				try {
					JSONObject json = new JSONObject(resp);
					BCoreLog.d("getOrderId: 开始解析static msg orderid");
					int status = json.getInt("status");
					String msg = json.getString("json");
					PlatformCallback.getInstance().orderFinishCheckResult(msg, status);
				} catch (Throwable e) {
					PlatformCallback.getInstance().orderFinishCheckResult("JSON数据解析失败", 0);
				}
			}
		});
	}
	
	/**
	 * Like orderFinishCheck, but queries the order list endpoint and also forwards the "receipts"
	 * array as a JSON string. On any error it reports status 0 and an empty receipts string.
	 */
	public static void orderListCheck(final String osdk_config_id, final String user_id)
	{
		BCoreLog.d("orderFinishCheck");
		//拼接http参数
		Map<String,String> params = new HashMap<String,String>();
		params.put("osdk_config_id", osdk_config_id);
		params.put("user_id", user_id);

		BCoreLog.d("Param=" + params.toString());
		String httpUrl = BCoreUrls.getInstance().getHttpsUrls()[0] + "/Api/Pays/List";
		new BCoreHttp().send(BCoreHttpMethod.GET, httpUrl, params, new BCoreHttpListener() {
			@Override
			public void onResult(String resp) 
			{
				try {
					JSONObject json = new JSONObject(resp);
					BCoreLog.d("getOrderId: 开始解析static msg orderid");
					int status = json.getInt("status");
					String msg = json.getString("json");
					// A missing "receipts" array throws, so the whole result falls back to the
					// error report even when status and json were present.
					JSONArray jsonArray = json.getJSONArray("receipts");
					PlatformCallback.getInstance().orderListCheckResult(msg, status, jsonArray.toString());
				} catch (Throwable e) {
					PlatformCallback.getInstance().orderListCheckResult("JSON数据解析失败", 0, "");
				}
			}
		});
	}

	/**
	 * 获取订单列表
	 * @return 服务器响应，无可用地址时为 null
	 */
	public static String getOrderList(String gameId, String configId)
	{
		BCoreLog.d("getOrderList");
		// Only the first HTTPS base URL is used. The method returns null when the URL list is null
		// or empty.
		String[] urls = BCoreUrls.getInstance().getHttpsUrls();
		if(urls != null && urls.length > 0) 
		{
			StringBuffer url = new StringBuffer();
			url.append(urls[0]);
			url.append("/Api/Enquiry/getOrderList_C");
			Map<String,String> params = new HashMap<>();
			// Account, server and role ids come from the stored game data, so they reflect
			// whatever PlatformData holds when this is called.
			GameParams gameData = PlatformData.getInstance().getGameData();
			params.put("gameId", gameId);
			params.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
			params.put("configId", configId);
			params.put("userId", gameData.getAccountId());
			params.put("serverId", gameData.getServerId());
			params.put("roleId", gameData.getRoleId());
			params.put("time", System.currentTimeMillis()/1000 + "");

			// sendSync runs on the calling thread, and its return value is passed straight back to
			// the caller.
			return new BCoreHttp().sendSync(BCoreHttpMethod.POST, url.toString(), params);
		}
		return null;
		
	}

	/**
	 * 通知服务器消耗订单
	 * @param orderId 订单号
	 */
	public static String consumeOrder(String gameId, String configId, String orderId)
	{
		BCoreLog.d("consumeOrder");
		// Builds the same request as getOrderList plus orderId, posted to the finish-order
		// endpoint. Returns null when no HTTPS base URL is configured.
		String[] urls = BCoreUrls.getInstance().getHttpsUrls();
		if(urls != null && urls.length > 0)
		{
			StringBuffer url = new StringBuffer();
			url.append(urls[0]);
			url.append("/Api/Enquiry/finishOrder_C");
			Map<String,String> params = new HashMap<>();
			GameParams gameData = PlatformData.getInstance().getGameData();
			params.put("gameId", gameId);
			params.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
			params.put("configId", configId);
			params.put("userId", gameData.getAccountId());
			params.put("serverId", gameData.getServerId());
			params.put("roleId", gameData.getRoleId());
			params.put("orderId", orderId);
			params.put("time", System.currentTimeMillis()/1000 + "");

			return new BCoreHttp().sendSync(BCoreHttpMethod.POST, url.toString(), params);
		}
		return null;
	}

	/**
	 * Fetches the terms-of-service and privacy URLs and saves them in preferences, at most once
	 * per 24 hours after a successful fetch.
	 */
	public static void getUserAgreementUrl(final Activity activity){
		BCoreLog.d("getUserAgreementUrl");
		String oldVersion = PreferenceTools.getString(activity , "privacyVersion");
		// Seeds a default privacy version on first run, so the later comparison always has a
		// stored value to compare against.
		if (TextUtils.isEmpty(oldVersion)){
			PreferenceTools.saveString(activity,"privacyVersion","v1.0.0");
		}
		long timeStamp = System.currentTimeMillis();
		// A stored value of -1 is treated as "never fetched". If the last success was, say, one
		// hour ago (3,600,000 ms, below 86,400,000), the method returns without a request.
		long privacyTimestamp = PreferenceTools.getLong(activity , "date_timeStamp");
		// 时间戳为毫秒，一天内只获取一次
		if (privacyTimestamp != -1 && timeStamp - privacyTimestamp < 24*60*60*1000l){
			BCoreLog.d("无需获取userAgreement ");
			return;
		}
		String[] urls =  BCoreUrls.getInstance().getUserAgreementUrls();
		if (urls == null|| urls.length<=0){
			return;
		}
		Map<String,String> loginParam = new HashMap<String,String>();
		// The request carries no parameters, so the map is sent empty.
		new BCoreHttp().send(BCoreHttpMethod.GET, urls, loginParam, new BCoreHttpListener() {
			@Override
			public void onResult(String resp) {
				BCoreLog.d("getUserAgreementUrl: http回调");
				try {
					JSONObject json = new JSONObject(resp);
					int status = json.getInt("status");
					String msg = json.getString("msg");
					JSONObject jsonServices = json.getJSONObject("services");
					String servicesUrl = jsonServices.getString("url");
					JSONObject jsonPrivacy = json.getJSONObject("privacy");
					String privacyUrl = jsonPrivacy.getString("url");
					String umVersion = jsonPrivacy.getString("version");

					BCoreLog.d("getUserAgreementUrl: "+msg);
					// Nothing is saved unless status is 1. Because the timestamp is written only
					// here, a failed response lets the next call retry right away.
					if(status == 1){
						BCoreLog.d("getUserAgreementUrl success");
						PreferenceTools.saveString(activity,"services",servicesUrl);
						PreferenceTools.saveString(activity,"privacy",privacyUrl);
						//SharePref 比较version
						String oldVersion = PreferenceTools.getString(activity , "privacyVersion");
						// A new privacy version resets isRead to false, so the stored read state
						// no longer carries over to the new document.
						if (umVersion != null && !umVersion.equals(oldVersion)){
							PreferenceTools.saveString(activity, "privacyVersion", umVersion);
							PreferenceTools.saveBoolean(activity , "isRead" , false);
						}
						//记录最近一次获取该接口的时间戳
						long timeStamp = System.currentTimeMillis();
						PreferenceTools.saveLong(activity , "date_timeStamp" , timeStamp);
					}
				} catch (Exception e) {
					String msg = Log.getStackTraceString(e);
					BCoreLog.d("获取用户隐私失败:" + msg);
				}
			}
		});

	}
}
