/*
 * Data-free callback the tests expect only for a mobile not yet registered.
 */
package dramerio.api.client.http.listener;

public interface HttpRegisterValidListener {
	void httpRegisterValidRecall();
}
