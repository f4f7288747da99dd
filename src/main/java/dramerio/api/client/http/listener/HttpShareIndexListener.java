/*
 * Callback with shared devices from ShareIndex, as ShareDevice elements.
 */
package dramerio.api.client.http.listener;

import java.util.List;

import dramerio.api.bean.Device;

public interface HttpShareIndexListener {
	void httpShareIndexRecall(List<Device> mDevices);
}
