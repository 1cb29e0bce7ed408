/*
 * Models a product-list response: a status code, a message, and a DataBean that carries an auth
 * result, a total count and the product list. Only the innermost ProductsBean is Parcelable, so a
 * single product can be handed between components but the outer response objects cannot.
 * ProductsBean stores its price as a string of cents, and getPrice turns it into a formatted
 * amount on each call. The parceled form keeps the raw string.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

public class HmvodProductBean {

    private int code;
    private DataBean data;
    private String mes;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    /**
     * The payload of the response, a plain holder with no parcel support.
     */
    public static class DataBean {

        private int authResult;
        /**
         * Set independently of products; nothing here ties it to the size of the list.
         */
        private int totalCount;
        private List<ProductsBean> products;

        public int getAuthResult() {
            return authResult;
        }

        public void setAuthResult(int authResult) {
            this.authResult = authResult;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        /**
         * One product entry, and the only parcelable type in this response.
         */
        public static class ProductsBean implements Parcelable {

            private String productCode;
            private String price;
            private int canAutoSub;
            private String planId;
            private String explain1;
            private int cycleUnit;
            private int cycleCount;
            private String productCodeApple;
            private String productCodeGoogle;
            private String productName;
            private String productType;
            private String serviceTerm;
            private String serviceTitle;
            /**
             * Selection flag, parceled as a single byte (1 for true, 0 for false).
             */
            private boolean isSelected;

            public String getServiceTitle() {
                return serviceTitle;
            }

            public void setServiceTitle(String serviceTitle) {
                this.serviceTitle = serviceTitle;
            }

            public String getProductCode() {
                return productCode;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public String getPrice() {
                // A null or empty price yields the literal "0" without any formatting.
                if (TextUtils.isEmpty(price)) {
                    return "0";
                } else {
                    // price is stored in cents
                    float num = Float.parseFloat(price);
                    // A default DecimalFormat follows the device's default locale, so the
                    // separators and grouping in the result change with it.
                    DecimalFormat decimalFormat = new DecimalFormat();
                    return decimalFormat.format(num / 100);
                }


            }

            /**
             * Stores the raw cents string. Since getPrice returns the formatted amount, passing
             * its result back here would divide by 100 a second time.
             */
            public void setPrice(String price) {
                this.price = price;
            }

            public int getCanAutoSub() {
                return canAutoSub;
            }

            public void setCanAutoSub(int canAutoSub) {
                this.canAutoSub = canAutoSub;
            }

            public String getPlanId() {
                return planId;
            }

            public void setPlanId(String planId) {
                this.planId = planId;
            }

            public String getExplain1() {
                return explain1;
            }

            public void setExplain1(String explain1) {
                this.explain1 = explain1;
            }

            public int getCycleUnit() {
                return cycleUnit;
            }

            public void setCycleUnit(int cycleUnit) {
                this.cycleUnit = cycleUnit;
            }

            public int getCycleCount() {
                return cycleCount;
            }

            public void setCycleCount(int cycleCount) {
                this.cycleCount = cycleCount;
            }

            public String getProductCodeApple() {
                return productCodeApple;
            }

            public void setProductCodeApple(String productCodeApple) {
                this.productCodeApple = productCodeApple;
            }

            public String getProductCodeGoogle() {
                return productCodeGoogle;
            }

            public void setProductCodeGoogle(String productCodeGoogle) {
                this.productCodeGoogle = productCodeGoogle;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductType() {
                return productType;
            }

            public void setProductType(String productType) {
                this.productType = productType;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public String getServiceTerm() {
                return serviceTerm;
            }

            public void setServiceTerm(String serviceTerm) {
                this.serviceTerm = serviceTerm;
            }

            public ProductsBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The field order here is the parcel layout and must match the constructor below.
                // The price is written raw, not as getPrice formats it, and serviceTerm and
                // serviceTitle come last, after the selection byte.
                dest.writeString(this.productCode);
                dest.writeString(this.price);
                dest.writeInt(this.canAutoSub);
                dest.writeString(this.planId);
                dest.writeString(this.explain1);
                dest.writeInt(this.cycleUnit);
                dest.writeInt(this.cycleCount);
                dest.writeString(this.productCodeApple);
                dest.writeString(this.productCodeGoogle);
                dest.writeString(this.productName);
                dest.writeString(this.productType);
                dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
                dest.writeString(this.serviceTerm);
                dest.writeString(this.serviceTitle);
            }

            protected ProductsBean(Parcel in) {
                this.productCode = in.readString();
                this.price = in.readString();
                this.canAutoSub = in.readInt();
                this.planId = in.readString();
                this.explain1 = in.readString();
                this.cycleUnit = in.readInt();
                this.cycleCount = in.readInt();
                this.productCodeApple = in.readString();
                this.productCodeGoogle = in.readString();
                this.productName = in.readString();
                this.productType = in.readString();
                // Any non-zero byte reads back as selected.
                this.isSelected = in.readByte() != 0;
                this.serviceTerm = in.readString();
                this.serviceTitle = in.readString();
            }

            /**
             * This is the creator Android uses to rebuild a product from a parcel; newArray only
             * allocates the array.
             */
            public static final Creator<ProductsBean> CREATOR = new Creator<ProductsBean>() {
                @Override
                public ProductsBean createFromParcel(Parcel source) {
                    return new ProductsBean(source);
                }

                @Override
                public ProductsBean[] newArray(int size) {
                    return new ProductsBean[size];
                }
            };
        }
    }
}
