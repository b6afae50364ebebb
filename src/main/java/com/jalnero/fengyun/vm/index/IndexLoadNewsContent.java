/*
 * Turns a list of channel records into one IndexContentFragment3 per channel, plus a parallel list
 * of tab titles; the constructor fills both once, and the two getters read them. Each fragment
 * gets the channel name under "my_channel" and its id under "cid" as arguments. Each fragment's
 * tab-update callback is forwarded to the single listener held in onUpdateTabLayout2.
 */
package com.jalnero.fengyun.vm.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.jalnero.fengyun.http.entity.index.IndexMyChannelResp;

import java.util.ArrayList;
import java.util.List;

public class IndexLoadNewsContent {
    private List<IndexMyChannelResp> myChannel;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabNames = new ArrayList<>();

    public IndexLoadNewsContent(List<IndexMyChannelResp> myChannel) {
        this.myChannel = myChannel;
        // Building happens here, so the getters return full lists right after construction;
        // calling initFragment again would append a second copy of every entry.
        initFragment();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public List<String> getTabNames() {
        return tabNames;
    }


    public void initFragment() {
        Log.i("qqq", "size22::" + myChannel.size());
        // Index i of fragments and index i of tabNames refer to the same channel; an empty channel
        // list leaves both lists empty.
        for (int i = 0; i < myChannel.size(); i++) {
            IndexContentFragment3 fragment = new IndexContentFragment3();
            Bundle bundle = new Bundle();
            bundle.putString("my_channel", myChannel.get(i).getName());
            bundle.putInt("cid", myChannel.get(i).getCid());
            fragment.setArguments(bundle);
            fragment.setOnUpdateTabLayout(new IndexContentFragment3.OnUpdateTabLayout() {
                @Override
                protected Object clone() throws CloneNotSupportedException {
                    return super.clone();
                }

                @Override
                public void UpdateTabLayout(String tab, boolean flag) {
                    // The listener field is read when the callback fires, so setOnUpdateTabLayout2
                    // may be called after construction but must be called before any fragment
                    // reports a change.
                    onUpdateTabLayout2.updateTabLayout(tab,flag);
                }
            });
            fragments.add(fragment);
            tabNames.add(myChannel.get(i).getName());
        }
    }

    private OnUpdateTabLayout2 onUpdateTabLayout2;
    public void setOnUpdateTabLayout2(OnUpdateTabLayout2 onUpdateTabLayout2) {
        this.onUpdateTabLayout2 = onUpdateTabLayout2;
    }

    public interface OnUpdateTabLayout2{
        void updateTabLayout(String tab,boolean flag);
    }
}
