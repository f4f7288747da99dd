/*
 * Data-free callback the tests await after each DeviceCreate call.
 */
package dramerio.api.client.http.listener;

public interface HttpDeviceCreateListener {
	void httpDeviceCreateRecall();
}
