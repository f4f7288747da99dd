/*
 * Data-free callback after a register call, by mobile or by email.
 */
package dramerio.api.client.http.listener;

public interface HttpRegisterListener {
	void httpRegisterRecall();
}
