/*
 * Runs HttpClient against the local HTTP server of CamServiceStub and checks which listener
 * callbacks fire and with what data. setUp registers one dynamic proxy as every listener found
 * through HttpClient's setHttp setters, so each callback lands in mCalls as a name and its first
 * argument; await then polls that list while running the Robolectric main looper. Each test gets a
 * new server whose address replaces HttpClient's static base URLs, and those statics are reset
 * every time because they outlive a test. Helpers chain register, login and DeviceCreate so tests
 * start from a token with devices.
 */
package dramerio.api.client.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import dramerio.api.bean.Device;
import dramerio.api.bean.DeviceShareTime;
import dramerio.api.bean.ShareDevice;
import dramerio.api.bean.ShareMessage;
import dramerio.api.bean.Update;
import dramerio.api.bean.User;
import dramerio.api.stub.CamServiceStub;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	private final HttpClient mClient = HttpClient.instance();
	/**
	 * Each entry is the callback name and its first argument or null; await removes what it
	 * consumes, so waiting twice for one name needs two calls.
	 */
	private final List<Object[]> mCalls = new ArrayList<Object[]>();
	private CamServiceStub mStub;

	@Before
	public void setUp() throws Exception {
		// Every public setHttp method counts as a listener setter, and its first parameter type as
		// a listener interface to implement.
		List<Method> mSetters = new ArrayList<Method>();
		List<Class<?>> mTypes = new ArrayList<Class<?>>();
		for (Method mMethod : HttpClient.class.getMethods()) {
			if (mMethod.getName().startsWith("setHttp")) {
				mSetters.add(mMethod);
				mTypes.add(mMethod.getParameterTypes()[0]);
			}
		}
		// One proxy implements all those interfaces at once and only records calls, including the
		// four HttpListener ones, so nothing reacts to a callback.
		Object mListener = Proxy.newProxyInstance(getClass().getClassLoader(), mTypes.toArray(new Class<?>[0]),
				(proxy, method, args) -> mCalls.add(new Object[] { method.getName(), args == null ? null : args[0] }));
		// Setters are found by reflection, so a new listener setter is picked up without changing
		// this test.
		for (Method mSetter : mSetters) {
			mSetter.invoke(mClient, mListener);
		}
		// A new server per test, so accounts, tokens and devices from earlier tests are gone and
		// names like SN1 can be reused.
		mStub = new CamServiceStub();
		// Both bases end in 1.3/ because the server's paths start with /1.3/; the update URL is
		// the bare index/check path.
		HttpClient.PERSON_API_URL_BASE = mStub.address() + "1.3/";
		HttpClient.PUBLIC_API_URL_BASE = mStub.address() + "1.3/";
		HttpClient.UPDATE_API_URL = mStub.address() + "index/check";
		// Reset here because these statics may have been changed by an earlier test: the offline
		// test sets isNetStatus false and the English test sets isEnglish true.
		HttpClient.isNetStatus = true;
		HttpClient.isEnglish = false;
	}

	@After
	public void tearDown() {
		mStub.stop();
	}

	/**
	 * Callback names in arrival order, used in assertions and in await's failure message.
	 */
	private List<Object> names() {
		List<Object> mNames = new ArrayList<Object>();
		for (Object[] mCall : mCalls) {
			mNames.add(mCall[0]);
		}
		return mNames;
	}

	/**
	 * Polls up to 2000 rounds of 5 ms, about 10 s plus looper time, for the first recorded call
	 * with this name, removes it and returns its first argument, which may be null. Each round
	 * idles the main looper so callbacks posted to the main thread get run. Removing inside the
	 * loop is fine only because the method returns at once. On timeout it throws an AssertionError
	 * listing what did arrive.
	 */
	private Object await(String name) throws InterruptedException {
		for (int i = 0; i < 2000; i++) {
			for (Object[] mCall : mCalls) {
				if (mCall[0].equals(name)) {
					mCalls.remove(mCall);
					return mCall[1];
				}
			}
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("no " + name + " in " + names());
	}

	/**
	 * Waits for an error and then checks that the success callback was not recorded so far; it
	 * does not wait to see whether one arrives later.
	 */
	private void refused(String recall) throws InterruptedException {
		await("HttpListenerRespondError");
		assertFalse(names().contains(recall));
	}

	/**
	 * Awaiting the register callback before login matters, since the server refuses a login for a
	 * name it does not yet know; the password is always pw and the real name Real plus the user
	 * name.
	 */
	private String signUp(String user_name, String user_mobile) throws InterruptedException {
		mClient.register(user_name, "pw", user_mobile, "Real " + user_name);
		await("httpRegisterRecall");
		mClient.login(user_name, "pw");
		return (String) await("httpLoginRecall");
	}

	/**
	 * Each device is awaited before the next is created, so DeviceIndex later lists them in this
	 * order.
	 */
	private String signUpWithDevices(String user_name, String... series_ids) throws InterruptedException {
		String mToken = signUp(user_name, "13900000000");
		for (String mSeries : series_ids) {
			mClient.DeviceCreate(mToken, "Cam " + mSeries, mSeries);
			await("httpDeviceCreateRecall");
		}
		return mToken;
	}

	@SuppressWarnings("unchecked")
	private List<Object> field(Object mList, String getter) throws Exception {
		List<Object> mValues = new ArrayList<Object>();
		for (Object mItem : (List<Object>) mList) {
			mValues.add(mItem.getClass().getMethod(getter).invoke(mItem));
		}
		return mValues;
	}

	@Test
	public void withoutNetworkOnlyNetErrorIsHeardAndNothingWithoutCall() throws Exception {
		HttpClient.isNetStatus = false;
		mClient.login("alice", "secret");
		// Two login calls but one expected NetError, so the overload with false is expected to
		// report nothing at all.
		mClient.login("alice", "secret", false);
		// A fixed wait plus one looper idle, because await cannot prove that something never
		// arrives.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("HttpListenerNetError"), names());
	}

	@Test
	public void registerByMobileAndByEmailRefusesATakenName() throws Exception {
		mClient.register("alice", "pw", "13800000001", "Alice");
		await("httpRegisterRecall");
		mClient.register(true, "bob", "pw", "bob@example.com", "Bob");
		await("httpRegisterRecall");
		// register(true, ...) takes an email instead of a mobile; the taken name alice is refused
		// even with a new email.
		mClient.register(true, "alice", "pw", "alice@example.com", "Alice");
		refused("httpRegisterRecall");
	}

	@Test
	public void registerValidAcceptsOnlyAFreeMobile() throws Exception {
		signUp("carol", "13800000002");
		mClient.registerValid("13800000003");
		await("httpRegisterValidRecall");
		mClient.registerValid("13800000002");
		refused("httpRegisterValidRecall");
	}

	@Test
	public void smsCodeValidatesOnlyWhenItIsTheOneSent() throws Exception {
		mClient.smsCreate("13800000004");
		await("httpSmsCreateRecall");
		// The x prefix makes a code that cannot match; the server drops a stored code only on a
		// match, so the right code still works afterwards.
		mClient.smsValidate("13800000004", "x" + mStub.smsCode("13800000004"));
		refused("httpSmsValidateRecall");
		mClient.smsValidate("13800000004", mStub.smsCode("13800000004"));
		await("httpSmsValidateRecall");
	}

	@Test
	public void loginGivesAWorkingTokenAndRefusesAWrongPassword() throws Exception {
		String mToken = signUp("dave", "13800000005");
		mClient.userView(mToken, true);
		assertEquals("Real dave", ((User) await("httpUserViewRecall")).getReal_name());
		mClient.login("dave", "wrong");
		refused("httpLoginRecall");
	}

	@Test
	public void logoutEndsTheToken() throws Exception {
		String mToken = signUp("erin", "13800000006");
		// Logout takes the name and password, not a token; the server drops every token of that
		// account, so mToken stops working.
		mClient.Logout("erin", "pw");
		await("httpLogoutRecall");
		mClient.userView(mToken, true);
		refused("httpUserViewRecall");
	}

	@Test
	public void userRenameChangesTheRealName() throws Exception {
		String mToken = signUp("frank", "13800000007");
		mClient.UserRename(mToken, "Franklin", true);
		await("httpUserRenameRecall");
		mClient.userView(mToken, true);
		assertEquals("Franklin", ((User) await("httpUserViewRecall")).getReal_name());
	}

	@Test
	public void userUpPasswdNeedsTheOldPasswordAndReplacesIt() throws Exception {
		String mToken = signUp("grace", "13800000008");
		// A wrong old password is refused and leaves pw in place, which is why the next call with
		// pw succeeds.
		mClient.userUpPasswd(mToken, "grace", "wrong", "pw2", true);
		refused("httpUserUpPasswdRecall");
		mClient.userUpPasswd(mToken, "grace", "pw", "pw2", true);
		await("httpUserUpPasswdRecall");
		mClient.login("grace", "pw");
		refused("httpLoginRecall");
		mClient.login("grace", "pw2");
		await("httpLoginRecall");
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		signUp("heidi", "13800000009");
		mClient.UserForgetPassword("13800000009");
		await("httpUserForgetPasswordRecall");
		// smsCode reads the code the server stored for this mobile, as no message is actually
		// sent.
		mClient.UserRestPassword("13800000009", "pw3", mStub.smsCode("13800000009"));
		await("httpUserRestPasswordRecall");
		mClient.login("heidi", "pw3");
		await("httpLoginRecall");
	}

	@Test
	public void httpListenerHearsWaitingSuccessAndUnreachableServer() throws Exception {
		mClient.registerValid("13800000010");
		// HttpListenerWaiting is expected synchronously inside registerValid, before the looper
		// has run.
		assertEquals(Arrays.asList("HttpListenerWaiting"), names());
		await("HttpListenerRespondSuccess");
		mStub.stop();
		mClient.login("ivan", "pw");
		// With the server stopped, the test expects the error code 404 for an unreachable server.
		assertEquals(404, await("HttpListenerRespondError"));
	}

	@Test
	public void deviceCreateAndIndexListTheDevices() throws Exception {
		String mToken = signUpWithDevices("judy", "SN1", "SN2");
		mClient.DeviceIndex(mToken);
		Object mDevices = await("httpDeviceIndexRecall");
		assertEquals(Arrays.asList("Cam SN1", "Cam SN2"), field(mDevices, "getDevice_name"));
		assertEquals(Arrays.asList("SN1", "SN2"), field(mDevices, "getDevice_id"));
	}

	@Test
	public void deviceViewGivesTheDeviceOrNull() throws Exception {
		String mToken = signUpWithDevices("ken", "SN1");
		mClient.DeviceView("SN1", 1, mToken);
		assertEquals("Cam SN1", ((Device) await("httpDeviceViewRecall")).getDevice_name());
		// For SN9 the server answers with an empty object, and the listener is expected to get
		// null rather than a blank Device.
		mClient.DeviceView("SN9", 1, mToken);
		assertNull(await("httpDeviceViewRecall"));
	}

	@Test
	public void deviceRenameAndDelete() throws Exception {
		String mToken = signUpWithDevices("liam", "SN1", "SN2");
		mClient.DeviceRename("SN1", 1, "Door", mToken);
		await("httpDeviceRenameRecall");
		mClient.DeviceView("SN1", 1, mToken);
		assertEquals("Door", ((Device) await("httpDeviceViewRecall")).getDevice_name());
		// The channel goes as the string 1 here, unlike the int in DeviceView.
		mClient.DeviceDelete("SN1", "1", mToken);
		await("httpDeviceDeleteRecall");
		mClient.DeviceIndex(mToken);
		assertEquals(Arrays.asList("SN2"), field(await("httpDeviceIndexRecall"), "getDevice_id"));
	}

	@Test
	public void deviceShowGivesTheIdOrNull() throws Exception {
		String mToken = signUpWithDevices("mia", "SN1");
		mClient.DeviceShow(mToken, "SN1", true);
		assertEquals("SN1", ((Device) await("httpDeviceShowRecall")).getDevice_id());
		mClient.DeviceShow(mToken, "SN9", true);
		assertNull(await("httpDeviceShowRecall"));
	}

	@Test
	public void returnsUpdateSetsDaysRateAndPlayback() throws Exception {
		String mToken = signUpWithDevices("noah", "SN1", "SN2");
		mClient.returnsUpdate(mToken, "SN1", 1, 7, 1, 700, true);
		await("httpReturnsUpdateRecall");
		mClient.DeviceView("SN1", 1, mToken);
		Device mDevice = (Device) await("httpDeviceViewRecall");
		// The server lists only rates 384 and 1000, so 700 being found at rateIndex relies on
		// JsonDevice filling in 500 and 700.
		assertEquals(7, mDevice.getPlayback_time());
		assertEquals(700, mDevice.getDrate());
		assertEquals(700, mDevice.getRates().get(mDevice.getRateIndex()).getRate());
		mClient.DevicePlayBack(mToken, true);
		// Only SN1 was changed by returnsUpdate; the server marks SN2 with playback 1, so SN2 is
		// expected to be left out.
		assertEquals(Arrays.asList("SN1"), field(await("httpDevicePlaybackRecall"), "getDevice_id"));
	}

	@Test
	public void controlIndexViewAndUpdate() throws Exception {
		String mToken = signUpWithDevices("olga", "SN1");
		mClient.controlIndex(mToken, true);
		assertEquals(Arrays.asList("SN1"), field(await("httpControlIndexRecall"), "getDevice_id"));
		mClient.controlUpdate(mToken, "SN1", "1", 2, true);
		await("httpControlUpdateRecall");
		mClient.controlView(mToken, "SN1", "1", true);
		// The server sends the value as qstatus, so this expects JsonDevice to carry qstatus into
		// status.
		assertEquals(2, ((Device) await("httpControlViewRecall")).getStatus());
	}

	@Test
	public void assistantFormat() throws Exception {
		mClient.assistantFormat(true);
		await("httpAssistantFormatRecall");
	}

	/**
	 * Builds a device object with the keys JsonDevice reads; each rate gets the value r plus the
	 * rate, and drate or share_ren appear only when a test adds them.
	 */
	private static JSONObject deviceJson(int... rates) throws Exception {
		JSONArray mRates = new JSONArray();
		for (int mRate : rates) {
			mRates.put(new JSONObject().put("rate", mRate).put("value", "r" + mRate));
		}
		return new JSONObject().put("id", 1).put("is_local", 0).put("imgurl", "").put("device_name", "Cam")
				.put("device_id", "SN1").put("version", "1").put("chancel_id", 1).put("oem_id", "").put("oem_model", "")
				.put("oem_factory", "").put("spin", 0).put("day", 3).put("turnon_time", "").put("token", "")
				.put("rate", mRates).put("user_id", 5).put("qstatus", 0).put("playback_time", 3).put("end_time", 0);
	}

	@Test
	public void jsonDeviceRatesShareAndPlaybackRules() throws Exception {
		// Built directly so JsonDevice and JsonDevicePlayback run without a request.
		HttpClient.CodeAsyncHttpResponseHandler mHandler = mClient.new CodeAsyncHttpResponseHandler(1103, true);
		// Each case is the rates sent and the rates expected: the expected list covers the steps
		// 384, 500, 700, 1000 from the lowest to the highest rate sent, e.g. 700, 384 becomes 384,
		// 500, 700, while 500, 1000 gains only 700.
		int[][][] mCases = { { { 1000, 384 }, { 384, 500, 700, 1000 } }, { { 700, 384 }, { 384, 500, 700 } },
				{ { 500, 1000 }, { 500, 700, 1000 } }, { { 384, 700, 1000 }, { 384, 500, 700, 1000 } } };
		for (int[][] mCase : mCases) {
			List<Object> mExpected = new ArrayList<Object>();
			for (int mRate : mCase[1]) {
				mExpected.add(mRate);
			}
			assertEquals(mExpected, field(mHandler.JsonDevice(deviceJson(mCase[0])).getRates(), "getRate"));
		}
		assertTrue(mHandler.JsonDevice(deviceJson()).getRates().isEmpty());
		// A requested drate of 2000 above the highest rate, 1000, is expected to give drate 1000
		// at index 3.
		JSONObject mObject = deviceJson(1000, 384).put("drate", new JSONObject().put("rate", 2000));
		mObject.put("share_ren", new JSONArray().put(new JSONObject().put("user_id", 9).put("user_name", "pat").put("real_name", "Pat")));
		Device mDevice = mHandler.JsonDevice(mObject);
		assertEquals(1000, mDevice.getDrate());
		assertEquals(3, mDevice.getRateIndex());
		assertEquals(Arrays.asList("pat"), field(mDevice.getSharePeoples(), "getUserName"));
		assertEquals(2, mDevice.getRen_max_number());
		// The playback 1 entry named Off is expected to be dropped, leaving the playback 0 one
		// named Cam; the result comes through the listener, not as a return value.
		mHandler.JsonDevicePlayback(new JSONArray().put(deviceJson(384).put("playback", 1).put("device_name", "Off"))
				.put(deviceJson(384).put("playback", 0)));
		assertEquals(Arrays.asList("Cam"), field(await("httpDevicePlaybackRecall"), "getDevice_name"));
	}

	private String signUpAndShare(String user_name) throws InterruptedException {
		String mToken = signUpWithDevices(user_name, "SN1", "SN2");
		// Shares channel 1 of SN1 for 3600, which ShareSearch later shows as end time minus start
		// time.
		mClient.VideoShare("SN1", 1, 3600, mToken);
		ShareMessage mMessage = (ShareMessage) await("httpVideoShareRecall");
		assertTrue(mMessage.getTitle().contains("Cam SN1"));
		assertTrue(mMessage.getUrl().startsWith("http://"));
		return mToken;
	}

	@Test
	public void videoShareIsListedInShareIndex() throws Exception {
		String mToken = signUpAndShare("quinn");
		mClient.DeviceView("SN1", 1, mToken);
		assertTrue(((Device) await("httpDeviceViewRecall")).isIs_share());
		// ShareIndex takes no token and lists shares of every account.
		mClient.ShareIndex();
		List<?> mShared = (List<?>) await("httpShareIndexRecall");
		assertTrue(mShared.get(0) instanceof ShareDevice);
		assertEquals(Arrays.asList("SN1"), field(mShared, "getDevice_id"));
	}

	@Test
	public void shareSearchGivesTheShareOrNull() throws Exception {
		String mToken = signUpAndShare("rita");
		mClient.ShareSearch(mToken, "SN1", 1, true);
		DeviceShareTime mShare = (DeviceShareTime) await("httpShareSearchRecall");
		assertEquals(3600, mShare.getShare_end_time() - mShare.getShare_time());
		mClient.ShareSearch(mToken, "SN2", 1, true);
		// SN2 was never shared, so the server sends an empty object and null is expected.
		assertNull(await("httpShareSearchRecall"));
	}

	@Test
	public void shareDeleteEndsTheShare() throws Exception {
		String mToken = signUpAndShare("sam");
		mClient.ShareSearch(mToken, "SN1", 1, true);
		// ShareDelete needs the share id found by ShareSearch; the server refuses any other id.
		mClient.ShareDelete(mToken, "SN1", 1, ((DeviceShareTime) await("httpShareSearchRecall")).getShare_id(), true);
		await("httpShareDeleteRecall");
		mClient.ShareIndex();
		// After the delete an empty list is expected, not null.
		assertEquals(Arrays.asList(), await("httpShareIndexRecall"));
		mClient.ShareSearch(mToken, "SN1", 1, true);
		assertNull(await("httpShareSearchRecall"));
	}

	@Test
	public void siteMessageSucceeds() throws Exception {
		signUpAndShare("tina");
		// SiteMessage has no callback of its own here, so only the general success is awaited;
		// sharing first gives the server a notice to return.
		mClient.SiteMessage(true);
		await("HttpListenerRespondSuccess");
	}

	@Test
	public void indexCheckGivesTheReleaseAndAStrategyByVersion() throws Exception {
		// 1.0.0 is older than RELEASE_VERSION, so the server gives one strategy and the release
		// itself the other; only the difference is asserted.
		mClient.IndexCheck("1.0.0", "acc", "app", "1", true);
		Update mOlder = (Update) await("httpIndexCheckRecall");
		assertEquals(CamServiceStub.RELEASE_VERSION, mOlder.getVer());
		assertTrue(mOlder.getUrl().startsWith(mStub.address()));
		mClient.IndexCheck(CamServiceStub.RELEASE_VERSION, "acc", "app", "1", true);
		assertNotEquals(mOlder.getStrategy(), ((Update) await("httpIndexCheckRecall")).getStrategy());
	}

	@Test
	public void englishModeGetsTheEnglishInfo() throws Exception {
		// The server picks the English info only for lang en, so this checks that isEnglish leads
		// to that parameter.
		HttpClient.isEnglish = true;
		mClient.IndexCheck("1.0.0", "acc", "app", "1", true);
		assertEquals(CamServiceStub.RELEASE_INFO_EN, ((Update) await("httpIndexCheckRecall")).getInfo());
	}
}
