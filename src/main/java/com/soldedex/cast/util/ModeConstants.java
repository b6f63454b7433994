package com.soldedex.cast.util;

import com.soldedex.cast.mode.RemoteMode;

/**
 * Mode values kept as plain ints.
 */
public class ModeConstants {
    /** 默认遥控模式（模拟遥控器） */
    public static final int DEFAULT_MODE = RemoteMode.SIMULATE_MODE.getValue();
}
