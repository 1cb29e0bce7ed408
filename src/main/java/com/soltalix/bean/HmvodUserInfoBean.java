/*
 * The user's tickets value and expiry date, kept as the raw strings HmvodUserInfoHandler reads
 * from the tickets and expireDate tags.
 */
package com.soltalix.bean;

public class HmvodUserInfoBean {

    private String tickets;
    private String expireDate;

    public String getTickets() {
        return tickets;
    }

    public void setTickets(String tickets) {
        this.tickets = tickets;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
