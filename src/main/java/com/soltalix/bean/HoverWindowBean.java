/*
 * Holds one floating-window response as a tree of plain objects. A status code and message sit
 * beside a DataBean, which pairs one DetailBean describing the category with a list of components.
 * Each component carries its own paging text and a list of ElementsBean items. The classes only
 * store and return the references passed to their setters, with no checks or copies, so a caller
 * sees whatever list or object it last set. Only ElementsBean implements Parcelable, so a single
 * element can be written to a Parcel, for example inside a Bundle, while the wrapping objects
 * cannot.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// data 类 浮动窗口
public class HoverWindowBean {

    /**
     * Kept as an int, so it stays 0 on a new object until setCode is called; the class gives no
     * value a meaning.
     */
    private int code;
    /**
     * Null until setData is called, so a chain such as getData().getComps() throws
     * NullPointerException while it is unset.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * Category-level details for the whole page, stored apart from the per-component values in
         * comps.
         */
        private DetailBean detail;
        /**
         * The type argument fixes each component's elements to ElementsBean, so getElements on an
         * item of this list yields List<ElementsBean> without casts; the list is null until set.
         */
        private List<CompsBean<CompsBean.ElementsBean>> comps;

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public List<CompsBean<CompsBean.ElementsBean>> getComps() {
            return comps;
        }

        public void setComps(List<CompsBean<CompsBean.ElementsBean>> comps) {
            this.comps = comps;
        }

        public static class DetailBean {

            /**
             * total and pages arrive as text, not numbers, so any paging arithmetic must parse
             * them first and cope with null or non-numeric values.
             */
            private String total;
            private String pages;
            private String bgColor;
            /**
             * Only stores the link as text; nothing in these classes loads it.
             */
            private String jsonUrl4Categorys;
            private String nameColor;
            private String catName;
            private String bgImage;
            /**
             * catId is an int that starts at 0, while categoryId below is a separate String; the
             * two are stored independently and nothing here keeps them in step.
             */
            private int catId;
            private String categoryId;

            public int getCatId() {
                return catId;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getPages() {
                return pages;
            }

            public void setPages(String pages) {
                this.pages = pages;
            }

            public String getBgColor() {
                return bgColor;
            }

            public void setBgColor(String bgColor) {
                this.bgColor = bgColor;
            }

            public String getNameColor() {
                return nameColor;
            }

            public void setNameColor(String nameColor) {
                this.nameColor = nameColor;
            }

            public String getCatName() {
                return catName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public String getBgImage() {
                return bgImage;
            }

            public void setBgImage(String bgImage) {
                this.bgImage = bgImage;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getJsonUrl4Categorys() {
                return jsonUrl4Categorys;
            }

            public void setJsonUrl4Categorys(String jsonUrl4Categorys) {
                this.jsonUrl4Categorys = jsonUrl4Categorys;
            }
        }

        /**
         * One component of the page, with its own paging text and the list of elements it shows.
         * Like the other list fields, elements may be null. E is the element type: ElementsBean
         * here, ElementBean for the pages' com.soltalix.bean.CompsBean.
         */
        public static class CompsBean<E> {

            /**
             * As in DetailBean, a component's total and pages are Strings, so they must be parsed
             * before use as counts.
             */
            private String total;
            private String layout;
            private String summary;
            private String pages;
            private String title;
            private String bgImage;
            private String jsonUrl;
            private String titleColor;
            private String iconImage;
            private String summaryColor;
            private List<E> elements;

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getIconImage() {
                return iconImage;
            }

            public void setIconImage(String iconImage) {
                this.iconImage = iconImage;
            }

            public String getJsonUrl() {
                return jsonUrl;
            }

            public void setJsonUrl(String jsonUrl) {
                this.jsonUrl = jsonUrl;
            }

            public String getBgImage() {
                return bgImage;
            }

            public void setBgImage(String bgImage) {
                this.bgImage = bgImage;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSummaryColor() {
                return summaryColor;
            }

            public void setSummaryColor(String summaryColor) {
                this.summaryColor = summaryColor;
            }

            public String getLayout() {
                return layout;
            }

            public void setLayout(String layout) {
                this.layout = layout;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getPages() {
                return pages;
            }

            public void setPages(String pages) {
                this.pages = pages;
            }

            public String getTitleColor() {
                return titleColor;
            }

            public void setTitleColor(String titleColor) {
                this.titleColor = titleColor;
            }

            /**
             * Returns the same list reference the setter stored, so changes a caller makes to it
             * show up in this component.
             */
            public List<E> getElements() {
                return elements;
            }

            public void setElements(List<E> elements) {
                this.elements = elements;
            }

            /**
             * A single content item inside a component. It implements Parcelable so that
             * writeToParcel, the Parcel constructor and CREATOR can together flatten one item into
             * a Parcel and rebuild it.
             */
            public static class ElementsBean implements Parcelable {

                private String iconImage;
                /**
                 * channel and cornerMark are the two object-typed fields. writeToParcel writes
                 * neither, so an ElementsBean rebuilt from a parcel has both null even when the
                 * source had them set.
                 */
                private ChannelBean channel;
                private String summary;
                private String jsonUrl;
                private String layout;
                private String tagImage;
                private String score;
                private String contentImage;
                /**
                 * fee and linkType are the only int fields, written with writeInt and read back
                 * with readInt; every other parcelled field is a String.
                 */
                private int fee;
                private String serviceCodes;
                private int linkType;
                private String contentTopImage;
                private String elementId;
                private String linkObjId;
                private String playNum;
                private CornerMarkBean cornerMark;
                private String title;
                private String content;

                public String getElementId() {
                    return elementId;
                }

                public void setElementId(String elementId) {
                    this.elementId = elementId;
                }

                public String getSummary() {
                    return summary;
                }

                public void setSummary(String summary) {
                    this.summary = summary;
                }

                public String getIconImage() {
                    return iconImage;
                }

                public void setIconImage(String iconImage) {
                    this.iconImage = iconImage;
                }

                public String getPlayNum() {
                    return playNum;
                }

                public void setPlayNum(String playNum) {
                    this.playNum = playNum;
                }

                public String getJsonUrl() {
                    return jsonUrl;
                }

                public void setJsonUrl(String jsonUrl) {
                    this.jsonUrl = jsonUrl;
                }

                public int getFee() {
                    return fee;
                }

                public void setFee(int fee) {
                    this.fee = fee;
                }

                public CornerMarkBean getCornerMark() {
                    return cornerMark;
                }

                public void setCornerMark(CornerMarkBean cornerMark) {
                    this.cornerMark = cornerMark;
                }

                public ChannelBean getChannel() {
                    return channel;
                }

                public void setChannel(ChannelBean channel) {
                    this.channel = channel;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getLayout() {
                    return layout;
                }

                public void setLayout(String layout) {
                    this.layout = layout;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getContentTopImage() {
                    return contentTopImage;
                }

                public void setContentTopImage(String contentTopImage) {
                    this.contentTopImage = contentTopImage;
                }

                public String getServiceCodes() {
                    return serviceCodes;
                }

                public void setServiceCodes(String serviceCodes) {
                    this.serviceCodes = serviceCodes;
                }

                public String getContentImage() {
                    return contentImage;
                }

                public void setContentImage(String contentImage) {
                    this.contentImage = contentImage;
                }

                public int getLinkType() {
                    return linkType;
                }

                public void setLinkType(int linkType) {
                    this.linkType = linkType;
                }

                public String getLinkObjId() {
                    return linkObjId;
                }

                public void setLinkObjId(String linkObjId) {
                    this.linkObjId = linkObjId;
                }

                public String getTagImage() {
                    return tagImage;
                }

                public void setTagImage(String tagImage) {
                    this.tagImage = tagImage;
                }

                @Override
                public int describeContents() {
                    // Returns 0 because no field is a file descriptor, which is the only special
                    // content this value reports.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes 16 of the 18 fields in one fixed order, and the Parcel constructor
                    // reads them back in exactly this order. A Parcel stores no field names, so
                    // adding, removing or moving a write without the matching read shifts every
                    // later value. For example, writing fee before jsonUrl would make the reader
                    // take the int's slot as jsonUrl's text, and every field after it would be
                    // misaligned.
                    dest.writeString(this.elementId);
                    dest.writeString(this.summary);
                    dest.writeString(this.iconImage);
                    dest.writeString(this.playNum);
                    dest.writeString(this.jsonUrl);
                    // Sixth value and the first int; its readInt in the Parcel constructor must
                    // stay in the same position.
                    dest.writeInt(this.fee);
                    dest.writeString(this.title);
                    dest.writeString(this.content);
                    dest.writeString(this.layout);
                    dest.writeString(this.score);
                    dest.writeString(this.contentTopImage);
                    dest.writeString(this.serviceCodes);
                    dest.writeString(this.contentImage);
                    // Fourteenth value and the second int, paired with the readInt at the same
                    // position on the reading side.
                    dest.writeInt(this.linkType);
                    dest.writeString(this.linkObjId);
                    dest.writeString(this.tagImage);
                }

                /**
                 * Declared explicitly because adding the Parcel constructor removes Java's
                 * implicit no-argument one; building an element with new ElementsBean() and then
                 * the setters depends on it.
                 */
                public ElementsBean() {
                }

                /**
                 * Rebuilds an element by reading the values in the order writeToParcel wrote them.
                 * It is protected and reached through CREATOR, and each read advances the parcel's
                 * position.
                 */
                protected ElementsBean(Parcel in) {
                    this.elementId = in.readString();
                    this.summary = in.readString();
                    this.iconImage = in.readString();
                    this.playNum = in.readString();
                    this.jsonUrl = in.readString();
                    this.fee = in.readInt();
                    this.title = in.readString();
                    this.content = in.readString();
                    this.layout = in.readString();
                    this.score = in.readString();
                    this.contentTopImage = in.readString();
                    this.serviceCodes = in.readString();
                    this.contentImage = in.readString();
                    this.linkType = in.readInt();
                    this.linkObjId = in.readString();
                    this.tagImage = in.readString();
                }

                /**
                 * The Android framework looks up this static field by the name CREATOR when
                 * unparcelling, so it must stay public static final under that name.
                 */
                public static final Parcelable.Creator<ElementsBean> CREATOR = new Parcelable.Creator<ElementsBean>() {
                    @Override
                    public ElementsBean createFromParcel(Parcel source) {
                        // Delegates to the Parcel constructor, which starts reading at the
                        // parcel's current position.
                        return new ElementsBean(source);
                    }

                    @Override
                    public ElementsBean[] newArray(int size) {
                        // Allocates an array of the requested size whose slots start as null, for
                        // the framework to fill.
                        return new ElementsBean[size];
                    }
                };


            }
        }
    }
}
