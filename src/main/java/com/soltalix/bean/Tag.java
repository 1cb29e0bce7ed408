package com.soltalix.bean;

import java.io.Serializable;

/**
 * A tag of an element. Serializable, as ElementBean writes its tags with Parcel.writeList.
 */
public class Tag implements Serializable {

    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
