/*
 * Sends account, SMS verification, device, sharing, playback, control and update-check requests
 * through one shared AsyncHttpClient, and routes each JSON reply to the listener registered for
 * that operation. Each request method first calls isCanSend, which checks the static network flag
 * and tells the general HttpListener that the request is waiting or has hit a network error. It
 * then builds form parameters and issues a GET or POST with a CodeAsyncHttpResponseHandler tagged
 * with a numeric operation code. On a reply whose "code" field is 0, the handler switches on that
 * operation code, builds beans such as Device, ShareDevice, Rate and Update, and calls the
 * matching listener. Non-zero codes and transport failures go to the general listener as errors.
 * Listeners live in fields of the instance, usually the one from instance(), so a listener must be
 * registered before its reply arrives, and registering again for the same operation replaces the
 * previous one.
 */
package dramerio.api.client.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dramerio.api.bean.Device;
import dramerio.api.bean.DeviceShareTime;
import dramerio.api.bean.Rate;
import dramerio.api.bean.ShareDevice;
import dramerio.api.bean.ShareMessage;
import dramerio.api.bean.SharePeople;
import dramerio.api.bean.Update;
import dramerio.api.bean.User;
import dramerio.api.client.http.listener.HttpAssistantFormatListener;
import dramerio.api.client.http.listener.HttpControlIndexListener;
import dramerio.api.client.http.listener.HttpControlUpdateListener;
import dramerio.api.client.http.listener.HttpControlViewListener;
import dramerio.api.client.http.listener.HttpDeviceCreateListener;
import dramerio.api.client.http.listener.HttpDeviceDeleteListener;
import dramerio.api.client.http.listener.HttpDeviceIndexListener;
import dramerio.api.client.http.listener.HttpDevicePlaybackListener;
import dramerio.api.client.http.listener.HttpDeviceRenameListener;
import dramerio.api.client.http.listener.HttpDeviceShowListener;
import dramerio.api.client.http.listener.HttpDeviceViewListener;
import dramerio.api.client.http.listener.HttpIndexCheckListener;
import dramerio.api.client.http.listener.HttpListener;
import dramerio.api.client.http.listener.HttpLoginListener;
import dramerio.api.client.http.listener.HttpLogoutListener;
import dramerio.api.client.http.listener.HttpRegisterListener;
import dramerio.api.client.http.listener.HttpRegisterValidListener;
import dramerio.api.client.http.listener.HttpReturnsUpdateListener;
import dramerio.api.client.http.listener.HttpShareDeleteListener;
import dramerio.api.client.http.listener.HttpShareIndexListener;
import dramerio.api.client.http.listener.HttpShareSearchListener;
import dramerio.api.client.http.listener.HttpSmsCreateListener;
import dramerio.api.client.http.listener.HttpSmsValidateListener;
import dramerio.api.client.http.listener.HttpUserForgetPasswordListener;
import dramerio.api.client.http.listener.HttpUserRenameListener;
import dramerio.api.client.http.listener.HttpUserRestPasswordListener;
import dramerio.api.client.http.listener.HttpUserUpPasswdListener;
import dramerio.api.client.http.listener.HttpUserViewListener;
import dramerio.api.client.http.listener.HttpVideoShareListener;

/**
 * The URL bases and the isNetStatus and isEnglish flags are static and shared by every instance,
 * while the listener fields belong to each instance; callers normally reach a single instance
 * through instance().
 */
public class HttpClient {
	public static final String TAG = "HttpClient";
	/**
	 * Base for per-user endpoints; getUrl appends a relative path such as "device/index". It is
	 * not final, so each request reads whatever value it holds when that request is built.
	 */
	public static String PERSON_API_URL_BASE = "http://person.api.camservice.example/1.3/";
	/**
	 * Used only by ShareIndex, the one request that sends no token.
	 */
	public static String PUBLIC_API_URL_BASE = "http://public.api.camservice.example/1.3/";
	/**
	 * A complete endpoint that IndexCheck uses as is: no path is appended, and the language goes
	 * in a request parameter instead of a query suffix.
	 */
	public static String UPDATE_API_URL = "http://update.client.api.camservice.example/index/check";
	/**
	 * Created lazily by instance() and then returned on every later call.
	 */
	private static HttpClient mHttpService;
	/**
	 * Every request goes through this one client, so the timeout set in the constructor applies to
	 * all of them.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Starts false, so isCanSend rejects every request until outside code sets this to true.
	 */
	public static boolean isNetStatus = false;
	/**
	 * When true, getUrl adds the English query suffix for the two requests that ask for it, and
	 * IndexCheck sends "en" instead of "cn".
	 */
	public static boolean isEnglish = false;
	/**
	 * General listener: for calls made with isCall true, it receives waiting, network-error,
	 * success and error notifications.
	 */
	private HttpListener mHttpListener;
	/**
	 * One slot per operation; the response handler checks each slot for null, so a reply for an
	 * unset slot produces only the general success callback and its data is dropped.
	 */
	private HttpRegisterListener mHttpRegisterListener;
	private HttpRegisterValidListener mHttpRegisterValidListener;
	private HttpSmsValidateListener mHttpSmsValidateListener;
	private HttpSmsCreateListener mHttpSmsCreateListener;
	private HttpLoginListener mHttpLoginListener;
	private HttpLogoutListener mHttpLogoutListener;
	private HttpDeviceIndexListener mHttpDeviceIndexListener;
	private HttpShareIndexListener mHttpShareIndexListener;
	private HttpDevicePlaybackListener mHttpDevicePlaybackListener;
	private HttpDeviceCreateListener mHttpDeviceCreateListener;
	private HttpDeviceViewListener mHttpDeviceViewListener;
	private HttpDeviceDeleteListener mHttpDeviceDeleteListener;
	private HttpUserUpPasswdListener mHttpUserUpPasswdListener;
	private HttpShareDeleteListener mHttpShareDeleteListener;
	private HttpShareSearchListener mHttpShareSearchListener;
	private HttpDeviceRenameListener mHttpDeviceRenameListener;
	private HttpUserRestPasswordListener mHttpUserRestPasswordListener;
	private HttpUserForgetPasswordListener mHttpUserForgetPasswordListener;
	private HttpIndexCheckListener mHttpIndexCheckListener;
	private HttpVideoShareListener mHttpVideoShareListener;
	private HttpDeviceShowListener mHttpDeviceShowListener;
	private HttpAssistantFormatListener mHttpAssistantFormatListener;
	private HttpControlIndexListener mHttpControlIndexListener;
	private HttpControlViewListener mHttpControlViewListener;
	private HttpControlUpdateListener mHttpControlUpdateListener;
	private HttpReturnsUpdateListener mHttpReturnsUpdateListener;
	private HttpUserRenameListener mHttpUserRenameListener;
	private HttpUserViewListener mHttpUserViewListener;

