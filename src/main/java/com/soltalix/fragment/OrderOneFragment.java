/*
 * Shows the products that can be bought on an order screen as a horizontal list, with an
 * explanation text and a terms link for the selected product. If the passed product result has
 * auth result "200", a VIP view is shown instead of the list. The product result arrives in the
 * fragment arguments, and the first product is preselected. The adapter gets this fragment so that
 * a tap on an item can call setCurrProductBean. The OK button posts "order/create"; requestSuccess
 * turns the reply into a CreateOrderBean and opens a PayDialog, which also gets this fragment.
 */
package com.soltalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.TermsActivity;
import com.soltalix.adapter.OrderOneAdapter;
import com.soltalix.bean.CreateOrderBean;
import com.soltalix.bean.HmvodProductBean.DataBean.ProductsBean;
import com.soltalix.bean.ProductsResult;
import com.soltalix.dialog.PayDialog;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.SystemUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class OrderOneFragment extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced in onCreate by the list from the arguments. The adapter built
     * in onCreateView holds this same list, so onCreate must run first.
     */
    private List<ProductsBean> products = new ArrayList<>();
    private OrderOneAdapter orderOneAdapter;
    private RelativeLayout vipView;
    private LinearLayout fwxy;
    private ProductsResult productBeanList;
    /**
     * The selected product, used by the terms link, orderCreate and the pay dialog. It stays null
     * when the argument list is empty.
     */
    private ProductsBean currProductBean;
    private TextView explain1;
    private TextView okBtn;

    /**
     * Stores the product result under the "productBeanList" key, which onCreate reads back, so the
     * two keys must match.
     */
    public static OrderOneFragment newIntance(ProductsResult productBeanList) {
        OrderOneFragment orderOneFragment = new OrderOneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("productBeanList", productBeanList);
        orderOneFragment.setArguments(bundle);
        return orderOneFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            productBeanList = bundle.getParcelable("productBeanList");
            products = productBeanList.getProducts();
            // Preselects the first product so that the terms link and the OK button work before
            // the user taps any item.
            if (products.size() > 0) {
                currProductBean = products.get(0);
            }
        }
    }

    /**
     * Updates explain1 right away, so this needs onCreateView to have run already.
     */
    public void setCurrProductBean(ProductsBean productsBean) {
        currProductBean = productsBean;
        explain1.setText(currProductBean.getExplain1());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_order_one, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given this fragment so that item taps can change the selection through
        // setCurrProductBean.
        orderOneAdapter = new OrderOneAdapter(getActivity(), this, R.layout.item_order_one, products);
        orderOneAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(orderOneAdapter);
        vipView = view.findViewById(R.id.vipView);
        fwxy = view.findViewById(R.id.fwxy);
        fwxy.setOnClickListener(new View.OnClickListener() {
            // Built once for each listener. Each click turns it into a join point for
            // ClickStatistics.
            private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(), 98);

            @Override
            public void onClick(View v) {
                // The point is built before the work and reported in finally, so the click is
                // counted even if starting the activity throws.
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    Intent intent = new Intent(getActivity(), TermsActivity.class);
                    // With no product selected, the terms screen opens without a TermContent
                    // extra.
                    if (currProductBean != null) {
                        intent.putExtra("TermContent", currProductBean.getServiceTerm());
                    }
                    getActivity().startActivity(intent);
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        explain1 = view.findViewById(R.id.explain1);
        if (currProductBean != null) {
            explain1.setText(currProductBean.getExplain1());
        }
        okBtn = view.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(), 113);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    // Without a product result, a toast is shown and no order is sent.
                    if (productBeanList == null) {
                        ToastUtils.showShort(getResources().getString(R.string.order_13));
                    } else {
                        orderCreate();
                    }
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        // Sends a "hmvodPack" request with no parameters. requestSuccess below only acts on
        // "order/create", so this reply gets only the base class handling.
        getTicketListAll();
        if (productBeanList != null && TextUtils.equals("200", productBeanList.getAuthResult())) {// authorized (200): hide the product list and show the VIP view
            recyclerView.setVisibility(View.GONE);
            okBtn.setVisibility(View.GONE);
            vipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            okBtn.setVisibility(View.VISIBLE);
            vipView.setVisibility(View.GONE);
        }
        return view;
    }

    // Join point description of a listener's onClick, reported to ClickStatistics on each click
    private static JoinPoint.StaticPart makeClickPart(Class<?> listenerClass, int line) {
        // The signature describes a public void onClick(View v) on the listener class, with
        // join-point kind "method-execution".
        Factory factory = new Factory("OrderOneFragment.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerClass.getName(), "android.view.View", "v", "", "void"),
                line);
    }

    private void getTicketListAll() {
        Map<String, String> postDatas = new HashMap<String, String>();
        RequestManager.getBMS(new StringReqEntity("hmvodPack", postDatas), this);
    }

    /**
     * Does nothing when no product is selected. Otherwise it sends the user's credentials from
     * preferences, the device MAC and the product code, and the reply comes back later in
     * requestSuccess.
     */
    public void orderCreate() {
        if (currProductBean != null) {
            Map<String, String> postDatas = new HashMap<>();
            postDatas.put("platformCode", Constant.platformCode); //平台代碼
            postDatas.put("lang", PreferencesUtil.getString("LANG"));//語言種類
            postDatas.put("userId", PreferencesUtil.getString("userId"));//用戶ID
            postDatas.put("accountId", PreferencesUtil.getString("accountId"));
            postDatas.put("userToken", PreferencesUtil.getString("userToken"));//token
            postDatas.put("mac", SystemUtil.getLocalMacAddressFromIp());//終端標識
            postDatas.put("productCode", currProductBean.getProductCode());
            postDatas.put("version", RequestManager.version);
            // Only products of type "2" send content fields, with the product name as contentName.
            if (TextUtils.equals("2", currProductBean.getProductType())) {
                postDatas.put("contentCode", "122");
                postDatas.put("contentName", currProductBean.getProductName());
                postDatas.put("contentType", "1");
            }
            RequestManager.postBMS(new StringReqEntity("order/create", postDatas), this);
        }
    }

    /**
     * Closes the host activity. PayDialog gets this fragment through setOrderOneFragment.
     */
    public void paySuccess() {
        getActivity().finish();
    }

    @Override
    public void requestSuccess(String method, JSONObject response) {
        super.requestSuccess(method, response);
        // Only the "order/create" reply is handled. Its "data" object is mapped by Gson to
        // CreateOrderBean, and the dialog also gets the Google product code of the product
        // selected when the reply arrives.
        if (TextUtils.equals("order/create", method)) {
            JSONObject jsonObject = response.optJSONObject("data");
            Gson gson = new Gson();
            CreateOrderBean createOrderBean = gson.fromJson(jsonObject.toString(), CreateOrderBean.class);
            PayDialog payDialog = new PayDialog(getActivity());
            payDialog.setOrderOneFragment(this);
            payDialog.setData(createOrderBean, currProductBean.getProductCodeGoogle());
            payDialog.show();
        }
    }
}
