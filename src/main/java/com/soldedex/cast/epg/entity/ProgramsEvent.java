package com.soldedex.cast.epg.entity;

import com.soldedex.cast.epg.bean.Programs;

/**
 * The play icon of a programme row was tapped.
 */
public class ProgramsEvent {
    private Programs program;

    public ProgramsEvent(Programs program) {
        this.program = program;
    }
}
