/*
 * Plain data holder for one viewed league in a given language: id, name, logo, view time and sport
 * type, plus a count. Neither constructor sets count, so it only changes through setCount.
 */
package com.app.alescore.bean;

public class LeagueHistory {

    /**
     * Sport codes for type: 0 for football, 1 for basketball.
     */
    public static final int TYPE_FOOTBALL = 0;
    public static final int TYPE_BASKETBALL = 1;

    private Long _id;
    private String language;

    private Long leagueId;
    private String leagueName;
    private String leagueLogo;
    //浏览的时间
    private Long viewTime;
    private Integer type;

    /**
     * Primitive, unlike the other fields, so it reads 0 rather than null when it was never set.
     */
    private int count;

    /**
     * The type comes first, ahead of _id. Because type is Integer and _id is Long, passing
     * non-null values in swapped order fails to compile instead of silently swapping them.
     */
    public LeagueHistory(Integer type, Long _id, String language, Long leagueId,
            String leagueName, String leagueLogo, Long viewTime) {
        this.type = type;
        this._id = _id;
        this.language = language;
        this.leagueId = leagueId;
        this.leagueName = leagueName;
        this.leagueLogo = leagueLogo;
        this.viewTime = viewTime;
    }
    public LeagueHistory() {
    }
    public int getCount() {
        return count;
    }
    public String getLanguage() {
        return language;
    }
    public Long getLeagueId() {
        return leagueId;
    }
    public String getLeagueLogo() {
        return leagueLogo;
    }
    public String getLeagueName() {
        return leagueName;
    }
    public Integer getType() {
        return type;
    }
    public Long getViewTime() {
        return viewTime;
    }
    public Long get_id() {
        return _id;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public void setLeagueId(Long leagueId) {
        this.leagueId = leagueId;
    }
    public void setLeagueLogo(String leagueLogo) {
        this.leagueLogo = leagueLogo;
    }
    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public void setViewTime(Long viewTime) {
        this.viewTime = viewTime;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }



}
