/*
 * Callback with a device's share times, or null when it has none.
 */
package dramerio.api.client.http.listener;

import dramerio.api.bean.DeviceShareTime;

public interface HttpShareSearchListener {
	void httpShareSearchRecall(DeviceShareTime mDeviceShareTime);
}
