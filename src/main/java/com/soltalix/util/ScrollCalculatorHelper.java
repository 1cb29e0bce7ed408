/*
 * Chooses which video in a scrolling RecyclerView autoplays once scrolling stops. onScroll records
 * the visible range, and onScrollStateChanged hands each idle state to playVideo, which finds the
 * first fully visible player with view id playId and posts a PlayRunnable 400 ms later. The
 * runnable starts that player only if its vertical centre lies between rangeTop and rangeBottom
 * and no floating window exists, then makes it the fragment's cover video and passes the previous
 * cover video to VideoCacheUtil.addHistory. When no player is fully visible, the home fragment's
 * cover video is paused and cleared.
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
import com.soltalix.fragment.HomeTabFragment;
import com.soltalix.fragment.NewsTabFragment;
import com.soltalix.util.floatUtil.FloatWindow;

import hk.renrofen.an.R;

public class ScrollCalculatorHelper extends ScrollCalculatorBaseHelper {
    /**
     * rangeTop and rangeBottom are screen y bounds checked by PlayRunnable; position is the
     * adapter position of the last fully visible player found.
     */
    private int playId,rangeTop,rangeBottom,position;
    private int firstVisible = 0, lastVisible = 0, visibleCount = 0;
    private boolean isFirst = false,hasVisible=false;
    /**
     * At most one start is pending, since playVideo removes the previous runnable before posting
     * another.
     */
    private PlayRunnable runnable;
    private HomeTabFragment homeTabFragment;
    private NewsTabFragment newsTabFragment;
    /**
     * Handler() binds to the constructing thread's Looper, so the helper must be built on a thread
     * that has one, and the runnables run there.
     */
    private Handler playHandler=new Handler();

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom, int visibleCount, boolean isFirst, HomeTabFragment homeTabFragment) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
        this.visibleCount = visibleCount;
        this.isFirst = isFirst;
        this.homeTabFragment = homeTabFragment;
    }

    /**
     * Leaves visibleCount at 0, so playVideo scans no children until onScroll has supplied a
     * count.
     */
    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom, NewsTabFragment newsTabFragment) {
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
            // A count of 1 is widened so a second child is also checked; a missing child is
            // skipped by the null test below.
            visibleCount = 2;
        }
        hasVisible=false;
        GSYBaseVideoPlayer gsyBaseVideoPlayer = null;
        boolean canPlay = false;
        // When the layout manager is detached nothing is scanned and the not-visible branch runs.
        if (layoutManager.isAttachedToWindow()) {
            for (int i = 0; i < visibleCount; i++) {

                if (layoutManager.getChildAt(i) == null || layoutManager.getChildAt(i).findViewById(playId) == null)
                    continue;

                GSYBaseVideoPlayer player = layoutManager.getChildAt(i).findViewById(playId);

                Rect rect = new Rect();
                player.getLocalVisibleRect(rect);
                int height = player.getHeight();

                // Fully visible means the local visible rect starts at 0 and reaches the full
                // height; with height 300 and the top 50 px cut off, rect.top is 50 and the player
                // is skipped.
                if (rect.top == 0 && rect.bottom == height) {

                    hasVisible=true;
                    // getChildAt indexes laid-out children, so child i maps to adapter position
                    // firstVisible + i; for example firstVisible 7 and i 1 give 8.
                    position=firstVisible+i;
                    gsyBaseVideoPlayer = player;

                    // only start players that are idle (0), paused (5) or in error (7)
                    if (player.getCurrentPlayer().getCurrentState() == 0
                            || player.getCurrentPlayer().getCurrentState() == 5
                            || player.getCurrentPlayer().getCurrentState() == 7) {
                        canPlay = true;
                    }
                    // The scan stops at the first fully visible player even if it is already
                    // playing, in which case canPlay stays false and nothing is scheduled.
                    break;
                }

            }
        }

        if(!hasVisible){
            if(homeTabFragment!=null&&homeTabFragment.getCoverVideo()!=null){
                homeTabFragment.getCoverVideo().onVideoPause();
                homeTabFragment.setCoverVideo(null);
            }
            return;
        }
        if(gsyBaseVideoPlayer!=null&&canPlay){
            // A pending start is always cancelled; when it targeted this same player the method
            // returns without posting a new one.
            if(runnable!=null){
                GSYBaseVideoPlayer tmp=runnable.gsyBaseVideoPlayer;
                playHandler.removeCallbacks(runnable);
                runnable=null;
                if(tmp==gsyBaseVideoPlayer)
                    return;
            }
            runnable=new PlayRunnable(gsyBaseVideoPlayer);
                playHandler.postDelayed(runnable, 400L);
        }
    }

    //自动播放
    private void startPlayLogic(GSYBaseVideoPlayer gsyBaseVideoPlayer, Context context) {
        gsyBaseVideoPlayer.startPlayLogic();
    }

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
        this.position =position;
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
                // Centre y is screen top plus half the height: top 500 and height 300 give 650,
                // which must satisfy rangeTop <= 650 <= rangeBottom.
                int idx = gsyBaseVideoPlayer.getHeight()/2;
                idx=location[1]+idx;
                boolean in=true;
                if(idx<rangeTop||idx>rangeBottom){
                    in=false;
                }
                if(in){
                    // An existing floating window suppresses autoplay.
                    if(FloatWindow.get()!=null)
                        return;
                    startPlayLogic(gsyBaseVideoPlayer, gsyBaseVideoPlayer.getContext());
                    // Whichever fragment was supplied swaps in the new player; its previous cover
                    // video, if any, goes to VideoCacheUtil.addHistory.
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
