package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// data 类 浮动窗口
public class HoverWindowBean {

    /**
     * Top-level reply holding a status code, a payload and a message. Nothing here checks them, so
     * data and message may be null, and code is 0 when unset.
     */
    private int code;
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

    /**
     * Payload with one detail block and a list of components. comps stays null if it was never
     * set.
     */
    public static class DataBean {

        private DetailBean detail;
        private List<CompsBean> comps;

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public List<CompsBean> getComps() {
            return comps;
        }

        public void setComps(List<CompsBean> comps) {
            this.comps = comps;
        }

        /**
         * Category header. total and pages arrive as text, so callers must parse them before doing
         * arithmetic. catId is an int while categoryId is a String, and the two are set
         * independently.
         */
        public static class DetailBean {

            private String total;
            private String pages;
            private String bgColor;
            private String jsonUrl4Categorys;
            private String nameColor;
            private String catName;
            private String bgImage;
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
         * Like the other list fields, elements may be null.
         */
        public static class CompsBean {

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
            private List<ElementsBean> elements;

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

            public List<ElementsBean> getElements() {
                return elements;
            }

            public void setElements(List<ElementsBean> elements) {
                this.elements = elements;
            }

            /**
             * A single tile. It is Parcelable so it can travel in an Intent or Bundle, but only
             * sixteen of its eighteen fields go through the Parcel (see writeToParcel).
             */
            public static class ElementsBean implements Parcelable {

                private String iconImage;
                private ChannelBean channel;
                private String summary;
                private String jsonUrl;
                private String layout;
                private String tagImage;
                private String score;
                private String contentImage;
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

                /**
                 * Has no fields, so an instance carries no data.
                 */
                public static class CornerMarkBean {
                }

                /**
                 * Channel attached to an element. It is Parcelable on its own, but ElementsBean
                 * does not write it, so it only crosses a Parcel when written directly.
                 */
                public static class ChannelBean implements Parcelable {

                    private String shiftTime;
                    private String providerCode;
                    private String livePlayUrl;
                    private String audioStreamAddress;
                    private String channelName;
                    private int channelNum;
                    private String channelLogo;
                    private String channelId;
                    private String encryptType;
                    private PlayingBean playing;

                    public String getShiftTime() {
                        return shiftTime;
                    }

                    public void setShiftTime(String shiftTime) {
                        this.shiftTime = shiftTime;
                    }

                    public String getProviderCode() {
                        return providerCode;
                    }

                    public void setProviderCode(String providerCode) {
                        this.providerCode = providerCode;
                    }

                    public String getLivePlayUrl() {
                        return livePlayUrl;
                    }

                    public void setLivePlayUrl(String livePlayUrl) {
                        this.livePlayUrl = livePlayUrl;
                    }

                    public String getAudioStreamAddress() {
                        return audioStreamAddress;
                    }

                    public void setAudioStreamAddress(String audioStreamAddress) {
                        this.audioStreamAddress = audioStreamAddress;
                    }

                    public String getChannelName() {
                        return channelName;
                    }

                    public void setChannelName(String channelName) {
                        this.channelName = channelName;
                    }

                    public int getChannelNum() {
                        return channelNum;
                    }

                    public void setChannelNum(int channelNum) {
                        this.channelNum = channelNum;
                    }

                    public PlayingBean getPlaying() {
                        return playing;
                    }

                    public void setPlaying(PlayingBean playing) {
                        this.playing = playing;
                    }

                    public String getChannelLogo() {
                        return channelLogo;
                    }

                    public void setChannelLogo(String channelLogo) {
                        this.channelLogo = channelLogo;
                    }

                    public String getChannelId() {
                        return channelId;
                    }

                    public void setChannelId(String channelId) {
                        this.channelId = channelId;
                    }

                    public String getEncryptType() {
                        return encryptType;
                    }

                    public void setEncryptType(String encryptType) {
                        this.encryptType = encryptType;
                    }


