/*
 * Loads interest categories from the INTERESTS endpoint and shows each category name in a Gallery,
 * with the items of the selected category in a GridView. Each reply is indexed by name into a map
 * and a list of names, and both the first load and every later selection read the map by that
 * name. The interest ids stored under my_interest are passed to the grid adapter, and its add and
 * delete callbacks post requests that identify the user by token and uid or by device id. A flag
 * records the first successful load, and visibility changes use it to decide whether to load
 * again.
 */
package com.jalnero.fengyun.vm.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexAddInterestResp;
import com.jalnero.fengyun.http.model.index.IndexAddInterest;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.index.IndexAddInterestGalleryAdapter;
import com.jalnero.fengyun.vm.adapter.index.IndexAddInterestMyGridAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加兴趣fragment
 */
public class IndexAddInterestFragment extends BaseFragment {
    private Gallery gallery;
    private GridView gvAddInterest;
    /**
     * Gallery positions index into this list, and it is cleared before each successful reply is
     * copied in.
     */
    private List<String> titleName = new ArrayList<>();
    private List<IndexAddInterest> dataList;
    private IndexAddInterestGalleryAdapter galleryAdapter;
    private IndexAddInterestMyGridAdapter adapter;
    private TextView tvInterestName;
    /**
     * True only after the first successful load; until then setUserVisibleHint retries the first load.
     */
    private boolean flag;
    /**
     * Maps a category name to its items; a repeated name overwrites the earlier list, so both of
     * its gallery entries show the last one.
     */
    private Map<String,List<IndexAddInterest>> map = new HashMap<>();

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_add_interest,container,false);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        gallery = (Gallery)findView(R.id.gallery);
        gvAddInterest = (GridView)findView(R.id.gv_add_interest);
        tvInterestName = (TextView)findView(R.id.tv_interest_name);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        // Starts the first load; if it fails, setUserVisibleHint retries once the fragment becomes
        // visible.
        http();
    }

    @Override
    public void initEvents() {
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                galleryAdapter.setSelectItem(position);
                tvInterestName.setText(titleName.get(position));
                List<String> iids = new ArrayList<>();
                // The saved ids are joined with '#'; for example "3##7" splits to "3", "", "7",
                // and the empty piece is skipped, giving [3, 7].
                String idsstr = getPreferenceHelper().getString("my_interest", "");
                if (isNotEmpty(idsstr)) {
                    String[] ids = idsstr.split("#");
                    for (int i = 0; i < ids.length; i++) {
                        if (isNotEmpty(ids[i])) {
                            iids.add(ids[i]);
                        }
                    }
                }
                // iids is never null here; an empty list is passed to the adapter as null instead.
                if (iids != null && iids.size() > 0) {
                    dataList = map.get(titleName.get(position));
                    adapter = new IndexAddInterestMyGridAdapter(activity, dataList, iids);
                    gvAddInterest.setAdapter(adapter);
                } else {
                    dataList = map.get(titleName.get(position));
                    adapter = new IndexAddInterestMyGridAdapter(activity, dataList, null);
                    gvAddInterest.setAdapter(adapter);
                }
                // Each selection builds a new adapter, so the callbacks have to be attached again
                // or the grid's add and delete taps would do nothing.
                adapter.setOnClickInterest(new IndexAddInterestMyGridAdapter.OnClickInterest() {
                    @Override
                    public void onDeleteInterest(int position) {
                        httpDelete(position);
                    }
                    @Override
                    public void onAddInterest(int position) {
                        httpAdd(position);
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
    public void http(){
        HttpManager.getAsyn(HttpConstant.INTERESTS, new HttpManager.ResultCallback<IndexAddInterestResp>() {

            @Override
            public void onError(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResponse(IndexAddInterestResp response) {
                // A null reply or a non-200 status changes nothing and leaves flag false, so the
                // load is tried again on the next visibility.
                if (response != null && response.getStatus() == 200) {
                    List<IndexAddInterestResp> resp = response.getData();
                    titleName.clear();
                    for(IndexAddInterestResp index:resp){
                        map.put(index.getName(),index.getInfo());
                        titleName.add(index.getName());
                    }
                    galleryAdapter = new IndexAddInterestGalleryAdapter(titleName,activity);
                    gallery.setAdapter(galleryAdapter);
                    // Sets the gap between gallery items to 20 pixels.
                    gallery.setSpacing(20);
                    List<String> iids = new ArrayList<>();
                    String idsstr = getPreferenceHelper().getString("my_interest", "");
                    if (isNotEmpty(idsstr)) {
                        String[] ids = idsstr.split("#");
                        for (int i = 0; i < ids.length; i++) {
                            if (isNotEmpty(ids[i])) {
                                iids.add(ids[i]);
                            }
                        }
                    }
                    if (iids != null && iids.size() > 0) {
                        // The first category is shown initially, so the reply needs at least one
                        // entry.
                        dataList = map.get(titleName.get(0));
                        adapter = new IndexAddInterestMyGridAdapter(activity, dataList, iids);
                        gvAddInterest.setAdapter(adapter);
                    }else{
                        dataList = map.get(titleName.get(0));
                        adapter = new IndexAddInterestMyGridAdapter(activity, dataList, null);
                        gvAddInterest.setAdapter(adapter);
                    }
                    adapter.setOnClickInterest(new IndexAddInterestMyGridAdapter.OnClickInterest() {
                        @Override
                        public void onDeleteInterest(int position) {
                            httpDelete(position);
                        }
                        @Override
                        public void onAddInterest(int position) {
                            httpAdd(position);
                        }
                    });
                    flag = true;
                }
            }
        });
    }

    public void httpDelete(int position){
        // A uid of -1 means no uid is saved; only when both the uid and the token exist are they
        // sent, otherwise the device id goes under "only", with a fixed text if none can be read.
        int id = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");
        Map<String, String> map = new HashMap<>();
        if (id != -1 && isNotEmpty(token)) {
            map.put("token", token);
            map.put("uid", id + "");
        } else {
            if (isNotEmpty(getIMEI())) {
                map.put("only", getIMEI());
            } else {
                map.put("only", "unable to get only");
            }
        }
        // The iid parameter carries the position that the grid callback passed in.
        map.put("iid", position+"");
        HttpManager.postAsyn(HttpConstant.DEL_INTEREST, new HttpManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("删除失败");
            }

            @Override
            public void onResponse(CommonResponse response) {
                // A request error shows 删除失败; of the replies only a 200 status produces
                // feedback, any other is silent.
                if (response != null && response.getStatus() == 200) {
                    showToast("删除成功");
                }
            }
        }, map);
    }
    /**
     * Same request shape as httpDelete, posted to ADD_INTEREST, with its own toasts.
     */
    public void httpAdd(int position){
        int id = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");
        Map<String, String> map = new HashMap<>();
        if (id != -1 && isNotEmpty(token)) {
            map.put("token", token);
            map.put("uid", id + "");
        } else {
            if (isNotEmpty(getIMEI())) {
                map.put("only", getIMEI());
            } else {
                map.put("only", "unable to get only");
            }
        }
        map.put("iid", position+"");
        HttpManager.postAsyn(HttpConstant.ADD_INTEREST, new HttpManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("添加失败");
            }

            @Override
            public void onResponse(CommonResponse response) {
                // As with deletion, request errors show 添加失败 and only a 200 reply shows a message.
                if (response != null && response.getStatus() == 200) {
                    showToast("添加成功");
                }
            }
        }, map);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // This local shadows the field, so the checks below use this.flag for the load state
            // and the bare name for the saved update request.
            boolean flag = getPreferenceHelper().getBoolean("is_update_interest",false);
            // The view check matters because this hint can arrive before the view exists, and the
            // load needs the gallery and the grid to fill.
            if(!this.flag&&getView()!=null){
                http();
            }else if(this.flag&&flag){
                http();
                getPreferenceHelper().putBoolean("is_update_interest",false);
            }
        }
    }

    @Override
    public Class<?> getClazz() {
        return IndexAddInterestFragment.class;
    }
}