	/**
	 * Bit-rate values that JsonDevice recognises when it fills gaps in a device's sorted rate
	 * list; they are instance fields read by the inner handler through the outer instance.
	 */
	public final int RATE_384 = 384;
	public final int RATE_500 = 500;
	public final int RATE_700 = 700;
	public final int RATE_1000 = 1000;

	/**
	 * The value is in milliseconds, so a request that does not complete within 3 seconds ends in
	 * onFailure, which reports 404 to the general listener.
	 */
	public HttpClient() {
		client.setTimeout(3000);// 设置链接超时
	}

	/**
	 * After the first call, returns the same object every time, so listeners registered on it
	 * remain in place for later requests; the public constructor still allows separate instances,
	 * each with its own listeners.
	 */
	public static HttpClient instance() {
		if (mHttpService == null) {
			mHttpService = new HttpClient();
		}
		return mHttpService;
	}

	public void setHttpUserViewListener(HttpUserViewListener mHttpUserViewListener) {
		this.mHttpUserViewListener = mHttpUserViewListener;
	}

	public void setHttpUserRenameListener(HttpUserRenameListener mHttpUserRenameListener) {
		this.mHttpUserRenameListener = mHttpUserRenameListener;
	}

	public void setHttpReturnsUpdateListener(HttpReturnsUpdateListener mHttpReturnsUpdateListener) {
		this.mHttpReturnsUpdateListener = mHttpReturnsUpdateListener;
	}

	public void setHttpControlUpdateListener(HttpControlUpdateListener mHttpControlUpdateListener) {
		this.mHttpControlUpdateListener = mHttpControlUpdateListener;
	}

	public void setHttpControlViewListener(HttpControlViewListener mHttpControlViewListener) {
		this.mHttpControlViewListener = mHttpControlViewListener;
	}

	public void setHttpControlIndexListener(HttpControlIndexListener mHttpControlIndexListener) {
		this.mHttpControlIndexListener = mHttpControlIndexListener;
	}

