/*
 * Gamepad keys, each with an integer code from getValue: 0 to 19 in declaration order.
 * JOY_KEY_ROLL_MAX_DISTANCE instead carries 0x7FFF, the largest signed 16-bit value, so it stands
 * apart from the key codes.
 */
package com.soldedex.cast.remote.net;

public enum JoyKey {
    JOY_KEY_UP(0),
    JOY_KEY_DOWN(1),
    JOY_KEY_LEFT(2),
    JOY_KEY_RIGHT(3),
    JOY_KEY_X(4),
    JOY_KEY_Y(5),
    JOY_KEY_A(6),
    JOY_KEY_B(7),
    JOY_KEY_SELECT(8),
    JOY_KEY_START(9),
    JOY_KEY_HOME(10),
    JOY_KEY_R1(11),
    JOY_KEY_R2(12),
    JOY_KEY_L1(13),
    JOY_KEY_L2(14),
    JOY_KEY_BACK(15),
    JOY_KEY_MENU(16),
    JOY_KEY_ROLL1(17),
    JOY_KEY_ROLL2(18),
    JOY_KEY_MOUSE(19),
    JOY_KEY_ROLL_MAX_DISTANCE(0x7FFF),
    ;
    private int value;

    JoyKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
