package com.soltalix.dialog;

import android.view.View;
import android.widget.TextView;

import com.soltalix.activity.HmvodParentActivity;

import hk.renrofen.an.R;

/**
 * Offers to spend one of the user's HMVOD tickets (count and expiry from userInfo.action) on the
 * program, or (on the movie page) to buy more.
 */
public class UseTicketDialog extends BaseDialog {
    private final HmvodParentActivity activity;
    private final TextView ticketView;

    public UseTicketDialog(HmvodParentActivity activity) {
        super(activity);
        this.activity = activity;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_use_ticket, null);
        ticketView = contentView.findViewById(R.id.ticketView);
        contentView.findViewById(R.id.useView).setOnClickListener(this);
        // Buying goes through BuyTicketDialog, which then plays the movie page's order URL.
        View buyView = contentView.findViewById(R.id.buyView);
        buyView.setVisibility(activity.hmvodOrderItemBean != null ? View.VISIBLE : View.GONE);
        buyView.setOnClickListener(this);
        contentView.findViewById(R.id.closeImg).setOnClickListener(this);
        setContentView(contentView);
    }

    public void initData(String tickets, String expireDate) {
        ticketView.setText(getContext().getString(R.string.use_ticket_tip, tickets, expireDate));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
        if (v.getId() == R.id.useView) {
            activity.payPlay();
        } else if (v.getId() == R.id.buyView) {
            activity.getTicketList();
        }
    }
}
