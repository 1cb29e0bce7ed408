/*
 * Holds the list it is given and builds each row in code; getPositionForSection lets an index bar
 * jump to a letter. Headings assume the list is already sorted, so that rows sharing a letter sit
 * together.
 */
package com.soltalix.country;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Country rows (name and dialing code); the first row of each index letter carries that letter
 * as a heading.
 */
public class CountrySortAdapter extends BaseAdapter {

    private final Activity activity;
    private List<CountrySortModel> list;

    public CountrySortAdapter(Activity activity, List<CountrySortModel> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Replaces the list reference and redraws; the caller's list is used as given.
     */
    public void updateListView(List<CountrySortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** Position of the first country listed under the letter, or -1. */
    public int getPositionForSection(char section) {
        // Linear scan comparing first characters: for letters A, A, B, section 'B' gives 2, and a
        // null letter matches '#'.
        for (int i = 0; i < list.size(); i++) {
            if (letterOf(i).charAt(0) == section) return i;
        }
        return -1;
    }

    private String letterOf(int position) {
        String letter = list.get(position).sortLetters;
        return letter == null ? "#" : letter;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows come from this adapter, so they already have the layout built below.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            // 12 dp in px: at density 2 that is 24 px, and the heading gets 8 px above and below.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
            TextView letter = new TextView(activity);
            letter.setPadding(pad, pad / 3, pad, pad / 3);
            letter.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
            row.addView(letter);
            LinearLayout line = new LinearLayout(activity);
            line.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(activity);
            line.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The second text in the line is the dialing code; the code below finds the parts only
            // by child index, so this order must stay.
            line.addView(new TextView(activity));
            row.addView(line);
        }
        CountrySortModel model = list.get(position);
        TextView letter = (TextView) row.getChildAt(0);
        ViewGroup line = (ViewGroup) row.getChildAt(1);
        letter.setText(letterOf(position));
        // The heading shows on the first row and wherever the letter differs from the row before,
        // and is GONE otherwise, so reused rows do not keep a stale heading.
        letter.setVisibility(position == 0 || !letterOf(position - 1).equals(letterOf(position)) ? View.VISIBLE : View.GONE);
        ((TextView) line.getChildAt(0)).setText(model.countryName);
        ((TextView) line.getChildAt(1)).setText(model.countryNumber);
        return row;
    }
}
