/*
 * Data-free callback after UserForgetPassword, whose code UserRestPassword then uses.
 */
package dramerio.api.client.http.listener;

public interface HttpUserForgetPasswordListener {
	void httpUserForgetPasswordRecall();
}
