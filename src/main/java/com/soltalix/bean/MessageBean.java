/*
 * Carries the rolling message text plus per-type time and ad values, and resolves the ad value for
 * a detail-page layout. getAdByLayout picks one of four ad fields by layout name and returns only
 * the second comma-separated part when there is one. The time fields are only stored and returned.
 */
package com.soltalix.bean;

import android.text.TextUtils;

//data 类 滚动信息接口
public class MessageBean {

    private String rollingMessage;
    private String seriesPtime;
    private String moviePtime;
    private String columnPtime;
    private String movieAd;
    private String seriesAd;
    private String newsPtime;
    private String newsAd;
    private String columnAd;


    /**
     * Returns null for an empty or unrecognised layout; for a recognised one it returns the
     * matched field's value, reduced by the comma rule below.
     */
    public String getAdByLayout(String mLayout) {
        String adTime;
        // Needed before the switch, because switching on a null String throws
        // NullPointerException; empty input also returns null.
        if(TextUtils.isEmpty(mLayout)){
            return null;
        }
        switch (mLayout) {
            case "NT_App_Page_Detail_Movie":
                adTime = movieAd;
                break;
            case "NT_App_Page_Detail_Series":
                adTime = seriesAd;
                break;
            // ShortVideo reads newsAd and Variety reads columnAd, while Movie and Series read the
            // fields of the same name.
            case "NT_App_Page_Detail_ShortVideo":
                adTime = newsAd;
                break;
            case "NT_App_Page_Detail_Variety":
                adTime = columnAd;
                break;
            default:
                adTime = null;
                break;
        }

        // comma-separated value: the second part is used when present, otherwise the value as is
        if (!TextUtils.isEmpty(adTime)) {
            // split drops trailing empty strings. So "5,15" gives "15" and "5,15,30" gives "15",
            // while "5," splits into one part and is returned unchanged as "5,". Also ",15" gives
            // "15".
            String[] splitAd = adTime.split(",");
            if (splitAd.length > 1) {
                adTime = splitAd[1];
            }
        }
        return adTime;
    }


    public String getNewsPtime() {
        return newsPtime;
    }

    public void setNewsPtime(String newsPtime) {
        this.newsPtime = newsPtime;
    }

    public String getRollingMessage() {
        return rollingMessage;
    }

    public void setRollingMessage(String rollingMessage) {
        this.rollingMessage = rollingMessage;
    }

    public String getMoviePtime() {
        return moviePtime;
    }

    public void setMoviePtime(String moviePtime) {
        this.moviePtime = moviePtime;
    }

    public String getColumnPtime() {
        return columnPtime;
    }

    public void setColumnPtime(String columnPtime) {
        this.columnPtime = columnPtime;
    }

    public String getSeriesPtime() {
        return seriesPtime;
    }

    public void setSeriesPtime(String seriesPtime) {
        this.seriesPtime = seriesPtime;
    }

    public String getMovieAd() {
        return movieAd;
    }

    public void setMovieAd(String movieAd) {
        this.movieAd = movieAd;
    }

    public String getSeriesAd() {
        return seriesAd;
    }

    public void setSeriesAd(String seriesAd) {
        this.seriesAd = seriesAd;
    }

    public String getNewsAd() {
        return newsAd;
    }

    public void setNewsAd(String newsAd) {
        this.newsAd = newsAd;
    }

    public String getColumnAd() {
        return columnAd;
    }

    public void setColumnAd(String columnAd) {
        this.columnAd = columnAd;
    }
}
