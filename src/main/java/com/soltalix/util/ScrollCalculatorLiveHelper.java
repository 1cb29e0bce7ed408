/*
 * Picks the video in a scrolling RecyclerView to autoplay when scrolling settles, for a
 * LiveNewFragment or a NewsTabFragment. onScroll stores the visible range; each idle state reaches
 * playVideo, which takes the first fully visible player with view id playId and schedules a
 * PlayRunnable after 400 ms. That runnable starts the player only when its vertical centre is
 * within rangeTop and rangeBottom and no floating window is open, then stores it as the fragment's
 * cover video and passes the replaced one to VideoCacheUtil.addHistory. If no player is fully
 * visible, the LiveNewFragment's cover video is paused and cleared.
 */
package com.soltalix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.soltalix.comp.SampleCoverVideo;
import com.soltalix.fragment.LiveNewFragment;
import com.soltalix.fragment.NewsTabFragment;
import com.soltalix.util.floatUtil.FloatWindow;

import hk.renrofen.an.R;

public class ScrollCalculatorLiveHelper extends ScrollCalculatorBaseHelper {
    /**
     * rangeTop and rangeBottom are inclusive screen y limits used by PlayRunnable; position is the
     * adapter position of the most recent fully visible player.
     */
    private int playId, rangeTop, rangeBottom, position;
    private int firstVisible = 0, lastVisible = 0, visibleCount = 0;
    private boolean isFirst = false, hasVisible = false;
    /**
     * Only one start can be pending, because playVideo removes any earlier runnable before
     * posting.
     */
    private PlayRunnable runnable;
    /**
     * Holds the LiveNewFragment from the first constructor; only this fragment's cover video is
     * paused when nothing is fully visible.
     */
    private LiveNewFragment homeTabFragment;
    private NewsTabFragment newsTabFragment;
    /**
     * Bound to the Looper of the thread that constructs the helper, which is where the delayed
     * runnables execute.
     */
    private Handler playHandler = new Handler();

