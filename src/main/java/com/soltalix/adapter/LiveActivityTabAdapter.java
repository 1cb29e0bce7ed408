/*
 * Renders a channel's program schedule for VrLiveVideoActivity and picks each row's look and
 * action from its status string. Status "2" plays the channel URL in "LIVE" mode. Status "1" plays
 * a time-windowed URL in "PLAYBACK" mode when the activity's enableReplay allows it. Every other
 * status offers a booking toggle. Bookings are stored through CalendarReminderUtils and mirrored
 * in an in-memory list of string keys, which is read once in the constructor and updated on each
 * toggle. The activity passed in must be a VrLiveVideoActivity, because the constructor casts it.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.vr.VrLiveVideoActivity;
import com.soltalix.bean.BookingBean;
import com.soltalix.bean.LiveProgramBean;
import com.soltalix.util.CalendarReminderUtils;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveActivityTabAdapter extends BaseQuickAdapter<LiveProgramBean, BaseViewHolder> {

    private VrLiveVideoActivity activity;
    private String playUrl;
    private String channelName;
    /**
     * Each booking key is the channel name, program name, start time, end time and start instant
     * in milliseconds, joined with no separators. The same shape is built in getBookedProgram and
     * at every check, add and remove.
     */
    private final ArrayList<String> bookedProgram;
    private final String BOOK_STRING = "預 約";
    private String hasBooked = "已預約";
    private String HUIKAN = "回看";
    /**
     * Parses a program date followed directly by a start time, that is "yyyy-MM-dd" then "HH:mm"
     * with nothing between them.
     */
    private final SimpleDateFormat dateFormat;

    public LiveActivityTabAdapter(Activity activity, int layoutResId, @Nullable List<LiveProgramBean> data, String playUrl, String channelName) {
        super(layoutResId, data);
        this.activity = (VrLiveVideoActivity) activity;
        this.playUrl = playUrl;
        this.channelName = channelName;
        // This list is read from storage only here. After construction it changes only through
        // this adapter's own booking clicks.
        bookedProgram = getBookedProgram();
        dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm");
    }

    @Override
    protected void convert(BaseViewHolder product, LiveProgramBean item) {
        ImageView img1 = product.getView(R.id.img1);
        TextView timeView = product.getView(R.id.timeView);
        TextView programNameView = product.getView(R.id.programNameView);
        LinearLayout livingLayout = product.getView(R.id.livingLayout);
        ImageView circleImg = product.getView(R.id.circleImg);
        TextView livingView = product.getView(R.id.living);

        TextView booking = product.getView(R.id.booking);
        if (item.getStartTime() != null && !item.getStartTime().isEmpty()) {
            timeView.setText(item.getStartTime());
        } else {
            timeView.setText("");
        }

        if (item.getProgramName() != null && !item.getProgramName().isEmpty()) {
            programNameView.setText(item.getProgramName());
            // Only the live row (status "2") with a name writes to the activity, so it sets the
            // current program.
            if ("2".equals(item.getStatus())) {
                activity.setCurrentProgramDuration(item.getDuration());
                activity.setCurrentProgramName(item.getProgramName());
            }
        } else {
            programNameView.setText("");
        }

        // Every branch sets the visibility of both booking and livingLayout, so a reused row never
        // keeps the controls of its previous status.
        if (item.getStatus().equals("2")) {
            booking.setVisibility(View.INVISIBLE);
            livingLayout.setVisibility(View.VISIBLE);
            livingLayout.setBackgroundResource(R.drawable.live_bg_5);
            livingView.setText(R.string.video_25);
            livingView.setTextColor(activity.getResources().getColor(R.color.color_ffffffff));
            circleImg.setVisibility(View.VISIBLE);
            img1.setImageResource(R.mipmap.pic_88);
            programNameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            livingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.playUrl(playUrl, "LIVE");
                }
            });
        } else if (item.getStatus().equals("1")) {
            booking.setVisibility(View.INVISIBLE);
            if (activity.enableReplay()) {
                livingLayout.setVisibility(View.VISIBLE);
                livingLayout.setBackgroundResource(R.drawable.live_bg_7);
                livingView.setText(HUIKAN);
                livingView.setTextColor(activity.getResources().getColor(R.color.color_ff656d78));
                circleImg.setVisibility(View.GONE);
                img1.setImageResource(R.mipmap.pic_87);
                programNameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                // The playback URL is the channel URL plus a beginTime/endTime query built from
                // the row's date and times. It is fixed at bind time and captured by the listener.
                String url = playUrl + getBeginTime(item);
                livingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.playUrl(url, "PLAYBACK");
                    }
                });
            } else {
                booking.setVisibility(View.INVISIBLE);
                livingLayout.setVisibility(View.GONE);
                img1.setImageResource(R.mipmap.pic_87);
                programNameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        } else {
            livingLayout.setVisibility(View.GONE);
            booking.setVisibility(View.VISIBLE);
            programNameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            // If parsing fails, time stays 0 and the key ends in "0", so it matches only a stored
            // booking whose time is also 0.
            long time = 0L;
            try {
                Date date = dateFormat.parse(item.getProgramDate() + item.getStartTime());
                time = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            final long finalTime = time;
            if (bookedProgram.contains(channelName + item.getProgramName() + item.getStartTime() + item.getEndTime() + finalTime)) {
                booking.setText(hasBooked);
                booking.setTextColor(Color.parseColor("#FFFFFFFF"));//已預約白色
                booking.setBackgroundResource(R.drawable.shape_live_channel_booking_button_select);
                img1.setImageResource(R.mipmap.live_booking_point);
            } else {
                booking.setText(BOOK_STRING);//未預約藍色
                booking.setTextColor(Color.parseColor("#FF006BFF"));
                booking.setBackgroundResource(R.drawable.shape_live_channel_booking_button_unselect);
                img1.setImageResource(R.mipmap.pic_87);
            }
            booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label shown is the toggle state. Any label other than the booked text
                    // books the program, and the booked text cancels it.
                    if (!hasBooked.equals(booking.getText())) {
                        // Without calendar permission, nothing is stored and the label stays
                        // unbooked. A toast is shown and permission is requested, so booking needs
                        // another tap after the grant.
                        if (CalendarReminderUtils.checkPemission(activity)) {
                            CalendarReminderUtils.add2LocalStorage(activity, channelName, item.getProgramName(), item.getStartTime(), item.getEndTime(), item.getProgramDate());
                            booking.setText(hasBooked);
                            booking.setTextColor(Color.parseColor("#FFFFFFFF"));
                            booking.setBackgroundResource(R.drawable.shape_live_channel_booking_button_select);
                            img1.setImageResource(R.mipmap.live_booking_point);
                            bookedProgram.add(channelName + item.getProgramName() + item.getStartTime() + item.getEndTime() + finalTime);
                        } else {
                            ToastUtils.showLong(activity, "缺少日历读写权限");
                            CalendarReminderUtils.requestPemission(activity);
                        }
                    } else {
                        booking.setText(BOOK_STRING);
                        booking.setTextColor(Color.parseColor("#FF006BFF"));
                        booking.setBackgroundResource(R.drawable.shape_live_channel_booking_button_unselect);
                        img1.setImageResource(R.mipmap.pic_87);
                        // Cancelling deletes from storage by channel, program name and start
                        // instant only, while the in-memory key also carries the start and end
                        // text.
                        CalendarReminderUtils.delLocalStorage(activity, channelName, item.getProgramName(), finalTime);
                        bookedProgram.remove(channelName + item.getProgramName() + item.getStartTime() + item.getEndTime() + finalTime);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the keys from every stored BookingBean in the same concatenation order that convert
     * uses, so existing bookings show as booked on first bind.
     */
    private ArrayList<String> getBookedProgram() {
        ArrayList<BookingBean> bookingBeans = CalendarReminderUtils.queryLocalStorage();
        ArrayList<String> results = new ArrayList<>();
        for (BookingBean bookingBean : bookingBeans) {
            results.add(bookingBean.getChannelName() + bookingBean.getProgramName() + bookingBean.getStartTime() + bookingBean.getEndTime() + bookingBean.getTime());
        }
        return results;
    }

    /**
     * Builds "?beginTime=…&endTime=…" from the row. For example, a start of "09:30" and an end of
     * "10:00" become "093000" and "100000" after the date. getTimeString then shifts them to
     * "013000" and "020000" on the same day.
     */
    private String getBeginTime(LiveProgramBean item) {
        String beginTime;
        String endTime;
        String programDate;

        beginTime = item.getStartTime();
        endTime = item.getEndTime();
        // Dashes are stripped from the date and colons from the times so that the joined string
        // fits the "yyyyMMddHHmmss" pattern in getTimeString.
        programDate = item.getProgramDate().replace("-", "");

        beginTime = beginTime.replace(":", "");
        endTime = endTime.replace(":", "");

        beginTime = addZeroForNum(beginTime, 6);
        endTime = addZeroForNum(endTime, 6);

        return "?beginTime=" + getTimeString(programDate + beginTime) + "&endTime=" + getTimeString(programDate + endTime);


    }

    /**
     * 不足位数补0
     */
    public static String addZeroForNum(String str, int strLength) {
        // Appends zeros on the right, one per loop pass, until the length is reached. "0930" with
        // length 6 gives "093000". Strings already at or over the length come back unchanged.
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append(str).append("0");
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    /**
     * Parses a yyyyMMddHHmmss string, subtracts 8 hours through Calendar so the day rolls back
     * when needed, and formats the result in the same pattern. For example, a time part of
     * "030000" becomes "190000" on the previous day. A parse error makes it return "".
     */
    private String getTimeString(String currentTime) {
        String timeString = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdf.parse(currentTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR_OF_DAY, -8);
            timeString = sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeString;
    }
}
