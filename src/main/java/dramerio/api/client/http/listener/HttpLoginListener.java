/*
 * Callback with the token that later token-taking HttpClient calls need.
 */
package dramerio.api.client.http.listener;

public interface HttpLoginListener {
	void httpLoginRecall(String token);
}
