/*
 * Holds only a real name, as delivered to HttpUserViewListener.
 */
package dramerio.api.bean;

public class User {
	private String real_name;

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
}
