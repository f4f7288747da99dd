/*
 * Callback with the Update that IndexCheck parsed from the update server.
 */
package dramerio.api.client.http.listener;

import dramerio.api.bean.Update;

public interface HttpIndexCheckListener {
	void httpIndexCheckRecall(Update mUpdate);
}
