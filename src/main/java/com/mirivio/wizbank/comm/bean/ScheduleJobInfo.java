/*
 * Builds a task description from one raw YAML map, flattening every scalar to a string and keeping
 * the nested parameter map as parsed. Read-only getters expose the result afterwards.
 */
package com.mirivio.wizbank.comm.bean;

import java.util.Map;
import java.util.Objects;

/**
 * One task of a SchedulerConfig*.yml file, as SchedulerConfig schedules it. YAML may give values
 * such as status as Boolean, so scalars are kept as their strings.
 */
public class ScheduleJobInfo {

	/**
	 * convertInfo never sets this field; only setId assigns it, so it stays null until a caller
	 * does.
	 */
	private String id;

	private String name;

	private String group;

	private String cronExpression;

	private String status;

	private String runClass;

	private Map<String, Object> prams;

	/**
	 * 由配置文件中的task信息生成
	 * @param taskInfo task的键值（name、group、cronExpression、status、runClass、prams）
	 */
	@SuppressWarnings("unchecked")
	public static ScheduleJobInfo convertInfo(Map taskInfo) {
		ScheduleJobInfo info = new ScheduleJobInfo();
		// Objects.toString with a null default turns a missing key into null rather than the text
		// "null". A YAML Boolean such as status: true becomes "true".
		info.name = Objects.toString(taskInfo.get("name"), null);
		info.group = Objects.toString(taskInfo.get("group"), null);
		info.cronExpression = Objects.toString(taskInfo.get("cronExpression"), null);
		info.status = Objects.toString(taskInfo.get("status"), null);
		info.runClass = Objects.toString(taskInfo.get("runClass"), null);
		// Cast, not converted: this is the nested map exactly as the YAML parser produced it, or
		// null when the key is absent. A non-map value fails here with ClassCastException.
		info.prams = (Map<String, Object>) taskInfo.get("prams");
		return info;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getGroup() {
		return group;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public String getStatus() {
		return status;
	}

	public String getRunClass() {
		return runClass;
	}

	public Map<String, Object> getPrams() {
		return prams;
	}
}
