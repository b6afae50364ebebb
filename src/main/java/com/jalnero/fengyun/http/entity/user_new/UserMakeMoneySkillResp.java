/*
 * Response bundling a head image string with a list of UserSkill entries and a list of
 * UserQuestion entries, plus the status inherited from CommonResponse. Each getter returns the
 * stored reference directly, so an unset list reads back as null, and changes made to a returned
 * list show up in this object.
 */
package com.jalnero.fengyun.http.entity.user_new;

import com.jalnero.fengyun.http.model.user_new.UserQuestion;
import com.jalnero.fengyun.http.model.user_new.UserSkill;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class UserMakeMoneySkillResp extends CommonResponse<UserMakeMoneySkillResp> {
    private String headImage;
    private List<UserSkill> skill;
    private List<UserQuestion> question;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public List<UserSkill> getSkill() {
        return skill;
    }

    public void setSkill(List<UserSkill> skill) {
        this.skill = skill;
    }

    public List<UserQuestion> getQuestion() {
        return question;
    }

    public void setQuestion(List<UserQuestion> question) {
        this.question = question;
    }
}
