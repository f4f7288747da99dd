/*
 * Data-free callback the tests await after controlUpdate changes a status.
 */
package dramerio.api.client.http.listener;

public interface HttpControlUpdateListener {
	void httpControlUpdateRecall();
}
