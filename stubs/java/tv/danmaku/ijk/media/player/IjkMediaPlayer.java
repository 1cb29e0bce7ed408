// Stand-in for ijkplayer: IjkMediaPlayer's option categories (the app only passes them to GSYVideoPlayer's VideoOptionModel).
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
}
