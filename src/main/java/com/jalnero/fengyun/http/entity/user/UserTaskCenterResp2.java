/*
 * Carries the same kind of task data as UserTaskCenterResp, but series is an int instead of text,
 * task_list holds TaskList items, and there are two extra fields, SignMes and highSignSum. Each
 * accessor reads or writes one field directly.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.model.user.TaskList;
import com.jalnero.fengyun.http.model.user.UserTaskAddMoney;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class UserTaskCenterResp2 extends CommonResponse<UserTaskCenterResp2> {
    private String score;//总铜板
    private List<TaskList> task_list;
    private List<UserTaskAddMoney> sign;
    /**
     * An int here, so an unset series reads 0; code that moves values between the two task-centre
     * classes must convert between int and text.
     */
    private int series;
    private String inviteLink;
    private String last_time;
    private int baseScore; //签到金钱
    private String SignMes;  // 签到正常奖励
    private int highSignSum;  //高额签到时间合集

    public int getHighSignSum() {
        return highSignSum;
    }

    public void setHighSignSum(int highSignSum) {
        this.highSignSum = highSignSum;
    }

    public int getBaseScore() {
        return baseScore;
    }

    public void setBaseScore(int baseScore) {
        this.baseScore = baseScore;
    }

    public String getSignMes() {
        return SignMes;
    }

    public void setSignMes(String signMes) {
        // The parameter signMes differs from the field SignMes only in letter case, so the bare
        // name SignMes refers to the field. If the parameter were renamed SignMes, this line would
        // assign the parameter to itself and leave the field unchanged.
        SignMes = signMes;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getInviteLink() {
        return inviteLink;
    }

    public void setInviteLink(String inviteLink) {
        this.inviteLink = inviteLink;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public List<UserTaskAddMoney> getSign() {
        return sign;
    }

    public void setSign(List<UserTaskAddMoney> sign) {
        this.sign = sign;
    }

    public List<TaskList> getTask_list() {
        return task_list;
    }

    public void setTask_list(List<TaskList> task_list) {
        this.task_list = task_list;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
