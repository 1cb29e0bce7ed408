/*
 * Mutable holder for the target of the comment being typed: a COMMENT_TYPE from
 * RealInputCommentHelper plus a root id, a parent id and a parent user id. Each field starts null
 * and is set on its own; nothing here checks that the ids agree with the type.
 */
package com.soltalix.bean.comment;

import com.soltalix.comp.helper.bottomInputHelper.RealInputCommentHelper;

public class EditTextTagBean {

    private RealInputCommentHelper.COMMENT_TYPE type;
    private String rootId;
    private String parentId;
    private String parUserId;

    public RealInputCommentHelper.COMMENT_TYPE getType() {
        return type;
    }

    public void setType(RealInputCommentHelper.COMMENT_TYPE type) {
        this.type = type;
    }

    public String getRootId() {
        return rootId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParUserId() {
        return parUserId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParUserId(String parUserId) {
        this.parUserId = parUserId;
    }
}