    public ScrollCalculatorLiveHelper(int playId, int rangeTop, int rangeBottom, int visibleCount, boolean isFirst, LiveNewFragment homeTabFragment) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
        this.visibleCount = visibleCount;
        this.isFirst = isFirst;
        this.homeTabFragment = homeTabFragment;
    }

    /**
     * visibleCount stays 0 here, so playVideo checks no children until onScroll has run.
     */
    public ScrollCalculatorLiveHelper(int playId, int rangeTop, int rangeBottom, NewsTabFragment newsTabFragment) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
        this.newsTabFragment = newsTabFragment;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(recyclerView);
        }
    }

    public void onScroll(RecyclerView recyclerView, int firstVisibleItemPosition, int lastVisibleItemPosition, int visibleItemCount) {
        this.firstVisible = firstVisibleItemPosition;
        this.lastVisible = lastVisibleItemPosition;
        this.visibleCount = visibleItemCount;
    }

    void playVideo(RecyclerView view) {

        if (view == null)
            return;

        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();

        //这个可以随意调整最后需要播放的位置
        if (visibleCount == 1) {
            // A single visible item is widened to two so the next child is also examined; an
            // absent child is skipped by the null test.
            visibleCount = 2;
        }
        hasVisible = false;
        GSYBaseVideoPlayer gsyBaseVideoPlayer = null;
        boolean canPlay = false;
        // A detached layout manager skips the scan, leading to the not-visible branch.
        if (layoutManager.isAttachedToWindow()) {
            for (int i = 0; i < visibleCount; i++) {

                if (layoutManager.getChildAt(i) == null || layoutManager.getChildAt(i).findViewById(playId) == null)
                    continue;

                GSYBaseVideoPlayer player = layoutManager.getChildAt(i).findViewById(playId);

                Rect rect = new Rect();
                player.getLocalVisibleRect(rect);
                int height = player.getHeight();

                // Only a player whose local visible rect runs from 0 to its full height counts; if
                // height is 300 and 40 px are clipped at the bottom, rect.bottom is 260 and it is
                // skipped.
                if (rect.top == 0 && rect.bottom == height) {

                    hasVisible = true;
                    // Child indices are relative to the laid-out views, so firstVisible 3 and i 2
                    // give adapter position 5.
                    position = firstVisible + i;
                    gsyBaseVideoPlayer = player;

                    // only start players that are idle (0), paused (5) or in error (7)
                    if (player.getCurrentPlayer().getCurrentState() == 0
                            || player.getCurrentPlayer().getCurrentState() == 5
                            || player.getCurrentPlayer().getCurrentState() == 7) {
                        canPlay = true;
                    }
                    // The first fully visible player ends the scan even when it is already
                    // playing; canPlay then stays false and nothing is posted.
                    break;
                }

            }
        }

        if (!hasVisible) {
            if (homeTabFragment != null && homeTabFragment.getCoverVideo() != null) {
                homeTabFragment.getCoverVideo().onVideoPause();
                homeTabFragment.setCoverVideo(null);
            }
            return;
        }
        if (gsyBaseVideoPlayer != null && canPlay) {
            // Any pending start is cancelled; if it was for this same player, no new start is
            // posted.
            if (runnable != null) {
                GSYBaseVideoPlayer tmp = runnable.gsyBaseVideoPlayer;
                playHandler.removeCallbacks(runnable);
                runnable = null;
                if (tmp == gsyBaseVideoPlayer)
                    return;
            }
            runnable = new PlayRunnable(gsyBaseVideoPlayer);
            playHandler.postDelayed(runnable, 400L);
        }
    }

    //自动播放
    private void startPlayLogic(GSYBaseVideoPlayer gsyBaseVideoPlayer, Context context) {
        gsyBaseVideoPlayer.startPlayLogic();
    }

    /**
     * With no network only a toast is shown; otherwise the confirm button starts playback and the
     * cancel button just dismisses the dialog.
     */
    private void showWifiDialog(final GSYBaseVideoPlayer gsyBaseVideoPlayer, Context context) {
        if (!NetworkUtils.isAvailable(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(context.getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gsyBaseVideoPlayer.startPlayLogic();
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }


    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }


    private class PlayRunnable implements Runnable{
        GSYBaseVideoPlayer gsyBaseVideoPlayer;

        public PlayRunnable(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
            this.gsyBaseVideoPlayer = gsyBaseVideoPlayer;
        }

        @Override
        public void run() {
            if(gsyBaseVideoPlayer!=null){
                int[] location = new int[2];
                gsyBaseVideoPlayer.getLocationOnScreen(location);
                // Centre y is the screen top plus half the height: top 200 and height 400 give
                // 400, which must lie within rangeTop..rangeBottom.
                int idx = gsyBaseVideoPlayer.getHeight()/2;
                idx=location[1]+idx;
                boolean in=true;
                if(idx<rangeTop||idx>rangeBottom){
                    in=false;
                }
                if(in){
                    // An open floating window prevents autoplay.
                    if(FloatWindow.get()!=null)
                        return;
                    startPlayLogic(gsyBaseVideoPlayer, gsyBaseVideoPlayer.getContext());
                    // The supplied fragment takes the new player, and its former cover video, if
                    // any, is passed to VideoCacheUtil.addHistory.
                    SampleCoverVideo tmpPlayer=null;
                    if(homeTabFragment!=null) {
                        tmpPlayer=homeTabFragment.getCoverVideo();
                        homeTabFragment.setCoverVideo(gsyBaseVideoPlayer);
                    }
                    if(newsTabFragment!=null) {
                        tmpPlayer=newsTabFragment.getCoverVideo();
                        newsTabFragment.setCoverVideo(gsyBaseVideoPlayer);
                    }
                    if(tmpPlayer!=null){
                        VideoCacheUtil.addHistory(tmpPlayer);
                    }
                }
            }
        }
    }
}
