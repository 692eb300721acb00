package com.valrenia.sdk.controller;

import com.valrenia.sdk.entity.AirTaskCategory;

import java.util.List;

public interface AirTaskController$AirTaskCategoryListListener {
    void onTaskCategoryListGet(boolean success, List<AirTaskCategory> categorys);
}
