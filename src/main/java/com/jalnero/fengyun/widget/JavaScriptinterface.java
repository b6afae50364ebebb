/*
 * Exposes its @JavascriptInterface methods to script in a WebView the object is added to. Each
 * bridged method forwards to a ShowPop or Bbwx callback supplied through setShowPop or setBdwx,
 * and the matching setter must run before script calls it. showToast first parses its string with
 * Integer.parseInt, so text that is not an integer throws NumberFormatException before the
 * callback is reached.
 */
package com.jalnero.fengyun.widget;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;

public class JavaScriptinterface {
    private Context context;
    private SVProgressHUD svProgressHUD;
    public JavaScriptinterface(Context c) {
        this.context=c;
        svProgressHUD = new SVProgressHUD(c);

    }
    @JavascriptInterface
    public void showToast(String tag){
        showPop.show(Integer.parseInt(tag));
    }

    @JavascriptInterface
    public void showCopy(String tag){
        showPop.copy(tag);
    }
    @JavascriptInterface
    public void hbShare(){
        showPop.hbShare();
    }
    @JavascriptInterface
    public void hbInvite(){
        showPop.hbInvite();
    }
    @JavascriptInterface
    public void goKefu(){
        showPop.goKefu();
    }
    @JavascriptInterface
    public void bdwx(){
        bdwx.bdwx();
    }

    public interface Bbwx{
        void bdwx();
    }
    public interface ShowPop{
        void show(int tag);

        void copy(String tag);

        void hbShare();

        void hbInvite();

        void goKefu();
    }
    private ShowPop showPop;
    private Bbwx bdwx;
    public void setShowPop(ShowPop show){
        this.showPop=show;
    }
    public void setBdwx(Bbwx bbwx){
        this.bdwx=bbwx;
    }
}
