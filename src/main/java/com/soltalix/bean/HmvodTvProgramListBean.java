/*
 * Holds the programLocal list of HmvodTvProgramItemBean episodes; setProgramLocal requires an
 * ArrayList while getProgramLocal returns a List.
 */
package com.soltalix.bean;

import java.util.ArrayList;
import java.util.List;

public class HmvodTvProgramListBean {

    private List<HmvodTvProgramItemBean> programLocal;

    public List<HmvodTvProgramItemBean> getProgramLocal() {
        return programLocal;
    }

    public void setProgramLocal(ArrayList<HmvodTvProgramItemBean> programLocal) {
        this.programLocal = programLocal;
    }
}
