package com.jalnero.fengyun.http.entity.user;

/**
 * The high-price sign-in share; only its share-ad rows (ShareADBean) are used so far.
 */
public class UserHighPriceSignResp {

    /**
     * One share ad to choose in the share popup: icon and text.
     */
    public static class ShareADBean {
        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
