/*
 * Binds a text block for an activity page. It fetches the first element's JSON url and shows the
 * first title and content in the response. The title view carries the bound item as its tag, and a
 * response is applied only while that tag is still the same object, so a late response for a
 * recycled row is dropped.
 */
package com.soltalix.adapter.activities;

import android.content.Context;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.activities.TextImageBean;

import hk.renrofen.an.R;

import java.util.List;

import lanmerel.tv.json.JSON;

public class TextItemProvider extends BaseItemProvider<CompsBean, BaseViewHolder> {

    private Context mContext;
    private int itemType;

    public TextItemProvider (Context context, int itemType) {
        this.mContext = context;
        this.itemType = itemType;
    }

    @Override
    public int viewType () {
        // Set by the constructor; OperationalActivitiesRecyclerAdapter passes 38.
        return itemType;
    }

    @Override
    public int layout () {
        return R.layout.layout_operational_activities_item_provider_text;
    }

    @Override
    public void convert (BaseViewHolder helper, CompsBean item, int position) {
        TextView activitiesTitleTxt = helper.getView(R.id.activities_title_txt);
        TextView activitiesContentTxt = helper.getView(R.id.activities_content_txt);
        // Both texts are cleared first, so a reused row shows nothing until its own response
        // arrives.
        activitiesTitleTxt.setText("");
        activitiesContentTxt.setText("");
        // onSuccess compares this tag by reference.
        activitiesTitleTxt.setTag(item);
        List<ElementBean> elements = item.getElements();
        // With no elements, no request is made and both text views stay empty.
        if (elements == null || elements.size() == 0) {
            return;
        }
        ElementBean bean = elements.get(0);
        String jsonUrl = bean.getJsonUrl();
        // The response arrives later and writes into the views captured in this bind, unless they
        // have been bound to another item since.
        HttpRequest.instance().get(jsonUrl, new HttpRequest.HttpCallback<String>() {

            @Override
            public void onSuccess (String t, ResponseExtra responseExtra) {
                super.onSuccess(t, responseExtra);
                // A different tag means the views now belong to another item.
                if (activitiesTitleTxt.getTag() != item) {
                    return;
                }
                TextImageBean textImageBean = JSON.fromJson(t, TextImageBean.class);
                TextImageBean.DataBean data = textImageBean.getData();
                // A missing data object or an empty list leaves both texts empty. Only the first
                // list entry is shown.
                if (data == null) {
                    return;
                }
                List<TextImageBean.DataBean.ListBean> list = data.getList();
                if (list == null || list.size() == 0) {
                    return;
                }
                activitiesTitleTxt.setText(list.get(0).getTitle());
                activitiesContentTxt.setText(list.get(0).getContent());
            }

            @Override
            public void onFail (int errorType, String message) {
                // On failure nothing is written, so both texts stay as cleared above.
                super.onFail(errorType, message);
            }
        });
    }
}