	/**
	 * Posts the token with the fixed type "public_add"; code 2001 makes the handler parse the
	 * "data" array through JsonDeviceIndex and hand the resulting device list to the control-index
	 * listener.
	 */
	public void controlIndex(String token, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "control/index", false);
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("type", "public_add");
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(2001, isCall));
	}

	/**
	 * Joins base and path, and adds "?lang=en" only when isEnglish and isExt are both true.
	 * Example: with isEnglish true, controlUpdate gets base + "control/update?lang=en", while
	 * login gets base + "login"; with isEnglish false, no suffix is added whatever isExt is.
	 */
	private String getUrl(String baseUrl, String path, boolean isExt) {
		if (!HttpClient.isEnglish) {
			return baseUrl + path;
		} else {
			if (isExt) {
				return baseUrl + path + "?lang=en";
			}
			return baseUrl + path;
		}
	}

	public void setHttpDeviceShowListener(HttpDeviceShowListener mHttpDeviceShowListener) {
		this.mHttpDeviceShowListener = mHttpDeviceShowListener;
	}

	public void setHttpAssistantFormatListener(HttpAssistantFormatListener mHttpAssistantFormatListener) {
		this.mHttpAssistantFormatListener = mHttpAssistantFormatListener;
	}

	public void setHttpDevicePlaybackListener(HttpDevicePlaybackListener mHttpDevicePlaybackListener) {
		this.mHttpDevicePlaybackListener = mHttpDevicePlaybackListener;
	}

	public void setHttpUserUpPasswdListener(HttpUserUpPasswdListener mHttpUserUpPasswdListener) {
		this.mHttpUserUpPasswdListener = mHttpUserUpPasswdListener;
	}

	public void setHttpShareDeleteListener(HttpShareDeleteListener mHttpShareDeleteListener) {
		this.mHttpShareDeleteListener = mHttpShareDeleteListener;
	}

	public void setHttpShareSearchListener(HttpShareSearchListener mHttpShareSearchListener) {
		this.mHttpShareSearchListener = mHttpShareSearchListener;
	}

	/**
	 * Stores the listener in mHttpIndexCheckListener, which is the slot IndexCheck replies (code
	 * 1031) are delivered to.
	 */
	public void setHttpAppVersionListener(HttpIndexCheckListener mHttpAppVersionListener) {
		this.mHttpIndexCheckListener = mHttpAppVersionListener;
	}

	public void setHttpVideoShareListener(HttpVideoShareListener mHttpVideoShareListener) {
		this.mHttpVideoShareListener = mHttpVideoShareListener;
	}

	public void setHttpListener(HttpListener mHttpListener) {
		this.mHttpListener = mHttpListener;
	}

	public void setHttpRegisterListener(HttpRegisterListener mHttpRegisterListener) {
		this.mHttpRegisterListener = mHttpRegisterListener;
	}

	/**
	 * Shorthand that always passes isCall true, so the general listener is notified; the other
	 * one-line overloads below follow the same pattern.
	 */
	public void register(String user_name, String pass_word,
			String user_mobile, String real_name) {
		register(user_name, pass_word, user_mobile, real_name, true);
	}

	/**
	 * Registers with a mobile number; code 1004 routes success to the register listener, which
	 * receives no data.
	 */
	public void register(String user_name, String pass_word,
			String user_mobile, String real_name, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "register", false);
		RequestParams params = new RequestParams();
		params.put("pass_word", pass_word);
		params.put("user_name", user_name);
		params.put("user_mobile", user_mobile);
		params.put("real_name", real_name);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1004, isCall));
	}

	/**
	 * Code 2006 builds a User from the "real_name" field of the reply's "data" object only.
	 */
	public void userView(String token, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "user/view", false);
		RequestParams params = new RequestParams();
		params.put("token", token);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(2006, isCall));
	}

	/**
	 * Told apart from the other overload by isCall coming first; it sends "email" in place of
	 * "user_mobile" to the same endpoint with the same code 1004, so both reach the same register
	 * listener.
	 */
	public void register(boolean isCall, String user_name, String pass_word, String email, String real_name) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "register", false);
		RequestParams params = new RequestParams();
		params.put("pass_word", pass_word);
		params.put("user_name", user_name);
		params.put("email", email);
		params.put("real_name", real_name);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1004, isCall));
	}

	/**
	 * The integer arguments are turned into strings before they are added; isExt is true, so
	 * English mode adds the language suffix. Code 2004 leads to a data-less callback.
	 */
	public void returnsUpdate(String token, String device_id, int channel_id, int day, int open, int rate, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "returns/update", true);
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("device_id", device_id);
		params.put("channel_id", String.valueOf(channel_id));
		params.put("day", String.valueOf(day));
		params.put("open", String.valueOf(open));
		params.put("rate", String.valueOf(rate));
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(2004, isCall));
	}

	/**
	 * Posts with no parameters at all; code 1021 leads to a data-less callback on the
	 * assistant-format listener.
	 */
	public void assistantFormat(boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "assistant/format", false);
		RequestParams params = new RequestParams();
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1021, isCall));
	}

	public void setHttpRegisterValidListener(HttpRegisterValidListener mHttpRegisterValidListener) {
		this.mHttpRegisterValidListener = mHttpRegisterValidListener;
	}

	/**
	 * Code 2005; the rename listener is told only that the server returned code 0.
	 */
	public void UserRename(String token, String real_name, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "user/rename", false);
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("real_name", real_name);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(2005, isCall));
	}

	/**
	 * Sends both the current and the new password with the token; code 1019 gives a data-less
	 * callback.
	 */
	public void userUpPasswd(String token, String user_name, String pass_word, String newpass_word, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "user/uppasswd", false);
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("user_name", user_name);
		params.put("pass_word", pass_word);
		params.put("newpass_word", newpass_word);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1019, isCall));
	}

	public void registerValid(String user_mobile) {
		registerValid(user_mobile, true);
	}

	/**
	 * Uses GET, with the mobile number as a query parameter; code 1001 signals success only
	 * through the server's code 0, with no data passed on.
	 */
	public void registerValid(String user_mobile, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "register/valid", false);
		RequestParams params = new RequestParams();
		params.put("user_mobile", user_mobile);
		client.get(apiUrl, params, new CodeAsyncHttpResponseHandler(1001, isCall));
	}

	public void setHttpSmsValidateListener(HttpSmsValidateListener mHttpSmsValidateListener) {
		this.mHttpSmsValidateListener = mHttpSmsValidateListener;
	}

	public void smsValidate(String mobile, String verification) {
		smsValidate(mobile, verification, true);
	}

	/**
	 * Posts the mobile number and the verification text; code 1003.
	 */
	public void smsValidate(String mobile, String verification, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "sms/validate", false);
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("verification", verification);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1003, isCall));
	}

	/**
	 * channel_id and share_id go in as numeric parameters; code 1018 gives a data-less callback to
	 * the share-delete listener.
	 */
	public void ShareDelete(String token, String device_id, int channel_id, long share_id, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "share/delete", false);
		RequestParams params = new RequestParams();
		params.put("channel_id", channel_id);
		params.put("device_id", device_id);
		params.put("share_id", share_id);
		params.put("token", token);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1018, isCall));
	}

	/**
	 * GET with code 1017; the reply is read by JsonShareTime, which passes null to the listener
	 * when the data carries no "share_id".
	 */
	public void ShareSearch(String token, String device_id, int channel_id, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "share/search", false);
		RequestParams params = new RequestParams();
		params.put("channel_id", channel_id);
		params.put("device_id", device_id);
		params.put("token", token);
		client.get(apiUrl, params, new CodeAsyncHttpResponseHandler(1017, isCall));
	}

	public void setHttpSmsCreateListener(HttpSmsCreateListener mHttpSmsCreateListener) {
		this.mHttpSmsCreateListener = mHttpSmsCreateListener;
	}

	public void smsCreate(String mobile) {
		smsCreate(mobile, true);
	}

	/**
	 * Code 1002; the listener learns only that the server accepted the request.
	 */
	public void smsCreate(String mobile, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "sms/create", false);
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1002, isCall));
	}

	public void setHttpLoginListener(HttpLoginListener mHttpLoginListener) {
		this.mHttpLoginListener = mHttpLoginListener;
	}

	public void login(String user_name, String pass_word) {
		login(user_name, pass_word, true);
	}

	/**
	 * Code 1005: on success the handler reads the reply's "data" field as a string and passes it
	 * to the login listener as the token.
	 */
	public void login(String user_name, String pass_word, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "login", false);
		RequestParams params = new RequestParams();
		params.put("pass_word", pass_word);
		params.put("user_name", user_name);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1005, isCall));
	}

	/**
	 * Same fixed type as controlIndex; code 2002 parses the single "data" object through
	 * JsonDevice.
	 */
	public void controlView(String token, String device_id, String channel_id, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "control/view", false);
		RequestParams params = new RequestParams();
		params.put("type", "public_add");
		params.put("token", token);
		params.put("device_id", device_id);
		params.put("channel_id", channel_id);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(2002, isCall));
	}

	/**
	 * Passes isExt true, so English mode adds the language suffix; status is sent as a number, and
	 * code 2003 gives a data-less callback.
	 */
	public void controlUpdate(String token, String device_id, String channel_id, int status, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "control/update", true);
		RequestParams params = new RequestParams();
		params.put("type", "public_add");
		params.put("token", token);
		params.put("device_id", device_id);
		params.put("channel_id", channel_id);
		params.put("status", status);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(2003, isCall));
	}

	public void setHttpLogoutListener(HttpLogoutListener mHttpLogoutListener) {
		this.mHttpLogoutListener = mHttpLogoutListener;
	}

	public void Logout(String user_name, String pass_word) {
		Logout(user_name, pass_word, true);
	}

	/**
	 * Posts user name and password, not a token; code 1008.
	 */
	public void Logout(String user_name, String pass_word,
			boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "logout", false);
		RequestParams params = new RequestParams();
		params.put("pass_word", pass_word);
		params.put("user_name", user_name);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1008, isCall));
	}

	public void setHttpDeviceIndexListener(HttpDeviceIndexListener mHttpDeviceIndexListener) {
		this.mHttpDeviceIndexListener = mHttpDeviceIndexListener;
	}

	public void setHttpShareIndexListener(HttpShareIndexListener mHttpShareIndexListener) {
		this.mHttpShareIndexListener = mHttpShareIndexListener;
	}

	public void ShareIndex() {
		ShareIndex(true);
	}

	/**
	 * Sends no parameters and no token, and is the only request built on PUBLIC_API_URL_BASE; code
	 * 1016 leads to JsonShareIndex.
	 */
	public void ShareIndex(boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PUBLIC_API_URL_BASE, "share/index", false);
		client.get(apiUrl, new CodeAsyncHttpResponseHandler(1016, isCall));
	}

	public void DeviceIndex(String token) {
		DeviceIndex(token, true);
	}

	/**
	 * An empty token returns before isCanSend, so the general listener gets neither a waiting nor
	 * a network-error callback; a null token does not match "" and goes on to be sent.
	 */
	public void DeviceIndex(String token, boolean isCall) {
		if ("".equals(token)) {
			return;
		}
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "device/index", false);
		RequestParams params = new RequestParams();
		params.put("token", token);
		client.get(apiUrl, params, new CodeAsyncHttpResponseHandler(1101, isCall));
	}

	/**
	 * Code 1106: JsonDeviceShow keeps only "device_id" from the reply.
	 */
	public void DeviceShow(String token, String device_id, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "device/show", false);
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("device_id", device_id);
		client.get(apiUrl, params, new CodeAsyncHttpResponseHandler(1106, isCall));
	}

	/**
	 * Code 1020: JsonDevicePlayback keeps only entries whose "playback" field is 0.
	 */
	public void DevicePlayBack(String token, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "device/playback", false);
		RequestParams params = new RequestParams();
		params.put("token", token);
		client.get(apiUrl, params, new CodeAsyncHttpResponseHandler(1020, isCall));
	}

	public void setHttpDeviceCreateListener(HttpDeviceCreateListener mHttpDeviceCreateListener) {
		this.mHttpDeviceCreateListener = mHttpDeviceCreateListener;
	}

	public void DeviceCreate(String token, String device_name, String series_id) {
		DeviceCreate(token, device_name, series_id, true);
	}

	/**
	 * Code 1102 gives a data-less callback once the device is created.
	 */
	public void DeviceCreate(String token, String device_name, String series_id, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "device/create", false);
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("device_name", device_name);
		params.put("series_id", series_id);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1102, isCall));
	}

	public void setHttpDeviceViewListener(HttpDeviceViewListener mHttpDeviceViewListener) {
		this.mHttpDeviceViewListener = mHttpDeviceViewListener;
	}

	public void DeviceView(String device_id, int chancel_id, String token) {
		DeviceView(device_id, chancel_id, token, true);
	}

	/**
	 * The channel is sent under the key "chancel_id"; code 1103 goes through JsonDeviceView, which
	 * passes null for an empty data object.
	 */
	public void DeviceView(String device_id, int chancel_id, String token, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "device/view", false);
		RequestParams params = new RequestParams();
		params.put("device_id", device_id);
		params.put("chancel_id", chancel_id);
		params.put("token", token);
		client.get(apiUrl, params, new CodeAsyncHttpResponseHandler(1103, isCall));
	}

	/**
	 * Gate used by every request method. When offline it reports a network error (only if isCall)
	 * and returns false, so the caller returns without sending; when online it reports waiting
	 * before the request goes out. With isCall false, neither callback fires, but the request is
	 * still blocked while offline.
	 */
	private boolean isCanSend(boolean isCall) {
		if (!isNetStatus) {
			if (mHttpListener != null && isCall) {
				mHttpListener.HttpListenerNetError();
			}
			return false;
		} else {
			if (isCall && mHttpListener != null) {
				mHttpListener.HttpListenerWaiting();
			}
			return true;
		}
	}

	public void setHttpDeviceDeleteListener(HttpDeviceDeleteListener mHttpDeviceDeleteListener) {
		this.mHttpDeviceDeleteListener = mHttpDeviceDeleteListener;
	}

	public void DeviceDelete(String device_id, String chancel_id, String token) {
		DeviceDelete(device_id, chancel_id, token, true);
	}

	/**
	 * chancel_id is a String here, while DeviceView and DeviceRename take an int; code 1104.
	 */
	public void DeviceDelete(String device_id, String chancel_id,
			String token, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "device/delete", false);
		RequestParams params = new RequestParams();
		params.put("device_id", device_id);
		params.put("chancel_id", chancel_id);
		params.put("token", token);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1104, isCall));
	}

	/**
	 * Skips getUrl and uses UPDATE_API_URL directly, fixes "platform" to "android", and chooses
	 * the "lang" value from isEnglish. Code 1031 builds an Update from "address", "date",
	 * "version", "info" and the integer "strategy".
	 */
	public void IndexCheck(String current_version, String account,
			String appid, String build, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		final String apiUrl = UPDATE_API_URL;
		RequestParams params = new RequestParams();
		params.put("platform", "android");
		params.put("current_version", current_version);
		params.put("account", account);
		params.put("appid", appid);
		params.put("build", build);
		if (!HttpClient.isEnglish) {
			params.put("lang", "cn");
		} else {
			params.put("lang", "en");
		}
		client.get(apiUrl, params, new CodeAsyncHttpResponseHandler(1031, isCall));
	}

	public void setHttpDeviceRenameListener(HttpDeviceRenameListener mHttpDeviceRenameListener) {
		this.mHttpDeviceRenameListener = mHttpDeviceRenameListener;
	}

	public void DeviceRename(String device_id, int chancel_id, String device_name, String token) {
		DeviceRename(device_id, chancel_id, device_name, token, true);
	}

	/**
	 * Code 1105; the rename listener gets a data-less callback.
	 */
	public void DeviceRename(String device_id, int chancel_id,
			String device_name, String token, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "device/rename", false);
		RequestParams params = new RequestParams();
		params.put("device_id", device_id);
		params.put("chancel_id", chancel_id);
		params.put("device_name", device_name);
		params.put("token", token);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1105, isCall));
	}

	public void setHttpUserRestPasswordListener(HttpUserRestPasswordListener mHttpUserRestPasswordListener) {
		this.mHttpUserRestPasswordListener = mHttpUserRestPasswordListener;
	}

	public void UserRestPassword(String user_mobile, String pass_word,
			String ver_code) {
		UserRestPassword(user_mobile, pass_word, ver_code, true);
	}

	/**
	 * Sends mobile, new password and verification code together; code 1012.
	 */
	public void UserRestPassword(String user_mobile, String pass_word,
			String ver_code, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "user/restpasswd", false);
		RequestParams params = new RequestParams();
		params.put("user_mobile", user_mobile);
		params.put("pass_word", pass_word);
		params.put("ver_code", ver_code);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1012, isCall));

	}

	public void setHttpUserForgetPasswordListener(HttpUserForgetPasswordListener mHttpUserForgetPasswordListener) {
		this.mHttpUserForgetPasswordListener = mHttpUserForgetPasswordListener;
	}

	public void UserForgetPassword(String user_mobile) {
		UserForgetPassword(user_mobile, true);
	}

	/**
	 * Code 1011; success is reported with no data.
	 */
	public void UserForgetPassword(String user_mobile, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "user/forgotpasswd", false);
		RequestParams params = new RequestParams();
		params.put("user_mobile", user_mobile);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1011, isCall));
	}

	public void VideoShare(String device_id, int channel_id, int expires, String token) {
		VideoShare(device_id, channel_id, expires, token, true);
	}

	/**
	 * expires is sent as a number; code 1013 builds a ShareMessage from "title", "center" and
	 * "url" in the reply's "data".
	 */
	public void VideoShare(String device_id, int channel_id, int expires, String token, boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "video/share", false);
		RequestParams params = new RequestParams();
		params.put("device_id", device_id);
		params.put("channel_id", channel_id);
		params.put("expires", expires);
		params.put("token", token);
		client.post(apiUrl, params, new CodeAsyncHttpResponseHandler(1013, isCall));
	}

	/**
	 * Sends an empty GET; code 1015 hands the "data" array to JsonSiteMessage without checking any
	 * listener.
	 */
	public void SiteMessage(boolean isCall) {
		if (!isCanSend(isCall)) {
			return;
		}
		String apiUrl = getUrl(PERSON_API_URL_BASE, "site/message", false);
		RequestParams params = new RequestParams();
		client.get(apiUrl, params, new CodeAsyncHttpResponseHandler(1015, isCall));
	}

	/**
	 * Inner class, so it reads the outer listener fields when the reply arrives rather than when
	 * the request is sent; a listener swapped in between receives the reply. Several request
	 * methods share one code, such as both register overloads using 1004.
	 */
	class CodeAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
		private int code;
		/**
		 * Controls only the general-listener callbacks; the per-operation listener is still called
		 * when this is false.
		 */
		private boolean isCallListener = true;

		CodeAsyncHttpResponseHandler(int code, boolean isCall) {
			super();
			this.code = code;
			this.isCallListener = isCall;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String str = new String(responseBody);
			try {
				JSONObject mJSONObject = new JSONObject(str);
				int respond_code = mJSONObject.getInt("code");
				if (respond_code == 0) {
					// The general success callback fires before the operation-specific handling,
					// so it has already run even if parsing fails further down.
					if (mHttpListener != null && isCallListener) {
						mHttpListener.HttpListenerRespondSuccess();
					}
					// Each case matches the code passed by one or more request methods; a code
					// with no case is ignored after the general success callback.
					switch (code) {
					// Codes 1101 and 2001 both parse their array with JsonDeviceIndex, so each
					// entry goes through the full JsonDevice rate handling.
					case 1101:
						if (mHttpDeviceIndexListener != null) {
							JSONArray mArray = mJSONObject.getJSONArray("data");
							List<Device> mDevices = JsonDeviceIndex(mArray);
							mHttpDeviceIndexListener.httpDeviceIndexRecall(mDevices);
						}
						break;
					case 1102:
						if (mHttpDeviceCreateListener != null) {
							mHttpDeviceCreateListener.httpDeviceCreateRecall();
						}
						break;
					case 1103:
						// JsonDeviceView checks this listener again itself; the check here also
						// skips parsing when nobody is listening.
						if (mHttpDeviceViewListener != null) {
							JSONObject mJSONObject2 = mJSONObject.getJSONObject("data");
							JsonDeviceView(mJSONObject2);
						}
						break;
					case 1104:
						if (mHttpDeviceDeleteListener != null) {
							mHttpDeviceDeleteListener.httpDeviceDeleteRecall();
						}
						break;
					case 1105:
						if (mHttpDeviceRenameListener != null) {
							mHttpDeviceRenameListener.httpDeviceRenameRecall();
						}
						break;
					case 1106:
						if (mHttpDeviceShowListener != null) {
							JSONObject mJSONObject2 = mJSONObject.getJSONObject("data");
							JsonDeviceShow(mJSONObject2);
						}
						break;

					case 1001:
						if (mHttpRegisterValidListener != null) {
							mHttpRegisterValidListener.httpRegisterValidRecall();
						}
						break;
					case 1002:
						if (mHttpSmsCreateListener != null) {
							mHttpSmsCreateListener.httpSmsCreateRecall();
						}
						break;
					case 1003:
						if (mHttpSmsValidateListener != null) {
							mHttpSmsValidateListener.httpSmsValidateRecall();
						}
						break;
					case 1004:
						if (mHttpRegisterListener != null) {
							mHttpRegisterListener.httpRegisterRecall();
						}
						break;
					case 1005:
						if (mHttpLoginListener != null) {
							// The login "data" field must be a JSON value readable as a string, or
							// a JSONException ends processing.
							String token = mJSONObject.getString("data");
							mHttpLoginListener.httpLoginRecall(token);
						}
						break;
					case 1008:
						if (mHttpLogoutListener != null) {
							mHttpLogoutListener.httpLogoutRecall();
						}
						break;
					case 1011:
						if (mHttpUserForgetPasswordListener != null) {
							mHttpUserForgetPasswordListener.httpUserForgetPasswordRecall();
						}
						break;
					case 1012:
						if (mHttpUserRestPasswordListener != null) {
							mHttpUserRestPasswordListener.httpUserRestPasswordRecall();
						}
						break;
					case 1013:
						if (mHttpVideoShareListener != null) {
							JSONObject messageObj = mJSONObject.getJSONObject("data");
							ShareMessage mShareMessage = new ShareMessage();
							mShareMessage.setTitle(messageObj.getString("title"));
							mShareMessage.setCenter(messageObj.getString("center"));
							mShareMessage.setUrl(messageObj.getString("url"));
							mHttpVideoShareListener.httpVideoShareRecall(mShareMessage);
						}
						break;
					case 1015:
						// Unlike most cases, this one parses without checking for a listener.
						JSONArray siteArray = mJSONObject.getJSONArray("data");
						JsonSiteMessage(siteArray);
						break;
					case 1016:
						if (mHttpShareIndexListener != null) {
							JSONArray mArray = mJSONObject.getJSONArray("data");
							JsonShareIndex(mArray);
						}
						break;
					case 1017:
						// JsonShareTime checks the share-search listener itself, so the data
						// object is fetched even when that listener is unset.
						JSONObject shareTimeObject = mJSONObject.getJSONObject("data");
						JsonShareTime(shareTimeObject);
						break;
					case 1018:
						if (mHttpShareDeleteListener != null) {
							mHttpShareDeleteListener.httpShareDeleteRecall();
						}
						break;
					case 1019:
						if (mHttpUserUpPasswdListener != null) {
							mHttpUserUpPasswdListener.httpUserUpPasswdRecall();
						}
						break;
					case 1020:
						if (mHttpDevicePlaybackListener != null) {
							JSONArray mArray = mJSONObject.getJSONArray("data");
							JsonDevicePlayback(mArray);
						}
						break;
					case 1021:
						if (mHttpAssistantFormatListener != null) {
							mHttpAssistantFormatListener.httpAssistantFormatRecall();
						}
						break;
					case 1031:
						if (mHttpIndexCheckListener != null) {
							JSONObject updateObj = mJSONObject.getJSONObject("data");
							Update mUpdate = new Update();
							mUpdate.setUrl(updateObj.getString("address"));
							mUpdate.setDate(updateObj.getString("date"));
							mUpdate.setVer(updateObj.getString("version"));
							mUpdate.setInfo(updateObj.getString("info"));
							mUpdate.setStrategy(updateObj.getInt("strategy"));
							mHttpIndexCheckListener.httpIndexCheckRecall(mUpdate);
						}
						break;
					case 2001:
						if (mHttpControlIndexListener != null) {
							JSONArray mArray = mJSONObject.getJSONArray("data");
							List<Device> mDevices = JsonDeviceIndex(mArray);
							mHttpControlIndexListener.httpControlIndexRecall(mDevices);
						}
						break;
					case 2002:
						if (mHttpControlViewListener != null) {
							JSONObject mJSONObject2 = mJSONObject.getJSONObject("data");
							Device mDevice = JsonDevice(mJSONObject2);
							mHttpControlViewListener.httpControlViewRecall(mDevice);
						}
						break;
					case 2003:
						if (mHttpControlUpdateListener != null) {
							mHttpControlUpdateListener.httpControlUpdateRecall();
						}
						break;
					case 2004:
						if (mHttpReturnsUpdateListener != null) {
							mHttpReturnsUpdateListener.httpReturnsUpdateRecall();
						}
						break;
					case 2005:
						if (mHttpUserRenameListener != null) {
							mHttpUserRenameListener.httpUserRenameRecall();
						}
						break;
					// With no break of its own, this case runs on into default, which only breaks.
					case 2006:
						if (mHttpUserViewListener != null) {
							JSONObject mJSONObject2 = mJSONObject.getJSONObject("data");
							User mUser = new User();
							mUser.setReal_name(mJSONObject2.getString("real_name"));
							mHttpUserViewListener.httpUserViewRecall(mUser);
						}
					default:
						break;
					}
				} else {
					// A non-zero server code is passed through unchanged, and the per-operation
					// listener is not called.
					if (mHttpListener != null && isCallListener) {
						mHttpListener.HttpListenerRespondError(respond_code);
					}
				}
			} catch (JSONException e) {
				// A missing key or malformed body stops processing here, so no further callbacks
				// run for this reply; the general success callback, if already made, is not
				// undone.
				e.getStackTrace();
			}
		}

		/**
		 * The presence of "share_id" decides the outcome: if present, the five long fields are all
		 * required and copied into a DeviceShareTime; if absent, the listener receives null.
		 */
		private void JsonShareTime(JSONObject jsonObject)
				throws JSONException {
			if (mHttpShareSearchListener != null) {
				if (jsonObject.has("share_id")) {
					DeviceShareTime mDeviceShareTime = new DeviceShareTime();
					mDeviceShareTime.setShare_end_time(jsonObject.getLong("share_end_time"));
					mDeviceShareTime.setShare_id(jsonObject.getLong("share_id"));
					mDeviceShareTime.setShare_time(jsonObject.getLong("share_time"));
					mDeviceShareTime.setUser_id(jsonObject.getLong("user_id"));
					mDeviceShareTime.setT_time(jsonObject.getLong("t_time"));
					mHttpShareSearchListener.httpShareSearchRecall(mDeviceShareTime);
				} else {
					mHttpShareSearchListener.httpShareSearchRecall(null);
				}
			}
		}

		private void JsonSiteMessage(JSONArray jsonArray) throws JSONException {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject messageObj = jsonArray.getJSONObject(i);
			}
		}

		/**
		 * Builds one ShareDevice per element, storing "qstatus" as status, and keeps rates in
		 * server order without the sorting or gap-filling that JsonDevice applies. A single
		 * element missing a field aborts the whole list.
		 */
		public void JsonShareIndex(JSONArray jsonArray) throws JSONException {
			List<Device> mDevices = new ArrayList<Device>();
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ShareDevice mDevice = new ShareDevice();
				mDevice.setId(jsonObject.getInt("id"));
				mDevice.setStatus(jsonObject.getInt("qstatus"));
				mDevice.setDevice_name(jsonObject.getString("device_name"));
				mDevice.setDevice_id(jsonObject.getString("device_id"));
				mDevice.setVersion(jsonObject.getString("version"));
				mDevice.setChancel_id(jsonObject.getInt("chancel_id"));
				mDevice.setOem_id(jsonObject.getString("oem_id"));
				mDevice.setSpin(jsonObject.getInt("spin"));
				mDevice.setDescription(jsonObject.getString("description"));
				mDevice.setImgurl(jsonObject.getString("imgurl"));
				mDevice.setAddress(jsonObject.getString("address"));
				mDevice.setTurnon_time(jsonObject.getString("turnon_time"));
				mDevice.setToken(jsonObject.getString("token"));
				List<Rate> mRates = new ArrayList<Rate>();
				JSONArray rateArray = jsonObject.getJSONArray("rate");
				for (int j = 0, rate_len = rateArray.length(); j < rate_len; j++) {
					JSONObject rateObj = rateArray.getJSONObject(j);
					Rate mRate = new Rate();
					mRate.setRate(rateObj.getInt("rate"));
					mRate.setValue(rateObj.getString("value"));
					mRates.add(mRate);
				}
				mDevice.setRates(mRates);
				mDevices.add(mDevice);
			}
			if (mHttpShareIndexListener != null) {
				mHttpShareIndexListener.httpShareIndexRecall(mDevices);
			}
		}

		/**
		 * An object with no keys yields a null callback; otherwise the object goes through
		 * JsonDevice, so a partial object missing a required key throws instead.
		 */
		private void JsonDeviceView(JSONObject object) throws JSONException {
			if (object.length() > 0) {
				Device mDevice = JsonDevice(object);
				if (mHttpDeviceViewListener != null) {
					mHttpDeviceViewListener.httpDeviceViewRecall(mDevice);
				}
			} else {
				if (mHttpDeviceViewListener != null) {
					mHttpDeviceViewListener.httpDeviceViewRecall(null);
				}
			}
		}

		/**
		 * Keeps only "device_id"; an empty object yields a null callback.
		 */
		private void JsonDeviceShow(JSONObject object) throws JSONException {
			if (object.length() > 0) {
				Device mDevice = new Device();
				mDevice.setDevice_id(object.getString("device_id"));
				if (mHttpDeviceShowListener != null) {
					mHttpDeviceShowListener.httpDeviceShowRecall(mDevice);
				}
			} else {
				if (mHttpDeviceShowListener != null) {
					mHttpDeviceShowListener.httpDeviceShowRecall(null);
				}
			}
		}

		/**
		 * Entries whose "playback" is not 0 are skipped. The rate index points at the highest rate
		 * in server order; the comparison is strict, so the first of equal maxima wins. Example:
		 * rates [500, 1000, 700] give index 1. If every rate is 0 or below, setRateIndex is never
		 * called.
		 */
		public void JsonDevicePlayback(JSONArray jsonArray) throws JSONException {
			List<Device> mDevices = new ArrayList<Device>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.getInt("playback") == 0) {
					Device mDevice = new Device();
					mDevice.setUser_id(jsonObject.getLong("user_id"));
					mDevice.setId(jsonObject.getInt("id"));
					mDevice.setStatus(jsonObject.getInt("qstatus"));
					mDevice.setDevice_name(jsonObject.getString("device_name"));
					mDevice.setDevice_id(jsonObject.getString("device_id"));
					mDevice.setVersion(jsonObject.getString("version"));
					mDevice.setChancel_id(jsonObject.getInt("chancel_id"));
					mDevice.setOem_id(jsonObject.getString("oem_id"));
					mDevice.setOem_model(jsonObject.getString("oem_model"));
					mDevice.setOem_name(jsonObject.getString("oem_factory"));
					mDevice.setSpin(jsonObject.getInt("spin"));
					mDevice.setPlayback_time(jsonObject.getInt("playback_time"));
					mDevice.setEnd_time(jsonObject.getLong("end_time"));
					mDevice.setTurnon_time(jsonObject.getString("turnon_time"));
					mDevice.setToken(jsonObject.getString("token"));
					List<Rate> mRates = new ArrayList<Rate>();
					JSONArray rateArray = jsonObject.getJSONArray("rate");
					int max_rate = 0;
					for (int j = 0; j < rateArray.length(); j++) {
						JSONObject rateObj = rateArray.getJSONObject(j);
						Rate mRate = new Rate();
						int rate = rateObj.getInt("rate");
						if (rate > max_rate) {
							max_rate = rate;
							mDevice.setRateIndex(j);
						}
						mRate.setRate(rate);
						mRate.setValue(rateObj.getString("value"));
						mRates.add(mRate);
					}
					mDevice.setRates(mRates);
					mDevices.add(mDevice);
				}
			}
			if (mHttpDevicePlaybackListener != null) {
				mHttpDevicePlaybackListener.httpDevicePlaybackRecall(mDevices);
			}
		}

		/**
		 * Keys read with get* are required and throw if absent; keys checked with isNull are
		 * optional and leave the Device default in place. "day" is stored as the playback time.
		 */
		public Device JsonDevice(JSONObject jsonObject) throws JSONException {
			Device mDevice = new Device();
			mDevice.setId(jsonObject.getInt("id"));
			mDevice.setIsLocal(jsonObject.getInt("is_local"));
			mDevice.setImgurl(jsonObject.getString("imgurl"));
			if (!jsonObject.isNull("qstatus"))
				mDevice.setStatus(jsonObject.getInt("qstatus"));
			mDevice.setDevice_name(jsonObject.getString("device_name"));
			mDevice.setDevice_id(jsonObject.getString("device_id"));
			mDevice.setVersion(jsonObject.getString("version"));
			mDevice.setChancel_id(jsonObject.getInt("chancel_id"));
			mDevice.setOem_id(jsonObject.getString("oem_id"));
			mDevice.setOem_model(jsonObject.getString("oem_model"));
			mDevice.setOem_name(jsonObject.getString("oem_factory"));
			mDevice.setSpin(jsonObject.getInt("spin"));
			mDevice.setPlayback_time(jsonObject.getInt("day"));
			if (!jsonObject.isNull("is_share")) {
				// Any positive "is_share" counts as shared; 0 or below counts as not shared.
				if (jsonObject.getInt("is_share") > 0) {
					mDevice.setIs_share(true);
				} else {
					mDevice.setIs_share(false);
				}
			}
			if (!jsonObject.isNull("is_back")) {
				mDevice.setIs_back(jsonObject.getInt("is_back"));
			}
			if (!jsonObject.isNull("ren_number")) {
				mDevice.setRen_number(jsonObject.getInt("ren_number"));
			}
			// A missing or null "ren_max_number" becomes 2.
			if (!jsonObject.isNull("ren_max_number")) {
				mDevice.setRen_max_number(jsonObject.getInt("ren_max_number"));
			} else {
				mDevice.setRen_max_number(2);
			}
			mDevice.setTurnon_time(jsonObject.getString("turnon_time"));
			mDevice.setToken(jsonObject.getString("token"));

			List<Rate> mRates = new ArrayList<Rate>();
			JSONArray rateArray = jsonObject.getJSONArray("rate");

			// 获取original对应的码率
			if (!jsonObject.isNull("drate")) {
				// If "drate" or its "rate" is absent, the device keeps whatever drate it already
				// had, and the clamp below still runs against it.
				JSONObject drateObject = jsonObject.getJSONObject("drate");
				if (!drateObject.isNull("rate")) {
					int drate = drateObject.getInt("rate");
					mDevice.setDrate(drate);
				}
			}
			int max_rate = 0;
			for (int j = 0, rate_len = rateArray.length(); j < rate_len; j++) {
				JSONObject rateObj = rateArray.getJSONObject(j);
				Rate mRate = new Rate();
				int rate = rateObj.getInt("rate");
				if (rate > max_rate) {
					max_rate = rate;
				}
				mRate.setRate(rate);
				mRate.setValue(rateObj.getString("value"));
				mRates.add(mRate);
			}
			// Raw Comparator ordering rates from lowest to highest, so index 0 is the lowest rate
			// before gaps are checked.
			Comparator comp = new SortComparator();
			Collections.sort(mRates, comp);
			// 补齐缺失的中间码率
			boolean isChanged = false;
			// Looks only at the sorted lowest rate and the list size, and appends any of 500 and
			// 700 missing between known values, each with a fixed label string. Examples: [384,
			// 700] gains 500; [384, 1000] gains 500 and 700; [384, 500, 1000] gains 700; [500,
			// 1000] gains 700. Lists starting with other values, or of other shapes, are left as
			// they are.
			if (mRates.isEmpty()) {
				
			} else if (mRates.get(0).getRate() == RATE_384) {
				if (mRates.size() == 1) {
					
				} else if (mRates.size() == 2) {
					if (mRates.get(1).getRate() == RATE_500) {
						
					} else if (mRates.get(1).getRate() == RATE_700){
						Rate mRate = new Rate();
						mRate.setRate(RATE_500);
						mRate.setValue("\u93cd\u56e8\u7afb");
						mRates.add(mRate);
						isChanged = true;
					} else if (mRates.get(1).getRate() == RATE_1000){
						Rate mRate = new Rate();
						mRate.setRate(RATE_500);
						mRate.setValue("\u93cd\u56e8\u7afb");
						mRates.add(mRate);
						mRate = new Rate();
						mRate.setRate(RATE_700);
						mRate.setValue("\u6942\u6a3b\u7afb");
						mRates.add(mRate);
						isChanged = true;
					}
				} else if (mRates.size() == 3) {
					// With three entries and 500 second, only a third entry of 1000 is filled;
					// [384, 500, 700] is already complete.
					if (mRates.get(1).getRate() == RATE_500) {
						if (mRates.get(2).getRate() == RATE_700) {
							
						} else if (mRates.get(2).getRate() == RATE_1000){
							Rate mRate = new Rate();
							mRate.setRate(RATE_700);
							mRate.setValue("\u6942\u6a3b\u7afb");
							mRates.add(mRate);
							isChanged = true;
						}
					} else if (mRates.get(1).getRate() == RATE_700) {
						Rate mRate = new Rate();
						mRate.setRate(RATE_500);
						mRate.setValue("\u93cd\u56e8\u7afb");
						mRates.add(mRate);
						isChanged = true;
					}
				} else if (mRates.size() == 4){
					
				}
			} else if (mRates.get(0).getRate() == RATE_500) {
				if (mRates.size() == 1) {
					
				} else if (mRates.size() == 2) {
					if (mRates.get(1).getRate() == RATE_700) {
						
					} else if (mRates.get(1).getRate() == RATE_1000){
						Rate mRate = new Rate();
						mRate.setRate(RATE_700);
						mRate.setValue("\u6942\u6a3b\u7afb");
						mRates.add(mRate);
						isChanged = true;
					}
				} else if (mRates.size() == 3) {
					if (mRates.get(1).getRate() == RATE_700) {
						if (mRates.get(2).getRate() == RATE_1000) {
							
						}
					}
				}
			} else if (mRates.get(0).getRate() == RATE_700) {
				if (mRates.size() == 1) {
					
				} else if (mRates.size() == 2) {
					if (mRates.get(1).getRate() == RATE_1000) {
						
					}
				}
			} else if (mRates.get(0).getRate() == RATE_1000) {
				
			}
			// Added entries are appended at the end, so a second sort is needed; for example [384,
			// 1000, 500, 700] becomes [384, 500, 700, 1000].
			if (isChanged) {
				Collections.sort(mRates, comp);
			}
			// A drate outside the range of known rates is replaced with the highest rate. Example:
			// rates [384, 500, 700, 1000] and drate 2000 or 200 both give 1000; drate 600 is
			// inside the range and is kept even though no entry matches it.
			if (!mRates.isEmpty() && (mRates.get(0).getRate() > mDevice.getDrate() || mRates.get(mRates.size() - 1).getRate() < mDevice.getDrate())) {
				mDevice.setDrate(mRates.get(mRates.size() - 1).getRate());
			}
			mDevice.setRates(mRates);
			// Sets the rate index to the entry equal to drate, with the last match winning if
			// there are duplicates; when nothing matches, as with 600 above, the index is not set
			// here.
			for (int i = 0; i < mRates.size(); i++) {
				if (mRates.get(i).getRate() == mDevice.getDrate()) {
					mDevice.setRateIndex(i);
				}
			}
			// Entries are added to the list that getSharePeoples returns, so they reach the device
			// only through that list; no setter is called afterwards.
			List<SharePeople> mSharePeoples = mDevice.getSharePeoples();
			if (!jsonObject.isNull("share_ren")) {
				JSONArray renArray = jsonObject.getJSONArray("share_ren");
				for (int j = 0, renArray_len = renArray.length(); j < renArray_len; j++) {
					SharePeople mSharePeople = new SharePeople();
					JSONObject ren = renArray.getJSONObject(j);
					mSharePeople.setId(ren.getInt("user_id"));
					mSharePeople.setUserName(ren.getString("user_name"));
					mSharePeople.setRealName(ren.getString("real_name"));
					mSharePeoples.add(mSharePeople);
				}
			}
			return mDevice;
		}

		/**
		 * Keeps server order; one element that fails JsonDevice aborts the whole list, so the
		 * listener call after it is skipped.
		 */
		public List<Device> JsonDeviceIndex(JSONArray jsonArray) throws JSONException {
			List<Device> mDevices = new ArrayList<Device>();
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Device mDevice = JsonDevice(jsonObject);
				mDevices.add(mDevice);
			}
			return mDevices;
		}

		/**
		 * Every transport failure or non-success HTTP status is reported as 404, whatever
		 * statusCode actually was; per-operation listeners are not called.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			if (mHttpListener != null && isCallListener) {
				mHttpListener.HttpListenerRespondError(404);
			}
		}

		/**
		 * Ascending order by subtraction; for example, 384 against 1000 returns -616, which places
		 * 384 first.
		 */
		public class SortComparator implements Comparator {
			@Override public int compare(Object arg0, Object arg1) {
				Rate r1 = (Rate) arg0;
				Rate r2 = (Rate) arg1;
				return r1.getRate() - r2.getRate();
			}
		}
	}
}
