/*
 * Pop-up configuration, nested as data, then a list of components, then each component's list of
 * elements. Each element pairs a content image with link data: a numeric linkType, a layout, a
 * jsonUrl and a ChannelBean, all read-only.
 */
package com.soltalix.bean;

import java.util.List;

public class PopUpConfigBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CompsBean> comps;

        public List<CompsBean> getComps() {
            return comps;
        }

        public static class CompsBean {

            private List<ElementsBean> elements;

            public List<ElementsBean> getElements() {
                return elements;
            }

            public static class ElementsBean {

                /**
                 * An int, so it stays 0 rather than null when it is never filled.
                 */
                private int linkType;
                private String layout;
                private String jsonUrl;
                private String contentImage;
                private ChannelBean channel;

                public int getLinkType() {
                    return linkType;
                }

                public String getLayout() {
                    return layout;
                }

                public String getJsonUrl() {
                    return jsonUrl;
                }

                public String getContentImage() {
                    return contentImage;
                }

                public ChannelBean getChannel() {
                    return channel;
                }
            }
        }
    }
}
