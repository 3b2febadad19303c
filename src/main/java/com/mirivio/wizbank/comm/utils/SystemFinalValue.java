/*
 * Holds shared constants: a far-future end date and status strings.
 */
package com.mirivio.wizbank.comm.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 系统数据常量
 * 
 */
public class SystemFinalValue {

	
	public static final Date MAX_TIME;
	
	static {
		//初始化最大时间
		Calendar calendar = Calendar.getInstance();
		// Calendar months count from 0, so 11 is December; the date is 9999-12-31 23:59:59 in the
		// default time zone, with milliseconds left unset.
		calendar.set(9999, 11, 31, 23, 59, 59);
		MAX_TIME = calendar.getTime();
	}
	
	public static final String AUTHOR = "AUTHOR";

	public static final String NOT_GRADED = "NOT GRADED";
	
	public static final String OK = "OK";
	
	/**
	 * 未完成
	 */
	public static final String COMPLETION_STATUS_I = "I";
	
	/**
	 * 完成
	 */
	public static final String COMPLETION_STATUS_W = "W";
	
	/**
	 * 活动进入中间状态
	 */
	public static final String COMPLETION_STATUS_P = "P";
	
	/**
	 * 失败
	 */
	public static final String COMPLETION_STATUS_F = "F";
}
