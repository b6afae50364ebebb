package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The newbie reward claimed (NEW_TASK_MONEY); data is the amount text shown.
 */
public class IndexRedTaskWinResp extends CommonResponse<String> {
}
