/*
 * Callback with one Device from DeviceShow, or null when none matches.
 */
package dramerio.api.client.http.listener;

import dramerio.api.bean.Device;

public interface HttpDeviceShowListener {
	void httpDeviceShowRecall(Device mDevice);
}
