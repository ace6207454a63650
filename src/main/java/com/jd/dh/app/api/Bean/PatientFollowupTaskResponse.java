/*
 * Holds one follow-up task from JSON, with two helpers that turn the numeric taskType and
 * taskStatus codes into Chinese display labels.
 */
package com.jd.dh.app.api.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientFollowupTaskResponse {
    @Expose
    @SerializedName("doctorPin")
    public String doctorPin;

    @Expose
    @SerializedName("patientId")
    public long patientId;

    @Expose
    @SerializedName("taskStatus")
    public int taskStatus;

    @Expose
    @SerializedName("taskType")
    public int taskType;

    /**
     * Codes 1 to 5 each have a label; any other code, including the 0 left by a missing key, gives
     * an empty string.
     */
    public String mapTaskTypeById() {
        String taskTypeString = "";
        switch (taskType) {
            case 5:
                taskTypeString = "随访计划";
                break;
            case 1:
                taskTypeString = "量表";
                break;
            case 2:
                taskTypeString = "问诊表";
                break;
            case 3:
                taskTypeString = "患教资料";
                break;
            case 4:
                taskTypeString = "提醒事项";
                break;
        }
        return taskTypeString;
    }

    /**
     * Only codes 1, 2 and 3 have labels; any other status returns an empty string, never null.
     */
    public String mapTaskStatusById(){
        String taskStatusString = "";
        switch(taskStatus){
            case 1:
                taskStatusString = "未开始";
                break;
            case 2:
                taskStatusString = "进行中";
                break;
            case 3:
                taskStatusString = "已完成";
                break;
        }
        return taskStatusString;
    }
}
