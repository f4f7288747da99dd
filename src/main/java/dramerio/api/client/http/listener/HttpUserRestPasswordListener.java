/*
 * Data-free callback after UserRestPassword; the new password then works for login.
 */
package dramerio.api.client.http.listener;

public interface HttpUserRestPasswordListener {
	void httpUserRestPasswordRecall();
}
