/*
 * One programme in a live schedule, with name, times, date, duration and status all kept as
 * strings. The class has only getters, so nothing in it changes these values once they are filled.
 */
package com.soltalix.bean;

public class LiveProgramBean {

    private String programName;
    private String startTime;
    private String endTime;
    private String programDate;
    private String duration;
    private String status;

    public String getProgramName() {
        return programName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProgramDate() {
        return programDate;
    }

    public String getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }
}
