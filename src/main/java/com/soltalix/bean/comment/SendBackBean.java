/*
 * Holds a reply whose data carries a comment id, the typed content and two ints, type and where.
 * commentId can only be read, while type and where can only be written here; inputContent has both
 * a getter and a setter.
 */
package com.soltalix.bean.comment;

public class SendBackBean {

    private SendBackData data;

    public SendBackData getData() {
        return data;
    }

    public static class SendBackData {

        private String commentId;
        private String inputContent;
        private int type;
        private int where;

        public String getCommentId() {
            return commentId;
        }

        public String getInputContent() {
            return inputContent;
        }

        public void setInputContent(String inputContent) {
            this.inputContent = inputContent;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWhere(int where) {
            this.where = where;
        }
    }
}
