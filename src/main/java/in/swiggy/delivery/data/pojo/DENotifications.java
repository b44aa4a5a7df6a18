/*
 * Holds two notification lists, permanent and temporary, either parsed from JSON or built up
 * locally. Both add methods create their list on first use, so a fresh or partly parsed object
 * still accepts additions. Temporary notifications act as a queue whose head
 * dismissTopNotification drops, and the getters hand back the live lists, so changes callers make
 * show here.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DENotifications implements Serializable {
	
	@SerializedName("permanentNotification")
	private List<FMNotification> permanentNotifications;

	public List<FMNotification> getPermanentNotifications() {
		return permanentNotifications;
	}

	@SerializedName("tempNotification")
	private List<FMNotification> tempNotifications;

	public List<FMNotification> getTempNotifications() {
		return tempNotifications;
	}

	/**
	 * Removes index 0, the earliest entry; nothing happens when AppUtils.isEmptyList reports the
	 * list as empty.
	 */
	public void dismissTopNotification() {
		if (!AppUtils.isEmptyList(tempNotifications)) {
			tempNotifications.remove(0);
		}
	}

	/**
	 * Replaces the list reference outright, so later addPermanentNotification calls append to the
	 * supplied list.
	 */
	public void setPermanentNotifications(List<FMNotification> permanentNotifications) {
		this.permanentNotifications = permanentNotifications;
	}

	public void addPermanentNotification(FMNotification permanentNotification) {
		if (this.permanentNotifications == null) {
			this.permanentNotifications = new ArrayList<>();
		}

		this.permanentNotifications.add(permanentNotification);
	}

	public void addTempNotification(FMNotification tempNotification) {
		if (this.tempNotifications == null) {
			this.tempNotifications = new ArrayList<>();
		}

		this.tempNotifications.add(tempNotification);
	}
}
