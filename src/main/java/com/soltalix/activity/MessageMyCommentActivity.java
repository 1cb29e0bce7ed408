/*
 * Message-center screen for comments and replies. It sets a two-part title joined by a slash,
 * inflates its layout and shows the base class's delete tool. Confirming the clear dialog only
 * writes a log entry here.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import hk.renrofen.an.R;

/**
 * Its main function is: 消息中心 - 我的评论
 */
public class MessageMyCommentActivity extends MessageCenterBaseActivity {

    private static final String TAG = "MessageCenter";


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_my_comment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is built from two string resources, for example "A" and "B" give "A/B", and it
        // is handed to the base class before the base onCreate runs.
        initActionBar(getResources().getString(R.string.home_13) + "/" + getResources().getString(R.string.comment_reply));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setDeleteToolVisibility(View.VISIBLE);
    }

    @Override
    public void onClearDialogConfirmBtnClickListener() {
        Log.e(TAG, "MessageMyCommentActivity:::onClearDialogConfirmBtnClickListener");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDates() {

    }

    @Override
    protected void initAdapter() {

    }
}
