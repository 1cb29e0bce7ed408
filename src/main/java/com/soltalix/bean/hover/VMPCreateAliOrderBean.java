/*
 * Holds the fields of a payment order record: a confirmation key, a balance flag, trade numbers,
 * buyer type, amount, currency, status, signature and time. Every field is a String with a plain
 * getter and setter, so no parsing, range check or signature check happens here. Callers convert
 * amounts, codes and times themselves and must handle null for any field not yet set.
 */
package com.soltalix.bean.hover;

public class VMPCreateAliOrderBean {

    private String user_confirm_key;
    //业务流程是否从用户余额中扣款
    private String wallet;
    //唯一明细账号 （充值订单号/充值反馈单号）
    private String out_trade_no;
    //1 个人、 2 集团、3 直营店、 4 行政供应商、 5 代销店、 6 普通会员、(充值时必填)
    private String buyerType;
    //支付成功对应的金额
    private String transaction_amount;
    // VMP 充值VMP订单号
    private String tid;
    //用户账号应用标识 如： asset （用户账号对应的VMP模块）
    private String pay_apptrade;
    //支付宝交易号
    private String eft_trade_no;
    //返回结果编码类型， 默认：GBK
    private String return_char;
    //返回状态， success
    private String return_status;
    //支付方式
    private String payType;
    //货币 0 人民币；
    private String fee_type;
    //返回验签
    private String sign;
    //秒级时间戳
    private String time;

    public String getUser_confirm_key() {
        return user_confirm_key;
    }

    public void setUser_confirm_key(String user_confirm_key) {
        this.user_confirm_key = user_confirm_key;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getReturn_char() {
        return return_char;
    }

    public void setReturn_char(String return_char) {
        this.return_char = return_char;
    }

    public String getPay_apptrade() {
        return pay_apptrade;
    }

    public void setPay_apptrade(String pay_apptrade) {
        this.pay_apptrade = pay_apptrade;
    }

    public String getTransaction_amount() {
        return transaction_amount;
    }

    public void setTransaction_amount(String transaction_amount) {
        this.transaction_amount = transaction_amount;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEft_trade_no() {
        return eft_trade_no;
    }

    public void setEft_trade_no(String eft_trade_no) {
        this.eft_trade_no = eft_trade_no;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getReturn_status() {
        return return_status;
    }

    public void setReturn_status(String return_status) {
        this.return_status = return_status;
    }

    public String getBuyerType() {
        return buyerType;
    }

    public void setBuyerType(String buyerType) {
        this.buyerType = buyerType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
