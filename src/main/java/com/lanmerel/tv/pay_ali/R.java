package com.lanmerel.tv.pay_ali;

public final class R {

    private R() {}

}
