/*
 * Holds one match, with its teams, scores, start and end times, channel, program and vod ids, as a
 * row for a multi-type list adapter from the BaseRecyclerViewAdapterHelper library. getItemType
 * returns the type field, and the adapter reads that value to choose the view type of each row.
 * Two type values are defined, TYPE_NEW_DAY and TYPE_OLD_DAY. All other fields are plain storage
 * with no cross-checks, and the time fields are longs whose unit is not fixed here.
 */
package com.soldedex.cast.video.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.soldedex.cast.epg.bean.Programs;

public class StarMatch implements MultiItemEntity {

    private int match_id;
    private int soccer_league_id;
    private String league_name;
    private String league_short_name;
    private StarMatchTeam home_team;
    private StarMatchTeam away_team;
    private int round;
    private String group_name;
    /**
     * Start and end times are independent longs, and nothing requires the end to come after the
     * start.
     */
    private long match_start_time;
    private long match_end_time;
    /**
     * Scores default to 0, so within this class an unset score cannot be told apart from a real
     * score of 0.
     */
    private int home_score;
    private int away_score;
    private SportsChannel channel;
    /**
     * programVO and program have different types from two packages. Each is set and read on its
     * own, and neither is derived from the other.
     */
    private ProgramVO programVO;
    private Programs program;
    /**
     * Both vod ids read 0 until they are set.
     */
    private int recommend_vod_id;
    private int playback_vod_id;
    private long update_time;
    private int type;
    /**
     * These are the values that setType stores and getItemType returns. Because an int field
     * defaults to 0, an instance whose type was never set reads as TYPE_NEW_DAY.
     */
    public static final int TYPE_NEW_DAY = 0;
    public static final int TYPE_OLD_DAY = 1;

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public int getSoccer_league_id() {
        return soccer_league_id;
    }

    public void setSoccer_league_id(int soccer_league_id) {
        this.soccer_league_id = soccer_league_id;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getLeague_short_name() {
        return league_short_name;
    }

    public void setLeague_short_name(String league_short_name) {
        this.league_short_name = league_short_name;
    }

    public StarMatchTeam getHome_team() {
        return home_team;
    }

    public void setHome_team(StarMatchTeam home_team) {
        this.home_team = home_team;
    }

    public StarMatchTeam getAway_team() {
        return away_team;
    }

    public void setAway_team(StarMatchTeam away_team) {
        this.away_team = away_team;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public long getMatch_start_time() {
        return match_start_time;
    }

    public void setMatch_start_time(long match_start_time) {
        this.match_start_time = match_start_time;
    }

    public long getMatch_end_time() {
        return match_end_time;
    }

    public void setMatch_end_time(long match_end_time) {
        this.match_end_time = match_end_time;
    }

    public int getHome_score() {
        return home_score;
    }

    public void setHome_score(int home_score) {
        this.home_score = home_score;
    }

    public int getAway_score() {
        return away_score;
    }

    public void setAway_score(int away_score) {
        this.away_score = away_score;
    }

    public SportsChannel getChannel() {
        return channel;
    }

    public void setChannel(SportsChannel channel) {
        this.channel = channel;
    }

    public int getRecommend_vod_id() {
        return recommend_vod_id;
    }

    public void setRecommend_vod_id(int recommend_vod_id) {
        this.recommend_vod_id = recommend_vod_id;
    }

    public int getPlayback_vod_id() {
        return playback_vod_id;
    }

    public void setPlayback_vod_id(int playback_vod_id) {
        this.playback_vod_id = playback_vod_id;
    }

    public ProgramVO getProgramVO() {
        return programVO;
    }

    public void setProgramVO(ProgramVO programVO) {
        this.programVO = programVO;
    }

    public Programs getProgram() {
        return program;
    }

    public void setProgram(Programs program) {
        this.program = program;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same value as getType, so setType is the only place that decides which view type
     * the adapter uses for this row.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
