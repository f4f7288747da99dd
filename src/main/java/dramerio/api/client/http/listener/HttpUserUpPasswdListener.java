/*
 * Data-free callback the tests expect only when the old password was right.
 */
package dramerio.api.client.http.listener;

public interface HttpUserUpPasswdListener {
	void httpUserUpPasswdRecall();
}
