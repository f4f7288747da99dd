/*
 * Progress callbacks for requests: waiting, success, error with code, no network.
 */
package dramerio.api.client.http.listener;

public interface HttpListener {
	void HttpListenerWaiting();
	void HttpListenerRespondSuccess();
	void HttpListenerRespondError(int code);
	void HttpListenerNetError();
}
