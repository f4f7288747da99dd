/*
 * Holds an update check reply for HttpIndexCheckListener. The tests expect strategy to differ
 * between an older and the latest current version, and info to follow HttpClient.isEnglish.
 */
package dramerio.api.bean;

public class Update {
	private String ver;
	private String url;
	private String date;
	private String info;
	private int strategy;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getStrategy() {
		return strategy;
	}

	public void setStrategy(int strategy) {
		this.strategy = strategy;
	}
}
