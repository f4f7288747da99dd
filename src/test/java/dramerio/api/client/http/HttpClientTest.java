package dramerio.api.client.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	private final HttpClient mClient = HttpClient.instance();
	private final List<String> mCalls = new ArrayList<String>();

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
				(proxy, method, args) -> mCalls.add(method.getName() + (args == null ? "" : Arrays.asList(args))));
		for (Method mSetter : mSetters) {
			mSetter.invoke(mClient, mListener);
		}
		HttpClient.isNetStatus = true;
	}

	private void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void withoutNetworkOnlyNetErrorIsHeardAndNothingWithoutCall() throws Exception {
		HttpClient.isNetStatus = false;
		mClient.login("alice", "secret");
		idle();
		assertEquals(Arrays.asList("HttpListenerNetError"), mCalls);
		mCalls.clear();
		mClient.login("alice", "secret", false);
		idle();
		assertEquals(Arrays.asList(), mCalls);
	}
}
