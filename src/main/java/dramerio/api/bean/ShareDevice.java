/*
 * Device plus two share strings; the tests expect ShareIndex to deliver elements of this subclass.
 */
package dramerio.api.bean;

public class ShareDevice extends Device {
	private String description;
	private String address;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
