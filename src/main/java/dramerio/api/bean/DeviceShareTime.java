/*
 * Holds one share record of a device, handed to HttpShareSearchListener, or null in its place when
 * there is none. The tests read share_end_time minus share_time as the share length, 3600 for a
 * 3600 share.
 */
package dramerio.api.bean;

public class DeviceShareTime {
	private long share_id;
	private long share_time;
	private long share_end_time;
	private long user_id;
	private long t_time;

	public long getShare_id() {
		return share_id;
	}

	public void setShare_id(long share_id) {
		this.share_id = share_id;
	}

	public long getShare_time() {
		return share_time;
	}

	public void setShare_time(long share_time) {
		this.share_time = share_time;
	}

	public long getShare_end_time() {
		return share_end_time;
	}

	public void setShare_end_time(long share_end_time) {
		this.share_end_time = share_end_time;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getT_time() {
		return t_time;
	}

	public void setT_time(long t_time) {
		this.t_time = t_time;
	}
}
