package com.tf.common.net.login.session;

import com.tf.common.oem.OemInfo;

/**
 * What the sign-in server tells of a user: who the user is, whether the user is a premium user,
 * the storage the user has, the OEM data, and the session.
 */
public class UserPermission {
	private String version;
	private String userId;
	private String userName;
	private boolean premiumUser;
	private long premiumExpireTime;
	private long premiumRemainTime;
	private long storageCapacity;
	private long storageUse;
	private OemInfo oemInfo;
	private SessionCookie session;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isPremiumUser() {
		return premiumUser;
	}

	/**
	 * @param premiumUser
	 *            "y" for a premium user, anything else for none
	 */
	public void setPremiumUser(String premiumUser) {
		this.premiumUser = "y".equalsIgnoreCase(premiumUser.trim());
	}

	public long getPremiumExpireTime() {
		return premiumExpireTime;
	}

	public void setPremiumExpireTime(String premiumExpireTime) {
		this.premiumExpireTime = Long.parseLong(premiumExpireTime.trim());
	}

	public long getPremiumRemainTime() {
		return premiumRemainTime;
	}

	public void setPremiumRemainTime(String premiumRemainTime) {
		this.premiumRemainTime = Long.parseLong(premiumRemainTime.trim());
	}

	public long getStorageCapacity() {
		return storageCapacity;
	}

	public void setStorageCapacity(String storageCapacity) {
		this.storageCapacity = Long.parseLong(storageCapacity.trim());
	}

	public long getStorageUse() {
		return storageUse;
	}

	public void setStorageUse(String storageUse) {
		this.storageUse = Long.parseLong(storageUse.trim());
	}

	public OemInfo getOemInfo() {
		return oemInfo;
	}

	public void setOemInfo(OemInfo oemInfo) {
		this.oemInfo = oemInfo;
	}

	public SessionCookie getSession() {
		return session;
	}

	public void setSession(SessionCookie session) {
		this.session = session;
	}
}
