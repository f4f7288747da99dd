/*
 * Data-free callback after Logout; the old token is refused afterwards.
 */
package dramerio.api.client.http.listener;

public interface HttpLogoutListener {
	void httpLogoutRecall();
}
