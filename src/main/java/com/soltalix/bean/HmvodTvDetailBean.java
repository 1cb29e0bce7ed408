/*
 * Holds the parsed detail of a TV programme: reply status (result, message, errorCode),
 * descriptive text, season data, paid status, cast, year, positions, image URLs and a nested
 * HmvodTvProgramListBean. Every scalar is kept as a string, so values such as year, seasonNumber
 * and startPosition need parsing before any arithmetic. The nested chain runs from
 * programListLocal to its HmvodTvProgramItemBean entries and on to each item's
 * HmvodTvOrderListBean, so one object carries the detail, its episodes and their order options.
 */
package com.soltalix.bean;

public class HmvodTvDetailBean {

    /**
     * result, message and errorCode describe the reply's outcome; each stays null when the reply
     * lacks it.
     */
    private String result;
    private String message;
    private String errorCode;
    private String dramaId;
    private String title;
    private String description;
    private String seasonId;
    private String seasonNumber;
    private String svodPaidStatus;
    private String svodBuyButtonDescription;
    private String vodType;
    private String categoryId;
    private String actor;
    private String director;
    private String classType;
    private String warning;
    /**
     * year is a string, so an empty or non-numeric value is kept as is and makes Integer.parseInt
     * throw NumberFormatException.
     */
    private String year;
    /**
     * startPosition and endPosition are strings too; compare them only after parsing, since as
     * text "100" sorts before "20".
     */
    private String startPosition;
    private String endPosition;
    private String locale;
    private String programGuid;
    private String imageURL;
    private String highImageURL;
    private String keyartImageURL;
    /**
     * programListLocal is null until setProgramListLocal is called, so
     * getProgramListLocal().getProgramLocal() throws NullPointerException on such an instance.
     */
    private HmvodTvProgramListBean programListLocal;

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public void setSeasonNumber(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSvodPaidStatus(String svodPaidStatus) {
        this.svodPaidStatus = svodPaidStatus;
    }

    public void setSvodBuyButtonDescription(String svodBuyButtonDescription) {
        this.svodBuyButtonDescription = svodBuyButtonDescription;
    }

    public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getProgramGuid() {
        return programGuid;
    }

    public void setProgramGuid(String programGuid) {
        this.programGuid = programGuid;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setHighImageURL(String highImageURL) {
        this.highImageURL = highImageURL;
    }

    public void setKeyartImageURL(String keyartImageURL) {
        this.keyartImageURL = keyartImageURL;
    }

    public HmvodTvProgramListBean getProgramListLocal() {
        return programListLocal;
    }

    /**
     * Stores the given list bean itself, so later changes to it show through this detail.
     */
    public void setProgramListLocal(HmvodTvProgramListBean programListLocal) {
        this.programListLocal = programListLocal;
    }
}
