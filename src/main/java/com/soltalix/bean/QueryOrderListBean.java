/*
 * Holds the order/query reply: a numeric code and, under data, the list of orders. Each OrdersBean
 * is Parcelable and writes its seven fields in a fixed order, which its Parcel constructor reads
 * back in the same order.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of order/query: the user's orders. An order travels to MineTicketsDetailActivity as a
 * Parcelable extra.
 */
public class QueryOrderListBean {

    /**
     * An int, so it stays 0 if it is never filled.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrdersBean implements Parcelable {

            private String productName;
            private String price;
            private String explain1;
            /**
             * The only int among the order's fields. It is parceled with writeInt and readInt, so
             * it is never null and stays 0 when unset.
             */
            private int payPlatform;
            private String orderNo;
            private String payTime;
            private String createTime;

            /**
             * Must mirror writeToParcel: productName, price, explain1, payPlatform, orderNo,
             * payTime, createTime. A field added on only one side makes every later read take the
             * wrong value; for example, readInt for payPlatform would consume string data.
             */
            protected OrdersBean(Parcel in) {
                productName = in.readString();
                price = in.readString();
                explain1 = in.readString();
                payPlatform = in.readInt();
                orderNo = in.readString();
                payTime = in.readString();
                createTime = in.readString();
            }

            /**
             * Parcel uses createFromParcel to rebuild an order from an extra, and newArray to make
             * typed arrays.
             */
            public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
                @Override
                public OrdersBean createFromParcel(Parcel in) {
                    return new OrdersBean(in);
                }

                @Override
                public OrdersBean[] newArray(int size) {
                    return new OrdersBean[size];
                }
            };

            public String getProductName() {
                return productName;
            }

            public String getPrice() {
                return price;
            }

            public String getExplain1() {
                return explain1;
            }

            public int getPayPlatform() {
                return payPlatform;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            @Override
            public int describeContents() {
                // Zero, because the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order of these writes defines the parcel layout; keep it in step with the
                // Parcel constructor.
                dest.writeString(productName);
                dest.writeString(price);
                dest.writeString(explain1);
                dest.writeInt(payPlatform);
                dest.writeString(orderNo);
                dest.writeString(payTime);
                dest.writeString(createTime);
            }
        }
    }
}
