/*
 * Plain data holder for one match entry of a given user, carrying the match id, a sport type, an
 * ordering value and a time. Every field is a boxed Long or Integer that stays null under the
 * no-argument constructor.
 */
package com.app.alescore.bean;

public class FloatMatch {

    /**
     * These codes start at 0 for football. In DisableMessage, football matches are 1 and
     * basketball matches 2, so the two type fields can't be compared directly.
     */
    public static final int TYPE_FOOTBALL = 0;
    public static final int TYPE_BASKETBALL = 1;

    private Long _id;

    private Long matchId;
    private Integer type;
    //排序
    private Long sortIndex;
    private Long floatTime;
    //该字段区分用户
    private Long userId;
    public FloatMatch(Long _id, Long matchId, Integer type, Long sortIndex,
            Long floatTime, Long userId) {
        this._id = _id;
        this.matchId = matchId;
        this.type = type;
        this.sortIndex = sortIndex;
        this.floatTime = floatTime;
        this.userId = userId;
    }
    public FloatMatch() {
    }
    public Long getFloatTime() {
        return this.floatTime;
    }
    public Long getMatchId() {
        return this.matchId;
    }
    public Long getSortIndex() {
        return this.sortIndex;
    }
    public Integer getType() {
        return this.type;
    }
    public Long getUserId() {
        return this.userId;
    }
    public Long get_id() {
        return this._id;
    }
    public void setFloatTime(Long floatTime) {
        this.floatTime = floatTime;
    }
    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }
    public void setSortIndex(Long sortIndex) {
        this.sortIndex = sortIndex;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
}
