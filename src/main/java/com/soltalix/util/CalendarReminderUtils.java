/*
 * Keeps program bookings in two places that must stay in step: a JSON array in preferences and,
 * where possible, a calendar event whose id is stored in the booking. add2LocalStorage inserts the
 * event first and then appends the booking. delLocalStorage deletes the event of each matching
 * booking before dropping the booking. queryLocalStorage reads the array back as beans. The
 * calendar calls need both calendar permissions, which checkPemission tests and requestPemission
 * asks for.
 */
package com.soltalix.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.soltalix.bean.BookingBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Program bookings: each is kept in a local list (preference "calendar_bookings", JSON) and, when
 * the device has a calendar, as a calendar event with a reminder 5 minutes before the start.
 * Times are a date "yyyy-MM-dd" plus "HH:mm"; a booking's time is its start in epoch ms.
 */
public class CalendarReminderUtils {

    /**
     * Request code sent with the permission request; the activity gets it back in
     * onRequestPermissionsResult to tell this request from others.
     */
    public static final int CALENDARS_PERMISSION_CODE = 1001;
    private static final String KEY = "calendar_bookings";
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * True only when both the read and the write permission are granted; one missing makes it
     * false.
     */
    public static boolean checkPemission(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPemission(Activity activity) {
        // Asks for both calendar permissions at once; the answer arrives later in the activity,
        // not here.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, CALENDARS_PERMISSION_CODE);
    }

    public static void add2LocalStorage(Activity activity, String channelName, String programName,
                                        String startTime, String endTime, String programDate) {
        // Date and time are joined with no separator to match the pattern in parse; text that does
        // not parse gives 0.
        long time = parse(programDate + startTime);
        long end = parse(programDate + endTime);
        // A program that runs past midnight has an end clock time at or before its start. Start
        // 23:30 and end 00:30 on the same date put the end 23 hours earlier, and adding 86,400,000
        // ms makes it one hour after the start.
        if (end <= time) end += 24 * 3600 * 1000L;
        JsonObject booking = new JsonObject();
        booking.addProperty("channelName", channelName);
        booking.addProperty("programName", programName);
        booking.addProperty("startTime", startTime);
        booking.addProperty("endTime", endTime);
        booking.addProperty("time", time);
        // The event is inserted before the booking is saved so its id can be stored with it; -1 is
        // stored when there is no calendar or the insert gives no Uri.
        booking.addProperty("eventId", insertEvent(activity, channelName + " " + programName, time, end));
        JsonArray list = load();
        list.add(booking);
        PreferencesUtil.saveString(KEY, list.toString());
    }

    public static void delLocalStorage(Activity activity, String channelName, String programName, long time) {
        JsonArray list = load();
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            JsonObject booking = it.next().getAsJsonObject();
            // A booking matches on channel, program and start time together; every match is
            // removed, not only the first.
            if (TextUtils.equals(channelName, booking.get("channelName").getAsString())
                    && TextUtils.equals(programName, booking.get("programName").getAsString())
                    && booking.get("time").getAsLong() == time) {
                long eventId = booking.get("eventId").getAsLong();
                // Bookings saved without an event carry -1, so only positive ids lead to a delete
                // in the calendar provider.
                if (eventId > 0) {
                    activity.getContentResolver().delete(
                            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
                }
                // Removal goes through the iterator so the loop over the same array stays valid.
                it.remove();
            }
        }
        PreferencesUtil.saveString(KEY, list.toString());
    }

    public static ArrayList<BookingBean> queryLocalStorage() {
        // Gson maps each stored object's keys onto BookingBean fields by name; an empty store
        // gives an empty list.
        return new Gson().fromJson(load(), new TypeToken<ArrayList<BookingBean>>() {
        }.getType());
    }

    private static JsonArray load() {
        String json = PreferencesUtil.getString(KEY);
        // A missing or empty preference reads as an empty array, so the first booking starts a new
        // list.
        return TextUtils.isEmpty(json) ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    private static long parse(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-ddHH:mm").parse(dateTime).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Adds the event to the device's first calendar; returns its id, or -1 without a calendar. */
    private static long insertEvent(Context context, String title, long start, long end) {
        long calendarId = -1;
        // Only the _ID column is fetched and the first row taken; the cursor is closed before the
        // inserts.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) calendarId = cursor.getLong(0);
        }
        if (calendarId < 0) return -1;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider needs a time zone for an event; the default is also the zone the start and
        // end were parsed in.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) return -1;
        long eventId = ContentUris.parseId(uri);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // The alert fires 5 minutes before DTSTART. The reminder insert is not checked, so the
        // event id is returned even if no reminder row was made.
        reminder.put(CalendarContract.Reminders.MINUTES, 5);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return eventId;
    }
}
