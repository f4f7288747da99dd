/*
 * One entry of Device's sharePeoples list; the tests expect JsonDevice to fill it from share_ren
 * items.
 */
package dramerio.api.bean;

public class SharePeople {
	private int id;
	private String userName;
	private String realName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
