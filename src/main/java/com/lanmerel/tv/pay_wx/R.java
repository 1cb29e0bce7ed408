package com.lanmerel.tv.pay_wx;

public final class R {
    private R() {
    }
}
