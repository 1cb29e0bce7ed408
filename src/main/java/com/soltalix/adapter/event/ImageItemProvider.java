/*
 * Binds image items at a fixed aspect ratio; the view type and design height come from the
 * constructor, which EventFragmentAdapter calls with 33 and dp_172. The height is scaled from a
 * dp_375 design width to the screen width. The first element's content image is loaded through
 * ImageLoader with the horizontal default as placeholder and error image, and a missing element
 * shows that default directly. Clicking opens the first element's detail page unless its layout is
 * the DJUMP image layout.
 */
package com.soltalix.adapter.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.ElementBean;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.DensityUtil;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

public class ImageItemProvider extends BaseItemProvider<CompsBean, BaseViewHolder> {
    private Context mContext;
    private int itemType;
    /**
     * Pixel height the image would have at the dp_375 design width.
     */
    private int imageHeight;

    public ImageItemProvider(Context mContext, int itemType, int imageHeight) {
        this.mContext = mContext;
        this.itemType = itemType;
        this.imageHeight = imageHeight;
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public int layout() {
        return R.layout.item_event_image;
    }

    @Override
    public void convert(BaseViewHolder holder, CompsBean item, int position) {
        ImageLoaderView imageloaderView = holder.getView(R.id.imageLoaderView);
        ViewGroup.LayoutParams layoutParams = imageloaderView.getLayoutParams();
        int screenWidth = DensityUtil.screenWidth((Activity) mContext);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, a 1080 screen with imageHeight 516 and dp_375 at 1125 gives 1080*516/1125 =
        // 495, in integer math with the multiplication first.
        layoutParams.height = screenWidth * imageHeight / mContext.getResources().getDimensionPixelSize(R.dimen.dp_375);
        // The size is set before the element checks, so an item without elements still keeps its
        // space, and shows the placeholder.
        imageloaderView.setLayoutParams(layoutParams);

        List<ElementBean> elements = item.getElements();
        if (elements != null && elements.size() > 0) {
            ElementBean elementBean = elements.get(0);
            if (elementBean == null) {
                imageloaderView.setImageResource(R.mipmap.default_horizatal_bg);
                return;
            }
            //赛事banner-图片
            String imgUrl = elementBean.getContentImage();
            ImageLoader.load(mContext, imgUrl, R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, imageloaderView);
        } else {
            imageloaderView.setImageResource(R.mipmap.default_horizatal_bg);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, CompsBean data, int position) {
        super.onClick(helper, data, position);
        List<ElementBean> elements = data.getElements();
        if (null == elements || elements.size() == 0) {
            return;
        }
        ElementBean elementBean = elements.get(0);
        if (elementBean == null) {
            return;
        }
        String layout = elementBean.getLayout();
        // Items with this layout don't navigate when clicked.
        if(TextUtils.equals(layout,"NT_App_image(DJUMP)")) {
            return;
        }
        CommonUtils.clickToDetailPage((Activity) mContext, elementBean);
    }
}
