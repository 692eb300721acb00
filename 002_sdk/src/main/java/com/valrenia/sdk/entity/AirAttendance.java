package com.valrenia.sdk.entity;

/**
 * Attendance model
 * 
 */
public class AirAttendance
{
    /**
     * Tells whether the user should clock on, should clock off, or neither. New objects start at
     * TYPE_NONE.
     */
    public final static int TYPE_SHOULD_ON = 0;
    public final static int TYPE_SHOULD_OFF = 1;
    public final static int TYPE_NONE = 2;

    /**
     * Start and stop results are separate scales that reuse numbers; for example, 1 is normal in
     * both. Read each field only with its own constants.
     */
    public final static int RESULT_NONE = 0;
    public final static int RESULT_START_NORMAL = 1;
    public final static int RESULT_START_LATE = 2;
    public final static int RESULT_START_ONTIME_BUT_LOCATION_INCORRECT = 3;

    /**
     * Stop results have no zero constant of their own. resultStop starts at 0, the same value as
     * RESULT_NONE.
     */
    public final static int RESULT_STOP_NORMAL = 1;
    public final static int RESULT_STOP_LEAVE_EARLY = 2;
    public final static int RESULT_STOP_OVERTIME = 3;
    public final static int RESULT_STOP_ONTIME_BUT_LOCATION_INCORRECT = 4;
    public final static int RESULT_STOP_OVERTIME_AND_LOCATION_INCORRECT = 5;

    private int type = TYPE_NONE;
    private String ruleId = "";
    private String ruleName = "";
    /**
     * Work times are plain strings, empty until set, and are not parsed here.
     */
    private String workStart = "";
    private String workStop = "";
    private int resultStart = 0;
    private int resultStop = 0;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getRuleId()
    {
        return ruleId;
    }

    public void setRuleId(String ruleId)
    {
        this.ruleId = ruleId;
    }

    public String getRuleName()
    {
        return ruleName;
    }

    public void setRuleName(String ruleName)
    {
        this.ruleName = ruleName;
    }

    public String getWorkStart()
    {
        return workStart;
    }

    public void setWorkStart(String workStart)
    {
        this.workStart = workStart;
    }

    public String getWorkStop()
    {
        return workStop;
    }

    public void setWorkStop(String workStop)
    {
        this.workStop = workStop;
    }

    public int getResultStart()
    {
        return resultStart;
    }

    public void setResultStart(int resultStart)
    {
        this.resultStart = resultStart;
    }

    public int getResultStop()
    {
        return resultStop;
    }

    public void setResultStop(int resultStop)
    {
        this.resultStop = resultStop;
    }
}
