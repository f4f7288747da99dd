/*
 * Data-free callback after returnsUpdate, which changes playback_time and drate.
 */
package dramerio.api.client.http.listener;

public interface HttpReturnsUpdateListener {
	void httpReturnsUpdateRecall();
}
