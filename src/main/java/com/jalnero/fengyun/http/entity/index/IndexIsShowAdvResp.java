/*
 * Nine int switches, filled only from the response through getters; a switch the response leaves
 * out reads 0. The class only carries the numbers and does not decide which number means which ad
 * source.
 */
package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * Ad-place switches (ARC_AD_PLACE): each field tells which ad source, if any, fills one slot.
 */
public class IndexIsShowAdvResp extends CommonResponse<IndexIsShowAdvResp> {
    private int one;
    private int two;
    private int three;
    private int four;
    private int five;
    private int seven;
    private int eight;
    private int nine;
    private int ten;

    public int getOne() {
        return one;
    }

    public int getTwo() {
        return two;
    }

    public int getThree() {
        return three;
    }

    public int getFour() {
        return four;
    }

    public int getFive() {
        return five;
    }

    public int getSeven() {
        return seven;
    }

    public int getEight() {
        return eight;
    }

    public int getNine() {
        return nine;
    }

    public int getTen() {
        return ten;
    }
}
