/*
 * Shows the user's interest words in a grid loaded from the server, and deletes a word when its
 * cell is tapped. Both requests identify the caller by the stored uid and token when both exist,
 * otherwise by the device IMEI under "only". After a load or a delete, the remaining ids are saved
 * to preferences under "my_interest" as an "id#id#" string, and a delete also sets
 * "is_update_interest". The flag field controls reloading when the page becomes visible again.
 */
package com.jalnero.fengyun.vm.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexMyInterestResp;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.index.IndexMyInterestGridAdapter;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexMyInterestFragment extends BaseFragment{
    private GridView gvMyInterest;
    private IndexMyInterestGridAdapter adapter;
    /**
     * Set once the first interest request has come back, either as an error or as a non-null
     * response; it is never reset to false.
     */
    private boolean flag;//true代表已经初始化了，false代表没有初始化；
    /**
     * Filled by httpMyInterest and edited in place by httpDelete before the adapter is told to
     * refresh.
     */
    private List<IndexMyInterestResp> dataList;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_my_interest,container,false);
    }

    @Override
    public void initBoot() {
    }

    @Override
    public void initViews() {
        gvMyInterest = (GridView) findView(R.id.gv_my_interest);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        httpMyInterest();
    }

    @Override
    public void initEvents() {
        gvMyInterest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used as an index into dataList, so this relies on the grid
                // showing dataList in the same order.
                httpDelete(dataList.get(position).getIid(),position);
            }
        });
    }

    public void httpMyInterest() {
        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");
        Map<String, String> map = new HashMap<>();
        // A logged-in user is identified by token and uid; if either is missing (uid -1 or an
        // empty token), the request falls back to the IMEI, or to a fixed placeholder string when
        // no IMEI can be read.
        if (uid != -1 && isNotEmpty(token)) {
            map.put("token", token);
            map.put("uid", uid + "");
        } else {
            if (isNotEmpty(getIMEI())) {
                map.put("only", getIMEI());
            } else {
                map.put("only", "unable to get only");
            }
        }

        HttpManager.postAsyn(HttpConstant.MY_INTERESTS, new HttpManager.ResultCallback<IndexMyInterestResp>() {
            @Override
            public void onError(Request request, Exception e) {
                flag = true;
            }

            @Override
            public void onResponse(IndexMyInterestResp response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        //设置显示
                        dataList = response.getData();
                        adapter = new IndexMyInterestGridAdapter(activity,dataList);
                        gvMyInterest.setAdapter(adapter);

                        //把获取到的数据转为String再存入本地
                        StringBuilder sb = new StringBuilder();
                        // An empty or null list leaves the previously stored "my_interest" value
                        // untouched; for example, ids 3 and 7 are stored as "3#7#".
                        if (response.getData() != null && response.getData().size() > 0) {
                            for (IndexMyInterestResp resp : response.getData()) {
                                sb.append(resp.getIid() + "");
                                sb.append("#");
                            }
                            getPreferenceHelper().putString("my_interest",sb.toString());
                        }
                    }
                    // This is reached for any non-null response, so flag becomes true even when
                    // the status is not 200.
                    flag = true;
                }
            }

        }, map);
    }

    public void httpDelete(final int iid,final int positon) {
        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");
        Map<String, String> map = new HashMap<>();
        if (uid != -1 && isNotEmpty(token)) {
            map.put("token", token);
            map.put("uid", uid + "");
        } else {
            if (isNotEmpty(getIMEI())) {
                map.put("only", getIMEI());
            } else {
                map.put("only", "unable to get only");
            }
        }
        // The id to delete is sent on top of the same identity fields that loading uses.
        map.put("iid",iid + "");

        HttpManager.postAsyn(HttpConstant.DEL_INTEREST, new HttpManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("删除失败");
            }

            @Override
            public void onResponse(CommonResponse response) {
                if (response != null) {
                    // (1)刷新视图
                    if (response.getStatus() == 200){
                        // The entry is found by iid rather than by the passed position, and only
                        // the first match is removed; if nothing matches, the list stays as it is.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getIid() == iid) {
                                dataList.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        //标记增删改状态
                        getPreferenceHelper().putBoolean("is_update_interest",true);
                        showToast("删除成功");
                        // The stored string is rebuilt from what remains, so deleting the last
                        // interest stores an empty string, whereas the load path skips saving an
                        // empty list.
                        StringBuilder sb = new StringBuilder();

                        for (IndexMyInterestResp resp : dataList) {
                            sb.append(resp.getIid() + "");
                            sb.append("#");
                        }
                        getPreferenceHelper().putString("my_interest",sb.toString());
                    }
                }
            }
        }, map);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible, but only after the first request has come
        // back, so a still-pending initial load from initData is not duplicated.
        if (isVisibleToUser && flag){
            httpMyInterest();
        }
    }

    @Override
    public Class<?> getClazz() {
        return IndexMyInterestFragment.class;
    }
}
