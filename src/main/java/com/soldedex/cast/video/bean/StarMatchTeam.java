package com.soldedex.cast.video.bean;

/**
 * A team of a match.
 */
public class StarMatchTeam {
    private String display_name;
    private String logo_url;

    public String getDisplay_name() {
        return display_name;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
