/*
 * Defines the four remote-control modes, each tied to an int value. It maps between those ints,
 * the modes and the fragment that shows each mode. getModeByValue turns a stored int back into a
 * mode, and getRemoteAreaFragment builds a fragment for it.
 */
package com.soldedex.cast.mode;

import com.soldedex.cast.ui.fragment.AbsRemoteAreaFragment;
import com.soldedex.cast.ui.fragment.FlyingRemoteFragment;
import com.soldedex.cast.ui.fragment.GuestureRemoteFragment;
import com.soldedex.cast.ui.fragment.SimulateGameFragment;
import com.soldedex.cast.ui.fragment.SimulateRemoteFragment;

public enum  RemoteMode {
    SIMULATE_MODE(0),
    GESTURE_MODE(1),
    FLYING_REMOTE(2),
    GAME_MODE(3);

    private int value;

    RemoteMode(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static RemoteMode getModeByValue( int cValue )
    {
        // A value outside 0 to 3 matches no case and keeps this start value, so 7 gives
        // SIMULATE_MODE.
        RemoteMode mode = SIMULATE_MODE;
        switch(cValue){
            case 0:
                mode = SIMULATE_MODE;
                break;
            case 1:
                mode = GESTURE_MODE;
                break;
            case 2:
                mode = FLYING_REMOTE;
                break;
            case 3:
                mode = GAME_MODE;
                break;

        }
        return mode;
    }

    /**
     * Each call builds a new fragment instance. A null mode makes the enum switch throw
     * NullPointerException before any case is reached.
     */
    public static AbsRemoteAreaFragment getRemoteAreaFragment(RemoteMode  mode){
        AbsRemoteAreaFragment fragment;
        switch (mode){
            // default shares the SIMULATE_MODE branch, so an unmatched mode also gets the simulate
            // fragment.
            default:
            case SIMULATE_MODE:
                fragment = new SimulateRemoteFragment();
                break;
            case GAME_MODE:

                fragment = new SimulateGameFragment();
                break;
            case GESTURE_MODE:

                fragment = new GuestureRemoteFragment();
                break;
            case FLYING_REMOTE:

                fragment = new FlyingRemoteFragment();
                break;
        }
        return fragment;
    }

    public static RemoteMode getDefaultValue(){
        return SIMULATE_MODE;
    }

}
