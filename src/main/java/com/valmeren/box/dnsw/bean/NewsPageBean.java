/*
 * Filled by Gson from field names, so the private fields must keep the JSON keys exactly. Each
 * ListBean holds title, litpic, webviewurl, pubdate_at and a nested author that carries only a
 * nickname.
 */
package com.valmeren.box.dnsw.bean;

import java.util.List;

/**
 * One page of news; pubdate_at is in seconds.
 */
public class NewsPageBean {
    private List<ListBean> list;

    /**
     * Returns the parsed list itself, or null when the reply has no list key.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String litpic;
        private String webviewurl;
        /**
         * Multiply by 1000 before building a Date, as NewsAdapterTest does.
         */
        private long pubdate_at;
        /**
         * Null when the item has no user object. NewsAdapterTest passes user:{} so that it is
         * present.
         */
        private UserBean user;

        public String getTitle() {
            return title;
        }

        public String getLitpic() {
            return litpic;
        }

        public String getWebviewurl() {
            return webviewurl;
        }

        public long getPubdate_at() {
            return pubdate_at;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Author of the news item.
         */
        public static class UserBean {
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
