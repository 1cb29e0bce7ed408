/*
 * Shows each LanguageBean as a row with a text label and one of two icons. A tapped row is handed
 * back to the owning LanguageDialog through changeLanguage, and the dialog does the switch.
 */
package com.soltalix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.LanguageBean;
import com.soltalix.dialog.LanguageDialog;

import hk.renrofen.an.R;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

    private LanguageDialog languageDialog;

    public LanguageAdapter(LanguageDialog languageDialog, int layoutResId, @Nullable List<LanguageBean> data) {
        super(layoutResId, data);
        this.languageDialog = languageDialog;
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageBean item) {
        View parent = helper.getView(R.id.parent);
        ImageView img = helper.getView(R.id.img);

        // A bCurr of exactly "1" selects pic_79. Null or any other value falls through to pic_80.
        if (TextUtils.equals(item.getbCurr(), "1")) {
            img.setImageResource(R.mipmap.pic_79);
        } else {
            img.setImageResource(R.mipmap.pic_80);
        }

        TextView textView = helper.getView(butterknife.R.id.text);

        textView.setText(item.getText());

        // The listener goes on the whole row container and replaces the one set by any earlier
        // bind of this reused view.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.changeLanguage(item);
            }
        });
    }
}
