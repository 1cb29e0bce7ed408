/*
 * Shows the text fields of a TV detail bean in eight views; the host creates it with newIntance
 * and supplies data later through setHmvodTvDetailBean.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalix.bean.HmvodTvDetailBean;

import hk.renrofen.an.R;

public class HmvodTvIntFragment extends BaseFragment {
    private HmvodTvDetailBean hmvodTvDetailBean;
    private View view;
    private TextView titleView, classView, directorView, actorView, localeView, yearView, endDateView, descriptionView;

    /**
     * Takes no arguments; all content arrives through setHmvodTvDetailBean.
     */
    public static HmvodTvIntFragment newIntance() {
        HmvodTvIntFragment fragment = new HmvodTvIntFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hmvod_tv_int, container, false);
        titleView = view.findViewById(R.id.titleView);
        classView = view.findViewById(R.id.classView);
        directorView = view.findViewById(R.id.directorView);
        actorView = view.findViewById(R.id.actorView);
        localeView = view.findViewById(R.id.localeView);
        yearView = view.findViewById(R.id.yearView);
        endDateView = view.findViewById(R.id.endDateView);
        descriptionView = view.findViewById(R.id.descriptionView);
        return view;
    }

    /**
     * Must run after onCreateView, since the views are looked up there and are null before it.
     * Each call overwrites every field with the new bean's values.
     */
    public void setHmvodTvDetailBean(HmvodTvDetailBean hmvodTvDetailBean) {
        this.hmvodTvDetailBean = hmvodTvDetailBean;
        titleView.setText(hmvodTvDetailBean.getTitle());
        classView.setText(hmvodTvDetailBean.getClassType());
        directorView.setText(hmvodTvDetailBean.getDirector());
        actorView.setText(hmvodTvDetailBean.getActor());
        localeView.setText(hmvodTvDetailBean.getLocale());
        yearView.setText(hmvodTvDetailBean.getYear());
        // The end date is not read from the bean; it always shows the placeholder "--".
        endDateView.setText("--");
        descriptionView.setText(hmvodTvDetailBean.getDescription());
    }
}
