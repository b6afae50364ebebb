/*
 * Response that gathers a user's level data in one object: message and link strings, an avatar,
 * the current level and XP, the next level and its XP, and lists of UserPrivilegeGrade,
 * UserPrivilegeprivilege and UserPrivilegeXP entries. It extends CommonResponse with its own type,
 * so it also carries the status that ResponseHandlerAdapter checks before passing the raw text to
 * a callback. Each list is returned by reference and stays null when unset.
 */
package com.jalnero.fengyun.http.model.user_new;

import com.jalnero.fengyun.http.entity.user_new.UserPrivilegeGrade;
import com.jalnero.fengyun.http.entity.user_new.UserPrivilegeXP;
import com.jalnero.fengyun.http.entity.user_new.UserPrivilegeprivilege;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

/**
 * 用户勋章响应
 */
public class UserPrivilegeResp extends CommonResponse<UserPrivilegeResp> {

    private String vipMes;          //等级特权消息
    private String levelLink;       //等级说明H5链接
    private String avatar;          //头像地址
    private int level;              //当前等级
    private int levelXP;            //当前等级拥有的看经验值
    /**
     * Next level number. Its XP threshold is held separately as text in NextLevelXP, while levelXP
     * above is an int.
     */
    private int NextLevel;
    private String NextLevelXP;
    private List<UserPrivilegeGrade> levelBase;
    private List<UserPrivilegeprivilege> privilege;
    /**
     * Per-level XP table, in which each UserPrivilegeXP keeps its numbers as strings.
     */
    private List<UserPrivilegeXP> levelXPBease;

    public String getVipMes() {
        return vipMes;
    }

    public void setVipMes(String vipMes) {
        this.vipMes = vipMes;
    }

    public String getLevelLink() {
        return levelLink;
    }

    public void setLevelLink(String levelLink) {
        this.levelLink = levelLink;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelXP() {
        return levelXP;
    }

    public void setLevelXP(int levelXP) {
        this.levelXP = levelXP;
    }

    public int getNextLevel() {
        return NextLevel;
    }

    /**
     * The parameter is lower-case while the field is capitalised, so the assignment needs no this
     * qualifier.
     */
    public void setNextLevel(int nextLevel) {
        NextLevel = nextLevel;
    }

    public String getNextLevelXP() {
        return NextLevelXP;
    }

    public void setNextLevelXP(String nextLevelXP) {
        NextLevelXP = nextLevelXP;
    }

    public List<UserPrivilegeGrade> getLevelBase() {
        return levelBase;
    }

    public void setLevelBase(List<UserPrivilegeGrade> levelBase) {
        this.levelBase = levelBase;
    }

    public List<UserPrivilegeprivilege> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<UserPrivilegeprivilege> privilege) {
        this.privilege = privilege;
    }

    public List<UserPrivilegeXP> getLevelXPBease() {
        return levelXPBease;
    }

    public void setLevelXPBease(List<UserPrivilegeXP> levelXPBease) {
        this.levelXPBease = levelXPBease;
    }
}
