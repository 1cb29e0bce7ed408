/*
 * Holds a code plus a list of pay options, each a payPlatform int and a checked flag. Only checked
 * can be set, which lets a caller mark the chosen option. Nothing here keeps to one checked
 * option, so that rule belongs to whoever calls setChecked.
 */
package com.soltalix.bean.hover;

import java.util.List;

public class PayTypeBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PayListBean> payList;

        public List<PayListBean> getPayList() {
            return payList;
        }

        public static class PayListBean {

            private int payPlatform;
            private boolean checked;

            public int getPayPlatform() {
                return payPlatform;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
