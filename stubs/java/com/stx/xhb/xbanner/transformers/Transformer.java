// Stand-in for XBanner: Transformer (page change effects; Default is the plain slide).
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
