/*
 * Callback with one Device from DeviceView, or null for unknown ids.
 */
package dramerio.api.client.http.listener;

import dramerio.api.bean.Device;

public interface HttpDeviceViewListener {
	void httpDeviceViewRecall(Device mDevice);
}
