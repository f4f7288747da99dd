/*
 * Data-free callback the tests await after DeviceRename succeeds.
 */
package dramerio.api.client.http.listener;

public interface HttpDeviceRenameListener {
	void httpDeviceRenameRecall();
}
