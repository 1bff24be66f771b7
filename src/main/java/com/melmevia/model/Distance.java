/*
 * Holds one distance option as nullable boxed fields, built empty, with only an id, or with id,
 * maxAway, awayDes and AwayName in that order.
 */
package com.melmevia.model;

public class Distance {

    private Long id;
    private Integer maxAway;
    private String awayDes;
    private String AwayName;

    public Distance() {
    }

    public Distance(Long id) {
        this.id = id;
    }

    /**
     * Arguments bind by position, so swapping the two string parameters would silently store each
     * in the other's field.
     */
    public Distance(Long id, Integer maxAway, String awayDes, String AwayName) {
        this.id = id;
        this.maxAway = maxAway;
        this.awayDes = awayDes;
        this.AwayName = AwayName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMaxAway() {
        return maxAway;
    }

    public void setMaxAway(Integer maxAway) {
        this.maxAway = maxAway;
    }

    public String getAwayDes() {
        return awayDes;
    }

    public void setAwayDes(String awayDes) {
        this.awayDes = awayDes;
    }

    public String getAwayName() {
        return AwayName;
    }

    public void setAwayName(String AwayName) {
        this.AwayName = AwayName;
    }

}
