package com.jalnero.fengyun.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnero.fengyun.vm.user.ShareWeChatActivity2;

/**
 * ShareWeChatUtils for a text with its own link: a friend share goes through the copy-and-open
 * WeChat screen, which shows the link.
 */
public class ShareWeChatUtils2 extends ShareWeChatUtils {

    private final String link;

    public ShareWeChatUtils2(Activity activity, String[] imageUrls, String text, String link) {
        super(activity, imageUrls, text);
        this.link = link;
    }

    @Override
    public void shareWeChat(String link) {
        super.shareWeChat(TextUtils.isEmpty(link) ? this.link : link);
    }

    @Override
    protected Class<?> friendScreen() {
        return ShareWeChatActivity2.class;
    }
}
