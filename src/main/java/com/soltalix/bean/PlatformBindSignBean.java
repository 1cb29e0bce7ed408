/*
 * Records whether the account is bound to a third-party platform, along with that platform's type
 * and id. platformType can be set but is not read back in this class.
 */
package com.soltalix.bean;

public class PlatformBindSignBean {

    private String platformType;
    private String platformId;
    private boolean bind;

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
