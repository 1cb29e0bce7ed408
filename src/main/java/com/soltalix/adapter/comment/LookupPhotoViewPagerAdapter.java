/*
 * Pages through a list of SelectPicBean images, building one SimpleDraweeView per page and
 * resizing the shared pager container to fit each image. instantiateItem picks a path by the bean:
 * with no Uri the path is a link, shown as an auto-playing GIF through Fresco or first fetched
 * with ImageLoader so its intrinsic size can set the layout; with a Uri it is a local file whose
 * size is read with BitmapFactory. destroyItem marks the page with the DESTROYED sentinel so a
 * fetch finishing later does not add it back. A page whose path is empty is returned without being
 * added to the container.
 */
package com.soltalix.adapter.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltalix.bean.comment.SelectPicBean;
import com.soltalix.util.DensityUtil;
import com.lanmerel.tv.imageload.ImageFetchListener;
import com.lanmerel.tv.imageload.ImageLoader;

import hk.renrofen.an.R;

import java.util.List;

public class LookupPhotoViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<SelectPicBean> mData;
    /**
     * Sentinel placed in a page's tag by destroyItem and compared by identity in the fetch
     * callback, so a page removed before its image arrived is skipped.
     */
    private static final Object DESTROYED = new Object();


    public LookupPhotoViewPagerAdapter(Context context, List<SelectPicBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return null != mData && mData.size() != 0 ? mData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        // instantiateItem returns the page view itself as its key, so identity comparison is all
        // that is needed.
        return arg0 == arg1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is made on every call and returned even when the path is empty, in which case
        // it is never added to the container.
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        // Logging only; getItemPosition is not overridden here, so this prints the PagerAdapter
        // default.
        Log.e("Tag", "getItemPosition(simpleDraweeView)--->>>" + getItemPosition(simpleDraweeView));
        String imgPath = mData.get(position).getImgPath();
        if (!TextUtils.isEmpty(imgPath)) {

            Uri uri = mData.get(position).getUri();
            // No Uri means the path is treated as a link; with a Uri the path is read as a local
            // file and the Uri is what gets displayed.
            if (uri == null) {
                Uri disUri = Uri.parse(imgPath);
                //从链接获取的
                if (imgPath.endsWith(".gif")) {
                    // The container, not the page, is resized, so the size applies to the whole
                    // pager: screen width with wrapped height for a linked GIF.
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    layoutParams.width = DensityUtil.screenWidth((Activity) context);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    container.setLayoutParams(layoutParams);
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(disUri)//设置uri
                            .setAutoPlayAnimations(true)//设置加载图片完成后是否直接进行播放
                            .build();
                    simpleDraweeView.setController(controller);
                    container.addView(simpleDraweeView);
                }
                else {
                    // A linked still image is fetched first only to learn its size; the view is
                    // added to the container only on success, so a failed fetch leaves the page
                    // blank.
                    ImageLoader.load(context, imgPath, new ImageFetchListener() {
                        @Override
                        public void onFetchSuccess(@NonNull String url, @Nullable Drawable resource) {
                            // The page was destroyed before the fetch finished.
                            if (simpleDraweeView.getTag() == DESTROYED) {
                                return;
                            }
                            int originalWidth = resource.getIntrinsicWidth();
                            int originalHeight = resource.getIntrinsicHeight();

                            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                            // Landscape or square images fill the screen width and scale the
                            // height. For example, 1000x500 on a 1080-wide screen gives 1080 wide
                            // and 500*1080/1000 = 540 high; multiplying before dividing keeps the
                            // integer result exact.
                            if (originalWidth >= originalHeight) {
                                layoutParams.width = DensityUtil.screenWidth((Activity) context);
                                layoutParams.height = originalHeight * DensityUtil.screenWidth((Activity) context) / originalWidth;
                            }
                            else {
                                // Portrait images scale their width to the screen height minus the
                                // dp_97 and dp_106 dimensions, yet the height is set to the full
                                // screen height. For example, 500x1000 with a 2000 screen height
                                // and those dimensions summing to 600 gives 500*1400/1000 = 700
                                // wide.
                                layoutParams.width = originalWidth * (DensityUtil.screenHeight((Activity) context) - context.getResources().getDimensionPixelSize(R.dimen.dp_97) - context.getResources().getDimensionPixelSize(R.dimen.dp_106)) / originalHeight;
                                layoutParams.height = DensityUtil.screenHeight((Activity) context);
                            }
                            container.setLayoutParams(layoutParams);

                            simpleDraweeView.setImageURI(disUri);
                            container.addView(simpleDraweeView);

                        }

                        @Override
                        public void onFetchFail(@NonNull String url, @Nullable Throwable error) {

                        }
                    });
                }

            }
            else {
                // inJustDecodeBounds makes decodeFile read only the header, filling outWidth and
                // outHeight without allocating a bitmap.
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                //开始读入图片，此时把options.inJustDecodeBounds 设回true了
                newOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, newOpts);//此时返回bm为空
                int originalWidth = newOpts.outWidth;
                int originalHeight = newOpts.outHeight;

                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                // Same sizing rule as the linked branch, applied before the view is added.
                if (originalWidth >= originalHeight) {
                    layoutParams.width = DensityUtil.screenWidth((Activity) context);
                    layoutParams.height = originalHeight * DensityUtil.screenWidth((Activity) context) / originalWidth;
                }
                else {
                    layoutParams.width = originalWidth * (DensityUtil.screenHeight((Activity) context) - context.getResources().getDimensionPixelSize(R.dimen.dp_97) - context.getResources().getDimensionPixelSize(R.dimen.dp_106)) / originalHeight;
                    layoutParams.height = DensityUtil.screenHeight((Activity) context);
                }
                container.setLayoutParams(layoutParams);

                //本地gif
                if (imgPath.endsWith(".gif")) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)//设置uri
                            .setAutoPlayAnimations(true)//设置加载图片完成后是否直接进行播放
                            .build();
                    simpleDraweeView.setController(controller);
                }
                else {
                    simpleDraweeView.setImageURI(uri);
                }

                container.addView(simpleDraweeView);
            }

        }

        return simpleDraweeView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((View) object).setTag(DESTROYED);
        // The tag is set before removal so a fetch still pending for this page sees it as
        // destroyed.
        container.removeView((View) object);
    }

}
