/*
 * Data-free callback the tests await after HttpClient.assistantFormat completes.
 */
package dramerio.api.client.http.listener;

public interface HttpAssistantFormatListener {
	void httpAssistantFormatRecall();
}
