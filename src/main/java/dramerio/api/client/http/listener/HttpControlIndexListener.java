/*
 * Callback handing over the device list fetched by HttpClient.controlIndex.
 */
package dramerio.api.client.http.listener;

import java.util.List;

import dramerio.api.bean.Device;

public interface HttpControlIndexListener {
	void httpControlIndexRecall(List<Device> mDevices);
}
