/*
 * Plain holder for one level entry: a name, an XP unit, the current XP value and the XP needed for
 * the next level. All four are kept as strings, so any arithmetic on them needs parsing first.
 */
package com.jalnero.fengyun.http.entity.user_new;

/**
 * 勋章等级及对应的经验值
 */
public class UserPrivilegeXP {

    private String DW;  //经验单位
    private String name;
    private String xpvalue;  //经验值
    private String xpMax;    //到下一级经验的值

    public String getDW() {
        return DW;
    }

    public void setDW(String DW) {
        this.DW = DW;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXpvalue() {
        return xpvalue;
    }

    public void setXpvalue(String xpvalue) {
        this.xpvalue = xpvalue;
    }

    public String getXpMax() {
        return xpMax;
    }

    public void setXpMax(String xpMax) {
        this.xpMax = xpMax;
    }
}
