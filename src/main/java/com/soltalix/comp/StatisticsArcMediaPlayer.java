/*
 * Measures how long a stream actually plays and sends one viewing event per session through
 * RequestStack. start and onrResume open a timing span, pause closes it through hold, and stop,
 * release, onCompletion and onError call report. report closes any open span, sends the summed
 * milliseconds and the stall count, then zeroes them. The owner must forward the player's info,
 * completion and error callbacks to onInfo, onCompletion and onError. Because report returns early
 * when nothing was played, a stop followed by release sends only one event.
 */
package com.soltalix.comp;

import android.os.SystemClock;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.statistics.RequestStack;

import java.util.HashMap;
import java.util.Map;

/**
 * The ArcVideo player that reports each viewing to BI (event 104: content, type, the time played in
 * ms and how often it stalled) when it stops, completes, fails or is released. The player's owner
 * hands it the info, completion and error callbacks.
 */
public class StatisticsArcMediaPlayer extends ArcMediaPlayer {
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    protected String contentId;
    protected String contentName;
    protected String contentType = "LIVE";
    protected String episode;
    private String programName;
    private String programDuration;
    /**
     * Zero means no span is open; otherwise it holds the elapsedRealtime value at which playback
     * was last seen starting.
     */
    private long startedAt;
    /**
     * Milliseconds summed over closed spans since the last report, e.g. playing from 10000 to
     * 25000 and again from 30000 to 32000 gives 17000.
     */
    private long played;
    private int stalls;

    public void setChannelId(String channelId) {
        this.contentId = channelId;
    }

    public void setChannelName(String channelName) {
        this.contentName = channelName;
    }

    /** LIVE or SHIFT (time-shift replay). */
    public void setPLAYER_TYPE(String type) {
        contentType = type;
    }

    public void setProgName(String name) {
        programName = name;
    }

    public void setProgDuration(String duration) {
        programDuration = duration;
    }

    /** The page came back to the front and plays on. */
    public void onrResume() {
        // A span opens only when none is open, so resuming while still counted does not move the
        // start forward and lose time.
        if (startedAt == 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void start() {
        super.start();
        if (startedAt == 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void pause() {
        super.pause();
        hold();
    }

    @Override
    public void stop() {
        super.stop();
        report();
    }

    @Override
    public void release() {
        super.release();
        report();
    }

    public void onInfo(int what) {
        // 701 is the MediaPlayer info code for buffering start; each such notice counts as one
        // stall.
        if (what == MEDIA_INFO_BUFFERING_START) {
            stalls++;
        }
    }

    public void onCompletion() {
        report();
    }

    public void onError() {
        report();
    }

    private void hold() {
        if (startedAt != 0) {
            played += SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0;
        }
    }

    private void report() {
        hold();
        // With no time played there is nothing to send, and the stall count is kept for the next
        // report.
        if (played == 0) {
            return;
        }
        Map<String, String> event = new HashMap<>();
        event.put("event", "104");
        event.put("content_id", contentId);
        event.put("content_name", contentName);
        event.put("content_type", contentType);
        // program_duration is sent only together with a program name; content_type falls back to
        // LIVE when never set.
        if (programName != null) {
            event.put("program_name", programName);
            event.put("program_duration", programDuration);
        }
        if (episode != null) {
            event.put("episode", episode);
        }
        event.put("time", String.valueOf(played));
        event.put("stalls", String.valueOf(stalls));
        // Zeroing before sending makes later stop, release or completion calls in the same session
        // return early.
        played = 0;
        stalls = 0;
        RequestStack.send(event);
    }
}
