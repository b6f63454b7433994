/*
 * Groups a league id and a group name with the TeamRankings list for that group. Fields are read
 * and replaced only through plain accessors, and teamRankings stays null until it is set.
 */
package com.soldedex.cast.video.bean;

import java.util.List;

public class SportGroupStage {
    private int leagueId;
    private String groupName;
    private List<TeamRankings> teamRankings;

    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<TeamRankings> getTeamRankings() {
        return teamRankings;
    }

    public void setTeamRankings(List<TeamRankings> teamRankings) {
        this.teamRankings = teamRankings;
    }
}
