/*
 * Shows one home-page element as an image with a title, read from the "elementBean" argument.
 * Tapping the image opens the element's detail page through CommonUtils, using its JSON URL,
 * layout and play number. The inflated view is kept, and later onCreateView calls detach and
 * return it. Each click is reported to ClickStatistics through a join point built once per
 * listener.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.bean.ElementBean;
import com.soltalix.util.CommonUtils;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SixFragment extends BaseFragment {
    private View view;
    private ElementBean elementBean;
    private ImageView imageView;
    private TextView txt1;

    public static SixFragment newIntance(ElementBean elementBean) {
        SixFragment sixFragment = new SixFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("elementBean", elementBean);
        sixFragment.setArguments(bundle);
        return sixFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            elementBean = bundle.getParcelable("elementBean");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the cached view after removing it from its old parent, since a View can have
        // only one parent.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            return view;
        }
        // Inflating with a null root means the root's layout_* attributes in the XML are not
        // applied. The fragment manager attaches the view later.
        view = inflater.inflate(R.layout.item_home_six_child, null);
        imageView = view.findViewById(R.id.iv_img);
        // Glide is only called when there is an image URL. Otherwise the ImageView keeps the look
        // set by the layout.
        if (!TextUtils.isEmpty(elementBean.getContentImage())) {
            Glide.with(getActivity()).load(elementBean.getContentImage()).into(imageView);
        }
        txt1 = view.findViewById(R.id.txt1);
        txt1.setText(elementBean.getTitle());
        imageView.setOnClickListener(new View.OnClickListener() {
            // Built once for each listener. Each click turns it into a join point for
            // ClickStatistics.
            private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(), 64);

            @Override
            public void onClick(View v) {
                // The point is built before navigation and reported in finally, so the click is
                // counted even if opening the detail page throws.
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    CommonUtils.clickToDetailPage(getActivity(), elementBean.getJsonUrl(), elementBean.getLayout(), "", elementBean.getPlayNum());
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        return view;
    }

    // Join point description of a listener's onClick, reported to ClickStatistics on each click
    private static JoinPoint.StaticPart makeClickPart(Class<?> listenerClass, int line) {
        // The signature describes a public void onClick(View v) on the listener class, with
        // join-point kind "method-execution".
        Factory factory = new Factory("SixFragment.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerClass.getName(), "android.view.View", "v", "", "void"),
                line);
    }
}
