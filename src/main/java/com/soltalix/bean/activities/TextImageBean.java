/*
 * Read-only holder for a reply: data wraps a list, and each entry holds a title and a content
 * string. No member here writes the fields, so each getter returns whatever was stored, or null.
 */
package com.soltalix.bean.activities;

import java.util.List;

public class TextImageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
