/*
 * Callback with devices from DevicePlayBack; entries with playback 1 left out.
 */
package dramerio.api.client.http.listener;

import java.util.List;

import dramerio.api.bean.Device;

public interface HttpDevicePlaybackListener {
	void httpDevicePlaybackRecall(List<Device> mDevices);
}
