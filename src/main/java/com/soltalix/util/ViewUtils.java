package com.soltalix.util;

import android.text.TextUtils;
import android.view.View;

import com.soltalix.bean.CornerMarkBean;
import com.soltalix.comp.CornerMarkView;

public class ViewUtils {

    /** Shows the catalogue's corner mark, or hides the view when there is none. A bgColor "a,b" is a gradient. */
    public static void setCornerMark(CornerMarkBean cornerMark, CornerMarkView view) {
        if (view == null) return;
        if (cornerMark == null || TextUtils.isEmpty(cornerMark.getText())) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        String bgColor = cornerMark.getBgColor();
        if (bgColor != null && bgColor.contains(",")) {
            String[] colors = bgColor.split(",");
            view.setCornerMarkBgColor(colors[0].trim(), colors[1].trim());
        } else {
            view.setCornerMarkBgColor(bgColor);
        }
        view.setCornerMarkTxt(cornerMark.getText(), cornerMark.getTextColor());
    }
}
