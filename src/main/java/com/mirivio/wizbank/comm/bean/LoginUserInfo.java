/*
 * Mutable holder for the logged-in user's profile. It is kept in the HTTP session under
 * LoginUserHelper.AUTH_LOGIN_PROFILE_NEW. UserLoginFilter builds one in debug mode and copies its
 * curLan into the "lan" cookie on each request.
 */
package com.mirivio.wizbank.comm.bean;

public class LoginUserInfo {

	private String usrId;

	/**
	 * Boxed, so it may be null when unset, unlike myTopTcId, which defaults to 0.
	 */
	private Long usrEntId;

	private String usrDisplayBil;

	private String usrPhoto;

	/**
	 * A language code such as "zh-cn", written unchanged into the "lan" cookie by UserLoginFilter.
	 */
	private String curLan;

	private long myTopTcId;

	private String usrSteUsrId;

	/**
	 * The debug login in UserLoginFilter sets neither currentRole nor ip, so both stay null there.
	 */
	private String currentRole;

	private String ip;
	
	private Long rootEntId;

	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public Long getUsrEntId() {
		return usrEntId;
	}

	public void setUsrEntId(Long usrEntId) {
		this.usrEntId = usrEntId;
	}

	public String getUsrDisplayBil() {
		return usrDisplayBil;
	}

	public void setUsrDisplayBil(String usrDisplayBil) {
		this.usrDisplayBil = usrDisplayBil;
	}

	public String getUsrPhoto() {
		return usrPhoto;
	}

	public void setUsrPhoto(String usrPhoto) {
		this.usrPhoto = usrPhoto;
	}

	public String getCurLan() {
		return curLan;
	}

	public void setCurLan(String curLan) {
		this.curLan = curLan;
	}

	public long getMyTopTcId() {
		return myTopTcId;
	}

	public void setMyTopTcId(long myTopTcId) {
		this.myTopTcId = myTopTcId;
	}

	public String getUsrSteUsrId() {
		return usrSteUsrId;
	}

	public void setUsrSteUsrId(String usrSteUsrId) {
		this.usrSteUsrId = usrSteUsrId;
	}

	public String getCurrentRole() {
		return currentRole;
	}

	public void setCurrentRole(String currentRole) {
		this.currentRole = currentRole;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Long getRootEntId() {
		return rootEntId;
	}

	public void setRootEntId(Long rootEntId) {
		this.rootEntId = rootEntId;
	}
}
