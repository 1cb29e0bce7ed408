/*
 * Shows a list of booking rows handed in at creation. The list travels in the fragment's arguments
 * and is read back when the view is built. It then feeds a quick adapter that prints each row's
 * program, channel, and a date with its time span. An empty list shows the no-data view over the
 * list.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.BookingBean;

import hk.renrofen.an.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One page of my bookings (0 upcoming, 1 history): channel, program and its date and time.
 */
public class BookingFragment extends BaseFragment {

    /**
     * The list is stored as a Serializable under "data", so it comes back with the arguments when
     * the fragment is recreated.
     */
    public static Fragment newIntance(int type, ArrayList<BookingBean> data) {
        BookingFragment fragment = new BookingFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking, container, false);
        @SuppressWarnings("unchecked")
        ArrayList<BookingBean> data = (ArrayList<BookingBean>) requireArguments().getSerializable("data");
        view.findViewById(R.id.nodata).setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        // One formatter serves every row; getTime() is taken as epoch milliseconds, so 0 prints
        // 1970-01-01 in UTC, and the device time zone decides the day shown.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new BaseQuickAdapter<BookingBean, BaseViewHolder>(R.layout.item_booking, data) {
            @Override
            protected void convert(BaseViewHolder helper, BookingBean item) {
                // The time cell joins the formatted day, a space, the start string, a dash and the
                // end string, all as they come from the bean.
                helper.setText(R.id.programName, item.getProgramName())
                        .setText(R.id.channelName, item.getChannelName())
                        .setText(R.id.time, format.format(new Date(item.getTime())) + " " + item.getStartTime() + "-" + item.getEndTime());
            }
        });
        return view;
    }
}
