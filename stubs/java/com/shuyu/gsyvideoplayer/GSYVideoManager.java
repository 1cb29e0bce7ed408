// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

// The one shared player. Preparing opens the source to see that it is there; an HLS playlist also gives
// the duration (sum of its segments; a playlist without an end is live, duration 0).
public class GSYVideoManager {
    private static GSYVideoManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The mute flag and option list are only stored in this stub; the library applies them to the
     * player it prepares.
     */
    private GSYMediaPlayerListener listener;
    private IPlayerManager player;
    private boolean prepared;
    private boolean needMute;
    private List<VideoOptionModel> optionModelList;
    private int generation;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public IPlayerManager getPlayer() {
        return player;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public void prepare(final String url, float speed) {
        releaseMediaPlayer();
        final IPlayerManager p = PlayerFactory.getPlayManager();
        p.setSpeed(speed);
        player = p;
        final int gen = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = -1;
                try {
                    duration = probe(url, 2);
                } catch (IOException e) {
                    duration = -1;
                }
                final long d = duration;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation || listener == null) {
                            return;
                        }
                        if (d < 0) {
                            listener.onError(-1, 0);
                            return;
                        }
                        // The duration is the summed HLS segment time, or 0 for local files and
                        // other sources, whereas the library takes the real duration from the
                        // decoder.
                        p.setDuration(d);
                        prepared = true;
                        listener.onPrepared();
                    }
                });
            }
        }, "GSYVideoManager-prepare").start();
    }

    private static long probe(String url, int depth) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no url");
        }
        if (url.startsWith("/")) {
            if (!new File(url).isFile()) {
                throw new IOException("no file " + url);
            }
            return 0;
        }
        URLConnection c = new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        if (c instanceof HttpURLConnection && ((HttpURLConnection) c).getResponseCode() >= 400) {
            throw new IOException("HTTP " + ((HttpURLConnection) c).getResponseCode());
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
            String line = r.readLine();
            if (line == null || !line.trim().startsWith("#EXTM3U")) {
                return 0;
            }
            double seconds = 0;
            boolean ended = false;
            boolean variant = false;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    int comma = line.indexOf(',');
                    seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma));
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = true;
                } else if (variant && !line.isEmpty() && !line.startsWith("#")) {
                    return depth > 0 ? probe(new URL(new URL(url), line).toString(), depth - 1) : 0;
                }
            }
            return ended ? (long) (seconds * 1000) : 0;
        } catch (NumberFormatException e) {
            throw new IOException("bad playlist " + url);
        }
    }

    public boolean isPrepared() {
        return prepared && player != null;
    }

    public void start() {
        if (isPrepared()) {
            player.start();
        }
    }

    public void pause() {
        if (isPrepared()) {
            player.pause();
        }
    }

    public void stop() {
        if (isPrepared()) {
            player.pause();
            player.seekTo(0);
        }
    }

    public void seekTo(long position) {
        if (!isPrepared()) {
            return;
        }
        player.seekTo(position);
        final GSYMediaPlayerListener l = listener;
        // onSeekComplete is posted right after the seek is asked for, not when a player reports
        // the seek done as in the library.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null && l == listener) {
                    l.onSeekComplete();
                }
            }
        });
    }

    public long getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void releaseMediaPlayer() {
        generation++;
        prepared = false;
        player = null;
    }
}
