// Test stand-in, not the real service: a small in-memory replacement of the camera cloud service
// (person API, public API and update server) that HttpClient talks to. Tests start it on a free
// loopback port and point HttpClient's address settings at it.
package dramerio.api.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.module.ModuleDescriptor.Version;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CamServiceStub {
	private static final int CODE_BAD_TOKEN = 2;
	private static final int CODE_REFUSED = 3;
	private static final int[] CAMERA_RATES = { 384, 1000 };
	public static final String RELEASE_VERSION = "2.1.0";
	public static final String RELEASE_INFO_CN = "修复回放问题";
	public static final String RELEASE_INFO_EN = "Fixes playback";

	private final HttpServer mServer;
	private final Random mRandom = new Random();
	private final Map<String, Account> mAccounts = new HashMap<String, Account>();
	private final Map<String, Account> mTokens = new HashMap<String, Account>();
	private final Map<String, String> mSmsCodes = new HashMap<String, String>();
	private final List<Camera> mCameras = new ArrayList<Camera>();
	private int mCameraCount;
	private int mShareCount;
	private final JSONArray mNotices = new JSONArray();

	private static class Account {
		int id;
		String user_name;
		String pass_word;
		String user_mobile;
		String email;
		String real_name;
	}

	private static class Camera {
		Account owner;
		int id;
		String device_id;
		int chancel_id = 1;
		String device_name;
		String token = UUID.randomUUID().toString();
		long turnon_time = now();
		int qstatus;
		int day;
		int open;
		int drate;
		long end_time;
		Share share;
	}

	private static class Share {
		int id;
		long share_time = now();
		int expires;
		String center;
		String url;
	}

	private static class Refused extends Exception {
		final int code;

		Refused(int code) {
			this.code = code;
		}
	}

	public CamServiceStub() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public String address() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}

	public synchronized String smsCode(String mobile) {
		return mSmsCodes.get(mobile);
	}

	private void handle(HttpExchange mExchange) throws IOException {
		Map<String, String> mParams = new HashMap<String, String>();
		readParams(mExchange.getRequestURI().getRawQuery(), mParams);
		readParams(new String(mExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), mParams);
		String mReply;
		try {
			mReply = new JSONObject().put("code", 0).put("data", answer(mExchange.getRequestURI().getPath(), mParams)).toString();
		} catch (Refused e) {
			mReply = "{\"code\":" + e.code + "}";
		} catch (Exception e) {
			mReply = null;
		}
		byte[] mBytes = mReply == null ? new byte[0] : mReply.getBytes(StandardCharsets.UTF_8);
		mExchange.sendResponseHeaders(mReply == null ? 404 : 200, mBytes.length == 0 ? -1 : mBytes.length);
		try (OutputStream mOut = mExchange.getResponseBody()) {
			mOut.write(mBytes);
		}
	}

	private static void readParams(String mText, Map<String, String> mParams) {
		if (mText == null || mText.isEmpty()) {
			return;
		}
		for (String mPair : mText.split("&")) {
			String[] mParts = mPair.split("=", 2);
			mParams.put(URLDecoder.decode(mParts[0], StandardCharsets.UTF_8),
					mParts.length > 1 ? URLDecoder.decode(mParts[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static void check(boolean ok) throws Refused {
		if (!ok) {
			throw new Refused(CODE_REFUSED);
		}
	}

	private Account account(Map<String, String> p) throws Refused {
		Account mAccount = mTokens.get(p.get("token"));
		if (mAccount == null) {
			throw new Refused(CODE_BAD_TOKEN);
		}
		return mAccount;
	}

	private Account byMobile(String mobile) {
		for (Account mAccount : mAccounts.values()) {
			if (mobile.equals(mAccount.user_mobile)) {
				return mAccount;
			}
		}
		return null;
	}

	private Account byPassword(String user_name, String pass_word) throws Refused {
		Account mAccount = mAccounts.get(user_name);
		check(mAccount != null && mAccount.pass_word.equals(pass_word));
		return mAccount;
	}

	private void makeCode(String mobile) {
		mSmsCodes.put(mobile, String.format("%06d", mRandom.nextInt(1000000)));
	}

	private void useCode(String mobile, String code) throws Refused {
		check(mSmsCodes.remove(mobile, code));
	}

	private Camera find(Account owner, String device_id, String channel) {
		for (Camera mCamera : mCameras) {
			if (mCamera.owner == owner && mCamera.device_id.equals(device_id)
					&& (channel == null || channel.equals(String.valueOf(mCamera.chancel_id)))) {
				return mCamera;
			}
		}
		return null;
	}

	private Camera camera(Map<String, String> p, String channel_key) throws Refused {
		Camera mCamera = find(account(p), p.get("device_id"), p.get(channel_key));
		check(mCamera != null);
		return mCamera;
	}

	private JSONObject json(Camera mCamera) throws JSONException {
		JSONArray mRates = new JSONArray();
		for (int mRate : CAMERA_RATES) {
			mRates.put(new JSONObject().put("rate", mRate).put("value", mRate + "K"));
		}
		JSONObject mObject = new JSONObject().put("id", mCamera.id).put("user_id", mCamera.owner.id).put("is_local", 0)
				.put("imgurl", address() + "img/" + mCamera.device_id + ".jpg").put("qstatus", mCamera.qstatus)
				.put("device_name", mCamera.device_name).put("device_id", mCamera.device_id).put("version", "1.0")
				.put("chancel_id", mCamera.chancel_id).put("oem_id", "0").put("oem_model", "C1").put("oem_factory", "stub")
				.put("spin", 0).put("day", mCamera.day).put("turnon_time", String.valueOf(mCamera.turnon_time))
				.put("token", mCamera.token).put("rate", mRates).put("is_back", mCamera.open)
				.put("is_share", mCamera.share == null ? 0 : 1).put("playback", mCamera.open == 1 ? 0 : 1).put("playback_time", mCamera.day).put("end_time", mCamera.end_time);
		if (mCamera.drate > 0) {
			mObject.put("drate", new JSONObject().put("rate", mCamera.drate));
		}
		return mObject;
	}

	private JSONArray cameras(Account owner) throws JSONException {
		JSONArray mArray = new JSONArray();
		for (Camera mCamera : mCameras) {
			if (mCamera.owner == owner) {
				mArray.put(json(mCamera));
			}
		}
		return mArray;
	}

	private synchronized Object answer(String path, Map<String, String> p) throws Exception {
		switch (path) {
		case "/1.3/register":
			check(!mAccounts.containsKey(p.get("user_name")));
			Account mNew = new Account();
			mNew.id = mAccounts.size() + 1;
			mNew.user_name = p.get("user_name");
			mNew.pass_word = p.get("pass_word");
			mNew.user_mobile = p.get("user_mobile");
			mNew.email = p.get("email");
			mNew.real_name = p.get("real_name");
			mAccounts.put(mNew.user_name, mNew);
			return null;
		case "/1.3/register/valid":
			check(byMobile(p.get("user_mobile")) == null);
			return null;
		case "/1.3/sms/create":
			makeCode(p.get("mobile"));
			return null;
		case "/1.3/sms/validate":
			useCode(p.get("mobile"), p.get("verification"));
			return null;
		case "/1.3/login":
			String mToken = UUID.randomUUID().toString();
			mTokens.put(mToken, byPassword(p.get("user_name"), p.get("pass_word")));
			return mToken;
		case "/1.3/logout":
			mTokens.values().removeIf(byPassword(p.get("user_name"), p.get("pass_word"))::equals);
			return null;
		case "/1.3/user/view":
			return new JSONObject().put("real_name", account(p).real_name);
		case "/1.3/user/rename":
			account(p).real_name = p.get("real_name");
			return null;
		case "/1.3/user/uppasswd":
			Account mAccount = account(p);
			check(mAccount == byPassword(p.get("user_name"), p.get("pass_word")));
			mAccount.pass_word = p.get("newpass_word");
			return null;
		case "/1.3/user/forgotpasswd":
			check(byMobile(p.get("user_mobile")) != null);
			makeCode(p.get("user_mobile"));
			return null;
		case "/1.3/user/restpasswd":
			Account mReset = byMobile(p.get("user_mobile"));
			check(mReset != null);
			useCode(p.get("user_mobile"), p.get("ver_code"));
			mReset.pass_word = p.get("pass_word");
			return null;
		case "/1.3/device/create":
			Camera mCreated = new Camera();
			mCreated.owner = account(p);
			mCreated.id = ++mCameraCount;
			mCreated.device_id = p.get("series_id");
			mCreated.device_name = p.get("device_name");
			mCameras.add(mCreated);
			return null;
		case "/1.3/device/index":
		case "/1.3/device/playback":
		case "/1.3/control/index":
			return cameras(account(p));
		case "/1.3/device/view":
		case "/1.3/device/show":
			Camera mViewed = find(account(p), p.get("device_id"), p.get("chancel_id"));
			return mViewed == null ? new JSONObject() : json(mViewed);
		case "/1.3/device/rename":
			camera(p, "chancel_id").device_name = p.get("device_name");
			return null;
		case "/1.3/device/delete":
			mCameras.remove(camera(p, "chancel_id"));
			return null;
		case "/1.3/returns/update":
			Camera mReturns = camera(p, "channel_id");
			mReturns.day = Integer.parseInt(p.get("day"));
			mReturns.open = Integer.parseInt(p.get("open"));
			mReturns.drate = Integer.parseInt(p.get("rate"));
			mReturns.end_time = now() + mReturns.day * 86400L;
			return null;
		case "/1.3/assistant/format":
			return null;
		case "/1.3/control/view":
			return json(camera(p, "channel_id"));
		case "/1.3/control/update":
			camera(p, "channel_id").qstatus = Integer.parseInt(p.get("status"));
			return null;
		case "/1.3/video/share":
			Camera mShared = camera(p, "channel_id");
			mShared.share = new Share();
			mShared.share.id = ++mShareCount;
			mShared.share.expires = Integer.parseInt(p.get("expires"));
			mShared.share.center = mShared.owner.real_name + " shares " + mShared.device_name + " for " + mShared.share.expires + " s";
			mShared.share.url = address() + "share/" + mShared.share.id;
			JSONObject mMessage = new JSONObject().put("title", mShared.device_name + " is shared")
					.put("center", mShared.share.center).put("url", mShared.share.url);
			mNotices.put(mMessage);
			return mMessage;
		case "/1.3/share/index":
			JSONArray mPublic = new JSONArray();
			for (Camera mCamera : mCameras) {
				if (mCamera.share != null) {
					mPublic.put(json(mCamera).put("description", mCamera.share.center).put("address", mCamera.share.url));
				}
			}
			return mPublic;
		case "/1.3/share/search":
			Camera mSearched = camera(p, "channel_id");
			Share mShare = mSearched.share;
			return mShare == null ? new JSONObject() : new JSONObject().put("share_id", mShare.id)
					.put("share_time", mShare.share_time).put("share_end_time", mShare.share_time + mShare.expires)
					.put("user_id", mSearched.owner.id).put("t_time", now());
		case "/1.3/share/delete":
			Camera mUnshared = camera(p, "channel_id");
			check(mUnshared.share != null && String.valueOf(mUnshared.share.id).equals(p.get("share_id")));
			mUnshared.share = null;
			return null;
		case "/1.3/site/message":
			return mNotices;
		case "/index/check":
			return new JSONObject().put("version", RELEASE_VERSION).put("address", address() + "download/" + RELEASE_VERSION + ".apk")
					.put("date", "2026-12-01").put("info", "en".equals(p.get("lang")) ? RELEASE_INFO_EN : RELEASE_INFO_CN)
					.put("strategy", Version.parse(p.get("current_version")).compareTo(Version.parse(RELEASE_VERSION)) < 0 ? 1 : 0);
		default:
			throw new IllegalArgumentException(path);
		}
	}
}
