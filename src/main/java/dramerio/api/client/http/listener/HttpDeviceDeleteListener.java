/*
 * Data-free callback the tests await after DeviceDelete removes a device.
 */
package dramerio.api.client.http.listener;

public interface HttpDeviceDeleteListener {
	void httpDeviceDeleteRecall();
}
