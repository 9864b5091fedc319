/*
 * Plain data holder for one search entry: the searched text, its language, the time of the search
 * and a sport type. The boxed fields stay null under the no-argument constructor.
 */
package com.app.alescore.bean;

public class SearchLeagueHistory {

    public static final int TYPE_FOOTBALL = 0;
    public static final int TYPE_BASKETBALL = 1;

    private Long _id;
    private String language;

    private String content;
    private Long searchTime;
    /**
     * 0 for football and 1 for basketball, as the constants above define; the setter does not
     * check the range.
     */
    private Integer type;

    /**
     * The type comes before _id here, out of field order.
     */
    public SearchLeagueHistory(Integer type, Long _id, String language,
            String content, Long searchTime) {
        this.type = type;
        this._id = _id;
        this.language = language;
        this.content = content;
        this.searchTime = searchTime;
    }

    public SearchLeagueHistory() {
    }

    public String getContent() {
        return this.content;
    }

    public String getLanguage() {
        return this.language;
    }

    public Long getSearchTime() {
        return this.searchTime;
    }

    public Integer getType() {
        return this.type;
    }

    public Long get_id() {
        return this._id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSearchTime(Long searchTime) {
        this.searchTime = searchTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }



}
