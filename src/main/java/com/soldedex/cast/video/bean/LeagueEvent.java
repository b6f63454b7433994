package com.soldedex.cast.video.bean;

/**
 * Posted when a banner switches the league shown by the sports tabs.
 */
public class LeagueEvent {
    private int leagueId;
    private String name;

    public LeagueEvent(int leagueId, String name) {
        this.leagueId = leagueId;
        this.name = name;
    }

    public int getLeagueId() {
        return leagueId;
    }
}
