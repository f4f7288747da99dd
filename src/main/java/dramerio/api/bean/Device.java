/*
 * Holds one device record as plain fields, each with a getter and setter and nothing computed.
 * HttpClient's JsonDevice fills it from a JSON object, and listener callbacks hand single records
 * or lists of them to the app. ShareDevice extends it with two share strings. The tests pin down
 * how some fields relate after parsing: rateIndex points into rates at the entry matching drate,
 * and sharePeoples collects the people a device is shared with.
 */
package dramerio.api.bean;

import java.util.ArrayList;
import java.util.List;

public class Device {
	private int id;
	/**
	 * A long, unlike the int id above, so the two must not be mixed when copying values.
	 */
	private long user_id;
	private int isLocal;
	private String imgurl;
	private int status;
	private String device_name;
	private String device_id;
	private String version;
	private int chancel_id;
	private String oem_id;
	private String oem_model;
	private String oem_name;
	private int spin;
	private int playback_time;
	private long end_time;
	/**
	 * Kept as a boolean while the other yes/no style values here are ints; the tests expect a JSON
	 * 1 to arrive as true.
	 */
	private boolean is_share;
	private int is_back;
	private int ren_number;
	private int ren_max_number;
	private String turnon_time;
	private String token;
	/**
	 * The tests expect JsonDevice to clamp this to the rate list: a requested 2000 with rates
	 * ending at 1000 comes out as 1000.
	 */
	private int drate;
	/**
	 * Stays null until setRates is called; the tests expect JsonDevice to set it even for an empty
	 * JSON array, giving an empty list.
	 */
	private List<Rate> rates;
	/**
	 * An index, not a rate value: the tests expect getRates().get(rateIndex).getRate() to equal
	 * drate, e.g. 3 in 384, 500, 700, 1000 when drate is 1000.
	 */
	private int rateIndex;
	/**
	 * Starts empty and has no setter, so it is never null and entries are added through the list
	 * getSharePeoples returns.
	 */
	private List<SharePeople> sharePeoples = new ArrayList<SharePeople>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public int getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getChancel_id() {
		return chancel_id;
	}

	public void setChancel_id(int chancel_id) {
		this.chancel_id = chancel_id;
	}

	public String getOem_id() {
		return oem_id;
	}

	public void setOem_id(String oem_id) {
		this.oem_id = oem_id;
	}

	public String getOem_model() {
		return oem_model;
	}

	public void setOem_model(String oem_model) {
		this.oem_model = oem_model;
	}

	public String getOem_name() {
		return oem_name;
	}

	public void setOem_name(String oem_name) {
		this.oem_name = oem_name;
	}

	public int getSpin() {
		return spin;
	}

	public void setSpin(int spin) {
		this.spin = spin;
	}

	public int getPlayback_time() {
		return playback_time;
	}

	public void setPlayback_time(int playback_time) {
		this.playback_time = playback_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public boolean isIs_share() {
		return is_share;
	}

	public void setIs_share(boolean is_share) {
		this.is_share = is_share;
	}

	public int getIs_back() {
		return is_back;
	}

	public void setIs_back(int is_back) {
		this.is_back = is_back;
	}

	public int getRen_number() {
		return ren_number;
	}

	public void setRen_number(int ren_number) {
		this.ren_number = ren_number;
	}

	public int getRen_max_number() {
		return ren_max_number;
	}

	public void setRen_max_number(int ren_max_number) {
		this.ren_max_number = ren_max_number;
	}

	public String getTurnon_time() {
		return turnon_time;
	}

	public void setTurnon_time(String turnon_time) {
		this.turnon_time = turnon_time;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getDrate() {
		return drate;
	}

	public void setDrate(int drate) {
		this.drate = drate;
	}

	public List<Rate> getRates() {
		return rates;
	}

	public void setRates(List<Rate> rates) {
		this.rates = rates;
	}

	public int getRateIndex() {
		return rateIndex;
	}

	public void setRateIndex(int rateIndex) {
		this.rateIndex = rateIndex;
	}

	/**
	 * Returns the field itself, so adding to the result changes this Device.
	 */
	public List<SharePeople> getSharePeoples() {
		return sharePeoples;
	}
}
