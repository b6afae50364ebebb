package com.jalnero.fengyun.http.entity.rank;

import com.jalnero.fengyun.http.util.CommonListResponse;

/**
 * One article a user collected (COLLECTION_LIST).
 */
public class RankCollectionResp extends CommonListResponse<RankCollectionResp> {
}
