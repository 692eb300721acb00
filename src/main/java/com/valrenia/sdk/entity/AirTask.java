/*
 * Mutable record of one task. It holds identity and text fields, leader and creator ids and names,
 * a numeric type and state, an optional AirTaskDetail, and lists of AirTaskMember and
 * AirTaskReport entries. Every method is a plain getter or setter, so the STATE_ and TASK_TYPE_
 * constants are never checked here and any int can be stored.
 */
package com.valrenia.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class AirTask {

	public static final int STATE_IDLE = 0;
	public static final int STATE_DOING = 1;
	public static final int STATE_COMPLETED = 2;
	/**
	 * The values jump from 2 to 5, so state checks should compare against these constants rather
	 * than assume a contiguous range.
	 */
	public static final int STATE_HEARTBEAT = 5;
	
	public static final int TASK_TYPE_NORMAL = 0;
	public static final int TASK_TYPE_NAVIGATE = 1;
	public static final int TASK_TYPE_NOTIFY_WORK = 2;
	public static final int TASK_TYPE_NOTIFY_CHECK = 3;

	private String taskCode;
	private String taskTitle;
	private String taskLeaderId;
	private String taskLeaderName;
	private String taskCreaterId;
	private String taskCreaterName;
	private String taskDescription;
	private String taskCase;
	private String taskCarNo;
	/**
	 * Defaults to 0, which equals TASK_TYPE_NORMAL.
	 */
	private int taskType;

	/**
	 * Null until setAirTaskDetail is called.
	 */
	private AirTaskDetail airTaskDetail;

	

	/**
	 * Both lists start empty, so their getters return non-null until a setter stores null; the
	 * setters keep the given list object itself.
	 */
	private List<AirTaskMember> members = new ArrayList<>();
	private List<AirTaskReport> contents = new ArrayList<>();

	/**
	 * New tasks start in STATE_IDLE.
	 */
	private int taskState = STATE_IDLE;

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getTaskCase() {
		return taskCase;
	}

	public void setTaskCase(String taskCase) {
		this.taskCase = taskCase;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getTaskLeaderId() {
		return taskLeaderId;
	}

	public void setTaskLeaderId(String taskLeaderId) {
		this.taskLeaderId = taskLeaderId;
	}

	public String getTaskLeaderName() {
		return taskLeaderName;
	}

	public void setTaskLeaderName(String taskLeaderName) {
		this.taskLeaderName = taskLeaderName;
	}

	public String getTaskCreaterId() {
		return taskCreaterId;
	}

	public void setTaskCreaterId(String taskCreaterId) {
		this.taskCreaterId = taskCreaterId;
	}

	public String getTaskCreaterName() {
		return taskCreaterName;
	}

	public void setTaskCreaterName(String taskCreaterName) {
		this.taskCreaterName = taskCreaterName;
	}

	public String getTaskDescription() {
		return taskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}
	
	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public AirTaskDetail getAirTaskDetail() {
		return airTaskDetail;
	}

	public void setAirTaskDetail(AirTaskDetail airTaskDetail) {
		this.airTaskDetail = airTaskDetail;
	}

	public List<AirTaskMember> getMembers() {
		return members;
	}

	public void setMembers(List<AirTaskMember> members) {
		this.members = members;
	}

	public List<AirTaskReport> getContents() {
		return contents;
	}

	public void setContents(List<AirTaskReport> contents) {
		this.contents = contents;
	}

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public String getTaskCarNo() {
		return taskCarNo;
	}

	public void setTaskCarNo(String taskCarNo) {
		this.taskCarNo = taskCarNo;
	}

}
