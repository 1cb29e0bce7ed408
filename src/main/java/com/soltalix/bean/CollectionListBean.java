package com.soltalix.bean;

/**
 * Reply with a boolean resultNum and a collectUsers string, both read only.
 */
public class CollectionListBean {

    private boolean resultNum;
    private String collectUsers;

    public boolean getResultNum() {
        return resultNum;
    }

    public String getCollectUsers() {
        return collectUsers;
    }
}
