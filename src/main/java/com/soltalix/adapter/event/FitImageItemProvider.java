/*
 * Binds type-34 items: the first element's content image is loaded into the ImageLoaderView's
 * inner drawee view through a Fresco controller. When the final image arrives, the view is resized
 * to full width with a height matching the image's aspect ratio. clearImage resets a recycled
 * holder when there is nothing to show, so an old image and height don't carry over. Clicking
 * opens the first element's detail page.
 */
package com.soltalix.adapter.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.ElementBean;
import com.soltalix.util.CommonUtils;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

public class FitImageItemProvider extends BaseItemProvider<CompsBean, BaseViewHolder> {
    private Context mContext;

    public FitImageItemProvider(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int viewType() {
        return 34;
    }

    @Override
    public int layout() {
        return R.layout.item_event_image;
    }

    @Override
    public void convert(BaseViewHolder helper, CompsBean compsBean, int position) {
        ImageLoaderView imageLoaderView = helper.getView(R.id.imageLoaderView);

        // The inner view is cast to SimpleDraweeView; loading and clearing both go through it.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageLoaderView.getView();
        List<ElementBean> elements = compsBean.getElements();
        // Returns without binding when there are no elements, the first is null, or its URL is
        // empty. The recycled view's previous image and height are cleared first.
        if (null == elements || elements.size() == 0) {
            clearImage(imageLoaderView, simpleDraweeView);
            return;
        }
        ElementBean elementBean = elements.get(0);
        if (elementBean == null) {
            clearImage(imageLoaderView, simpleDraweeView);
            return;
        }
        String imgUrl = elementBean.getContentImage();
        if (TextUtils.isEmpty(imgUrl)) {
            clearImage(imageLoaderView, simpleDraweeView);
            return;
        }
        // Only onFinalImageSet acts; the other overrides just call super.
        BaseControllerListener controller = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null) {
                    return;
                }
                // Posted so getWidth is read after layout. For example, a 1080-wide view and a
                // 750x500 image give 1080*500/750 = 720 high.
                imageLoaderView.post(() -> {
                    ViewGroup.LayoutParams lp = imageLoaderView.getLayoutParams();
                    int viewWidth = imageLoaderView.getWidth();
                    int imageHeight = imageInfo.getHeight();
                    int imageWidth = imageInfo.getWidth();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    //按图片宽高比计算高度
                    lp.height = (int) ((float) (viewWidth * imageHeight) / imageWidth);
                    imageLoaderView.setLayoutParams(lp);
                });
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }
        };
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controller)
                .setUri(Uri.parse(imgUrl))
                .build();
        // Replacing the controller drops any earlier request on the recycled view.
        simpleDraweeView.setController(draweeController);//设置Controller
    }

    private void clearImage(ImageLoaderView imageLoaderView, SimpleDraweeView simpleDraweeView) {
        // A null controller clears the old image, and height 0 collapses the item.
        simpleDraweeView.setController(null);
        ViewGroup.LayoutParams lp = imageLoaderView.getLayoutParams();
        // The height reset is skipped when the view has no layout params yet.
        if (lp != null) {
            lp.height = 0;
            imageLoaderView.setLayoutParams(lp);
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
        // mContext is cast to Activity, so this provider needs an Activity context.
        CommonUtils.clickToDetailPage((Activity) mContext, elementBean);
    }
}