                    /**
                     * The write order is the parcel layout. The Parcel constructor must read the
                     * same fields in the same order and with the same types. Adding, removing or
                     * reordering a field here without the matching change there shifts every later
                     * read. playing is not written, so it is null after a round trip.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.shiftTime);
                        dest.writeString(this.providerCode);
                        dest.writeString(this.livePlayUrl);
                        dest.writeString(this.audioStreamAddress);
                        dest.writeString(this.channelName);
                        dest.writeInt(this.channelNum);
                        dest.writeString(this.channelLogo);
                        dest.writeString(this.channelId);
                        dest.writeString(this.encryptType);
                    }

                    /**
                     * 0 means the Parcel holds no file descriptors.
                     */
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Declaring the Parcel constructor removes the implicit no-argument one, so
                     * this keeps new ChannelBean() available.
                     */
                    public ChannelBean() {
                    }

                    /**
                     * Reads back in exactly the order writeToParcel wrote. channelNum is the only
                     * int, in sixth position, and every other value is a string. A string written
                     * as null reads back as null.
                     */
                    protected ChannelBean(Parcel in) {
                        this.shiftTime = in.readString();
                        this.providerCode = in.readString();
                        this.livePlayUrl = in.readString();
                        this.audioStreamAddress = in.readString();
                        this.channelName = in.readString();
                        this.channelNum = in.readInt();
                        this.channelLogo = in.readString();
                        this.channelId = in.readString();
                        this.encryptType = in.readString();
                    }

                    /**
                     * Android finds the unmarshaller through a public static final field named
                     * CREATOR. Renaming it or dropping those modifiers breaks reading this type
                     * from a Parcel.
                     */
                    public static final Parcelable.Creator<ChannelBean> CREATOR = new Parcelable.Creator<ChannelBean>() {
                        @Override
                        public ChannelBean createFromParcel(Parcel source) {
                            return new ChannelBean(source);
                        }

                        @Override
                        public ChannelBean[] newArray(int size) {
                            return new ChannelBean[size];
                        }
                    };

                    /**
                     * Has no fields, so playing never holds data, and it is not parcelled.
                     */
                    public static class PlayingBean {
                    }
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Field order here defines the parcel layout and must match the Parcel constructor
                 * below. channel and cornerMark are not written, so a copy made through a Parcel
                 * has both null.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.elementId);
                    dest.writeString(this.summary);
                    dest.writeString(this.iconImage);
                    dest.writeString(this.playNum);
                    dest.writeString(this.jsonUrl);
                    dest.writeInt(this.fee);
                    dest.writeString(this.title);
                    dest.writeString(this.content);
                    dest.writeString(this.layout);
                    dest.writeString(this.score);
                    dest.writeString(this.contentTopImage);
                    dest.writeString(this.serviceCodes);
                    dest.writeString(this.contentImage);
                    dest.writeInt(this.linkType);
                    dest.writeString(this.linkObjId);
                    dest.writeString(this.tagImage);
                }

                /**
                 * Needed because the Parcel constructor would otherwise leave no no-argument
                 * constructor.
                 */
                public ElementsBean() {
                }

                /**
                 * Mirrors writeToParcel. fee is the sixth value and linkType the fourteenth, both
                 * ints, and every other value is a string. Any mismatch with the write order
                 * shifts all later fields.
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
                 * Same rule as ChannelBean.CREATOR: the name and the public static final modifiers
                 * are required for Parcel reads.
                 */
                public static final Parcelable.Creator<ElementsBean> CREATOR = new Parcelable.Creator<ElementsBean>() {
                    @Override
                    public ElementsBean createFromParcel(Parcel source) {
                        return new ElementsBean(source);
                    }

                    @Override
                    public ElementsBean[] newArray(int size) {
                        return new ElementsBean[size];
                    }
                };


            }
        }
    }
}
