package com.lanmerel.tv.pay;

public final class R {
    private R() {

    }
}
