/*
 * Holds one attendance rule notice as plain mutable fields: a punch type, the rule's id and name,
 * work start and stop as strings, and separate clock-in and clock-out result codes, all read and
 * written through setters that check nothing.
 */
package com.valrenia.sdk.entity;

/**
 * 考勤规则(VoIPServer主动通知消息)
 */
public class AirAttendance {

	// 考勤类型
	public final static int TYPE_SHOULD_ON = 0;// 上班打卡
	public final static int TYPE_SHOULD_OFF = 1;// 下班打卡
	public final static int TYPE_NONE = 2;// 无

	// 上班打卡结果
	public final static int RESULT_NONE = 0;// 无此情况
	public final static int RESULT_START_NORMAL = 1;// 正常
	public final static int RESULT_START_LATE = 2;// 迟到
	public final static int RESULT_START_ONTIME_BUT_LOCATION_INCORRECT = 3;// 打卡位置不对

	// 下班打卡结果
	public final static int RESULT_STOP_NORMAL = 1;// 正常
	public final static int RESULT_STOP_LEAVE_EARLY = 2;// 早退
	public final static int RESULT_STOP_OVERTIME = 3;// 加班
	public final static int RESULT_STOP_ONTIME_BUT_LOCATION_INCORRECT = 4;// 打卡位置不正确
	public final static int RESULT_STOP_OVERTIME_AND_LOCATION_INCORRECT = 5;// 加班，且位置不正确

	/**
	 * Defaults describe an empty notice: no punch type, empty strings and RESULT_NONE for both
	 * results, so a new instance holds no null until a setter passes one.
	 */
	private int type = TYPE_NONE;
	private String ruleId = "";
	private String ruleName = "";
	private String workStart = "";
	private String workStop = "";
	private int resultStart = RESULT_NONE;
	private int resultStop = RESULT_NONE;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getWorkStart() {
		return workStart;
	}

	public void setWorkStart(String workStart) {
		this.workStart = workStart;
	}

	public String getWorkStop() {
		return workStop;
	}

	public void setWorkStop(String workStop) {
		this.workStop = workStop;
	}

	public int getResultStart() {
		return resultStart;
	}

	public void setResultStart(int resultStart) {
		this.resultStart = resultStart;
	}

	public int getResultStop() {
		return resultStop;
	}

	public void setResultStop(int resultStop) {
		this.resultStop = resultStop;
	}

}
