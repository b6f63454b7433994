package com.soldedex.cast.video.bean;

/**
 * A team's row in a group-stage table.
 */
public class TeamRankings {
    private TeamBean team;
    private int played;
    private int won;
    private int draw;
    private int lost;
    private int goalDiff;
    private int points;

    public TeamBean getTeam() {
        return team;
    }

    public int getPlayed() {
        return played;
    }

    public int getWon() {
        return won;
    }

    public int getDraw() {
        return draw;
    }

    public int getLost() {
        return lost;
    }

    public int getGoalDiff() {
        return goalDiff;
    }

    public int getPoints() {
        return points;
    }

    public static class TeamBean {
        private String name;
        private String logoUrl;

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
