/*
 * Data-free callback after UserRename; a later userView shows the new name.
 */
package dramerio.api.client.http.listener;

public interface HttpUserRenameListener {
	void httpUserRenameRecall();
}
