/*
 * Filled by Gson from field names, so the private fields must keep the JSON keys. Each ListBean is
 * one game row: title, litpic, type, system, arcurl, pubdate_at and a list of named labels.
 */
package com.valmeren.box.dnsw.bean;

import java.util.List;

/**
 * One page of games on sale; pubdate_at is in seconds.
 */
public class SaleGameBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        // Null when the reply has no list key.
        return list;
    }

    public static class ListBean {
        private String title;
        private String litpic;
        /**
         * GameAdapterTest shows type on the 类型 line and system on the 平台 line of a row's
         * description.
         */
        private String type;
        private String system;
        /**
         * The page a tapped game row opens in WebViewFragment, per GameListFragmentTest.
         */
        private String arcurl;
        private long pubdate_at;
        /**
         * Null when absent. The row draws one outlined label per entry, in list order.
         */
        private List<LabelsBean> labels;

        public String getTitle() {
            return title;
        }

        public String getLitpic() {
            return litpic;
        }

        public String getType() {
            return type;
        }

        public String getSystem() {
            return system;
        }

        public String getArcurl() {
            return arcurl;
        }

        public long getPubdate_at() {
            return pubdate_at;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public static class LabelsBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
