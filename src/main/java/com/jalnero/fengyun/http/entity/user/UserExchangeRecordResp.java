package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

/**
 * One exchange record (EXHISTORY); data is the list of rows. A row's message is the amount, which
 * the local demo rows set, so the class takes CommonResponse's message setter with a list as data.
 */
public class UserExchangeRecordResp extends CommonResponse<List<UserExchangeRecordResp>> {
    private String title;
    private String create_time;
    private String state;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
