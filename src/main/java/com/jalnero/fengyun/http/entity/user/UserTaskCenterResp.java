/*
 * Collects two lists and five scalar fields into one response. Each accessor reads or writes one
 * field directly, and setters may run in any order because none of them reads another field.
 * UserTaskCenterResp2 has a similar shape but uses different types for some of the same-named
 * fields.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.model.user.TaskCenterResp;
import com.jalnero.fengyun.http.model.user.UserTaskAddMoney;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class UserTaskCenterResp extends CommonResponse<UserTaskCenterResp> {
    /**
     * score and series are held as text, while baseScore is an int that defaults to 0.
     */
    private String score;//总铜板
    /**
     * task_list holds TaskCenterResp elements here; the task_list in UserTaskCenterResp2 holds
     * TaskList elements instead.
     */
    private List<TaskCenterResp> task_list;
    private List<UserTaskAddMoney> sign;
    private String series;
    private String inviteLink;
    private String last_time;
    private int baseScore; //签到金钱

    public int getBaseScore() {
        return baseScore;
    }

    public void setBaseScore(int baseScore) {
        this.baseScore = baseScore;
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

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public List<UserTaskAddMoney> getSign() {
        return sign;
    }

    public void setSign(List<UserTaskAddMoney> sign) {
        this.sign = sign;
    }

    public List<TaskCenterResp> getTask_list() {
        return task_list;
    }

    public void setTask_list(List<TaskCenterResp> task_list) {
        this.task_list = task_list;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
