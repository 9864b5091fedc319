/*
 * Plain data holder that ties a page name and a data id to a numeric type and a creation time.
 * Every field is boxed, so any of them can be null, and the no-argument constructor leaves all of
 * them null.
 */
package com.app.alescore.bean;

public class DisableMessage {

    public static final int TYPE_FB_MATCH = 1;
    public static final int TYPE_BK_MATCH = 2;

    private Long _id;
    private String dataId;
    private String page;
    /**
     * Meant to hold TYPE_FB_MATCH (1) or TYPE_BK_MATCH (2), but the setter accepts any value.
     */
    private Integer type;
    private Long createTime;
    public DisableMessage(Long _id, String dataId, String page, Integer type,
            Long createTime) {
        this._id = _id;
        this.dataId = dataId;
        this.page = page;
        this.type = type;
        this.createTime = createTime;
    }
    public DisableMessage() {
    }
    public Long getCreateTime() {
        return this.createTime;
    }
    public String getDataId() {
        return this.dataId;
    }
    public String getPage() {
        return this.page;
    }
    public Integer getType() {
        return this.type;
    }
    public Long get_id() {
        return this._id;
    }
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
    public void setPage(String page) {
        this.page = page;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
}
