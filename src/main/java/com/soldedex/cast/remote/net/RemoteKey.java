/*
 * Remote-control keys, each with an integer code from getValue. The codes run 0 to 23 in
 * declaration order, for example APP_KEY_DIGIT1 is 8 and APP_KEY_DIGIT0 is 17. APP_KEY_SYN uses
 * 999, well outside that range.
 */
package com.soldedex.cast.remote.net;

public enum RemoteKey {
    APP_KEY_UP(0),
    APP_KEY_DOWN(1),
    APP_KEY_LEFT(2),
    APP_KEY_RIGHT(3),
    APP_KEY_OK(4),
    APP_KEY_EXIT(5),
    APP_KEY_MENU(6),
    APP_KEY_POWER(7),
    APP_KEY_DIGIT1(8),
    APP_KEY_DIGIT2(9),
    APP_KEY_DIGIT3(10),
    APP_KEY_DIGIT4(11),
    APP_KEY_DIGIT5(12),
    APP_KEY_DIGIT6(13),
    APP_KEY_DIGIT7(14),
    APP_KEY_DIGIT8(15),
    APP_KEY_DIGIT9(16),
    APP_KEY_DIGIT0(17),
    APP_VOLUME_UP(18),
    APP_VOLUME_DOWN(19),
    APP_KEY_MUTE(20),
    APP_KEY_HOME(21),
    APP_KEY_MAGIC(22),
    APP_KEY_DTV(23),
    APP_KEY_SYN(999),
    ;
    private int value;

    RemoteKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
