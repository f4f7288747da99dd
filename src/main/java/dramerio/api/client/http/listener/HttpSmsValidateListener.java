/*
 * Data-free callback the tests expect only when the sent code matches.
 */
package dramerio.api.client.http.listener;

public interface HttpSmsValidateListener {
	void httpSmsValidateRecall();
}
