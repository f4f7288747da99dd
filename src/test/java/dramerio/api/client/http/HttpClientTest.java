package dramerio.api.client.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import dramerio.api.bean.User;
import dramerio.api.stub.CamServiceStub;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	private final HttpClient mClient = HttpClient.instance();
	private final List<Object[]> mCalls = new ArrayList<Object[]>();
	private CamServiceStub mStub;

	@Before
	public void setUp() throws Exception {
		List<Method> mSetters = new ArrayList<Method>();
		List<Class<?>> mTypes = new ArrayList<Class<?>>();
		for (Method mMethod : HttpClient.class.getMethods()) {
			if (mMethod.getName().startsWith("setHttp")) {
				mSetters.add(mMethod);
				mTypes.add(mMethod.getParameterTypes()[0]);
			}
		}
		Object mListener = Proxy.newProxyInstance(getClass().getClassLoader(), mTypes.toArray(new Class<?>[0]),
				(proxy, method, args) -> mCalls.add(new Object[] { method.getName(), args == null ? null : args[0] }));
		for (Method mSetter : mSetters) {
			mSetter.invoke(mClient, mListener);
		}
		mStub = new CamServiceStub();
		HttpClient.PERSON_API_URL_BASE = mStub.address() + "1.3/";
		HttpClient.PUBLIC_API_URL_BASE = mStub.address() + "1.3/";
		HttpClient.UPDATE_API_URL = mStub.address() + "index/check";
		HttpClient.isNetStatus = true;
		HttpClient.isEnglish = false;
	}

	@After
	public void tearDown() {
		mStub.stop();
	}

	private List<Object> names() {
		List<Object> mNames = new ArrayList<Object>();
		for (Object[] mCall : mCalls) {
			mNames.add(mCall[0]);
		}
		return mNames;
	}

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

	private void refused(String recall) throws InterruptedException {
		await("HttpListenerRespondError");
		assertFalse(names().contains(recall));
	}

	private String signUp(String user_name, String user_mobile) throws InterruptedException {
		mClient.register(user_name, "pw", user_mobile, "Real " + user_name);
		await("httpRegisterRecall");
		mClient.login(user_name, "pw");
		return (String) await("httpLoginRecall");
	}

	@Test
	public void withoutNetworkOnlyNetErrorIsHeardAndNothingWithoutCall() throws Exception {
		HttpClient.isNetStatus = false;
		mClient.login("alice", "secret");
		mClient.login("alice", "secret", false);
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
		mClient.UserRestPassword("13800000009", "pw3", mStub.smsCode("13800000009"));
		await("httpUserRestPasswordRecall");
		mClient.login("heidi", "pw3");
		await("httpLoginRecall");
	}

	@Test
	public void httpListenerHearsWaitingSuccessAndUnreachableServer() throws Exception {
		mClient.registerValid("13800000010");
		assertEquals(Arrays.asList("HttpListenerWaiting"), names());
		await("HttpListenerRespondSuccess");
		mStub.stop();
		mClient.login("ivan", "pw");
		assertEquals(404, await("HttpListenerRespondError"));
	}
}
