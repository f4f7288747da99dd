/*
 * Callback with the ShareMessage built for a device VideoShare shared.
 */
package dramerio.api.client.http.listener;

import dramerio.api.bean.ShareMessage;

public interface HttpVideoShareListener {
	void httpVideoShareRecall(ShareMessage mShareMessage);
}
