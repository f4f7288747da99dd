/*
 * Callback with one Device from controlView, status included.
 */
package dramerio.api.client.http.listener;

import dramerio.api.bean.Device;

public interface HttpControlViewListener {
	void httpControlViewRecall(Device mDevice);
}
