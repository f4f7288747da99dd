/*
 * Data-free callback after ShareDelete; the share is gone afterwards.
 */
package dramerio.api.client.http.listener;

public interface HttpShareDeleteListener {
	void httpShareDeleteRecall();
}
