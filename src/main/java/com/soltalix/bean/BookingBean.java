/*
 * Read-only record of a booking: channel and programme names, start and end times as strings, and
 * a numeric time. It is Serializable, so it can be passed or stored whole.
 */
package com.soltalix.bean;

import java.io.Serializable;

public class BookingBean implements Serializable {

    private String channelName;
    private String programName;
    private String startTime;
    private String endTime;
    /**
     * time is the only non-string field and reads 0 when never assigned.
     */
    private long time;

    public String getChannelName() {
        return channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getTime() {
        return time;
    }
}
