/*
 * Data-free callback the tests await after smsCreate issues a code.
 */
package dramerio.api.client.http.listener;

public interface HttpSmsCreateListener {
	void httpSmsCreateRecall();
}
