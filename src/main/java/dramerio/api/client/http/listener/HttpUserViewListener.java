/*
 * Callback with the User, holding the real name, from userView.
 */
package dramerio.api.client.http.listener;

import dramerio.api.bean.User;

public interface HttpUserViewListener {
	void httpUserViewRecall(User mUser);
}
