/*
 * Holds the logged-in user's profile, level, counters, scores and money figures as read-only
 * fields behind getters. It extends CommonResponse parameterised with its own type, so one answer
 * carries one user. No field has a setter and nothing here assigns them, so an int field left out
 * reads 0 and a string field reads null.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The logged-in user's profile, counters and income figures.
 */
public class UserBean extends CommonResponse<UserBean> {
    /**
     * A numeric id that reads 0 when never assigned, so 0 does not tell an absent id apart from a
     * real one.
     */
    private int uid;
    private String name;
    private String avatar;
    private int sex;
    private String birthday;
    private String birthdayMes;
    private int level;
    private String levelMes;
    private String levelLink;
    private String score;
    private String invitescore;
    private String inviteLink;
    /**
     * These three counters are ints and each reads 0 when absent.
     */
    private int my_notice;
    private int feedback;
    private int is_sys;
    /**
     * Money and score figures are strings, so decimals stay exactly as given and no rounding or
     * parsing happens in this class.
     */
    private String my_money;
    private String my_today_money;
    private String my_yesterday_money;
    private String my_advertisement;
    private String my_yesterday__advertisement;
    private String invite_total_score;
    private String share_total_score;
    private String sign_total_score;
    private String read_total_score;
    /** The red packet the server holds for this user (UserRedShowActivity's pid), empty for none. */
    private String hb_pid;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthdayMes() {
        return birthdayMes;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelMes() {
        return levelMes;
    }

    public String getLevelLink() {
        return levelLink;
    }

    public String getScore() {
        return score;
    }

    public String getInvitescore() {
        return invitescore;
    }

    public String getInviteLink() {
        return inviteLink;
    }

    public int getMy_notice() {
        return my_notice;
    }

    public int getFeedback() {
        return feedback;
    }

    public int getIs_sys() {
        return is_sys;
    }

    public String getMy_money() {
        return my_money;
    }

    public String getMy_today_money() {
        return my_today_money;
    }

    public String getMy_yesterday_money() {
        return my_yesterday_money;
    }

    public String getMy_advertisement() {
        return my_advertisement;
    }

    public String getMy_yesterday__advertisement() {
        return my_yesterday__advertisement;
    }

    public String getInvite_total_score() {
        return invite_total_score;
    }

    public String getShare_total_score() {
        return share_total_score;
    }

    public String getSign_total_score() {
        return sign_total_score;
    }

    public String getRead_total_score() {
        return read_total_score;
    }

    public String getHb_pid() {
        return hb_pid;
    }
}
