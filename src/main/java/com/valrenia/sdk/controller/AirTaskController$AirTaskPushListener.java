package com.valrenia.sdk.controller;

import com.valrenia.sdk.entity.AirTask;

public interface AirTaskController$AirTaskPushListener {
    public void onTaskDispatch(AirTask airTask);
}
