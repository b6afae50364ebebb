/*
 * Carries three lists, each of a different element type, as one response object; setters store the
 * given list reference and getters hand the same reference back, so nothing is copied or
 * defaulted.
 */
package com.jalnero.fengyun.http.entity.find;

import com.jalnero.fengyun.http.model.find.FindHot;
import com.jalnero.fengyun.http.model.find.FindLife;
import com.jalnero.fengyun.http.model.find.FindNewsContent;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class FindResp extends CommonResponse<FindResp> {

    /**
     * Each list stays null until its setter runs, since no field here is initialised.
     */
    private List<FindHot> hotInfo;
    private List<FindLife> lifeInfo;
    private List<FindNewsContent> repoInfo;

    public List<FindHot> getHotInfo() {
        return hotInfo;
    }

    public void setHotInfo(List<FindHot> hotInfo) {
        this.hotInfo = hotInfo;
    }

    public List<FindLife> getLifeInfo() {
        return lifeInfo;
    }

    public void setLifeInfo(List<FindLife> lifeInfo) {
        this.lifeInfo = lifeInfo;
    }

    public List<FindNewsContent> getRepoInfo() {
        return repoInfo;
    }

    public void setRepoInfo(List<FindNewsContent> repoInfo) {
        this.repoInfo = repoInfo;
    }
}
