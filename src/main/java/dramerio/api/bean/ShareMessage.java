/*
 * Holds the title, center and url of a share for HttpVideoShareListener; the tests expect the
 * title to contain the device name.
 */
package dramerio.api.bean;

public class ShareMessage {
	private String title;
	private String center;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
