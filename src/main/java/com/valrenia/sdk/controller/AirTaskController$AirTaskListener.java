package com.valrenia.sdk.controller;

import com.valrenia.sdk.entity.AirTask;
import com.valrenia.sdk.entity.AirTaskDetail;
import com.valrenia.sdk.entity.AirTaskReport;

import java.util.ArrayList;
import java.util.List;

public interface AirTaskController$AirTaskListener {
    void onTaskOpr(boolean success, int opr, AirTask airTask);

    void onTaskListGet(boolean success, List<AirTask> taskList);

    void onTaskState(boolean success, String taskCode);

    void onTaskContentListGet(boolean success, ArrayList<AirTaskReport> reportList, String taskCode);

    void onTaskDetailGet(boolean success, AirTaskDetail airTaskDetail, String taskCode);

    void onTaskAlarm(boolean success);
}
