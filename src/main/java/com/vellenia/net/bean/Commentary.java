/*
 * Plain holder for one comment or message; id has only a getter, while productId has only a
 * setter.
 */
package com.vellenia.net.bean;

/**
 * 评论或留言。refId 为所评论对象的 ID，type 0 为应用评论，1 为留言
 */
public class Commentary {
    private String id;
    private String refId;
    /**
     * type is text, so compare it with "0" or "1", not with the ints.
     */
    private String type;
    private String content;
    private String productId;

    public String getId() {
        return id;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
