/*
 * Numbered notice kinds for BroadcastServlet, with getTypeByValue turning a received code back
 * into a constant.
 */
package com.soldedex.cast.ui.broadcast;

public enum BroadcastType{
    BORADCAST_SCREEN_ON(0),
    BORADCAST_SCREEN_OFF(1),
    BORADCAST_INSTALL_SUCCESS(2),//安装成功
    BORADCAST_APP_ICON_SAVE_SUCCESS(3),//App图标保存成功
    BORADCAST_APP_REFRESH(4),//刷新应用程序数据
    /**
     * Sentinel with value Short.MAX_VALUE, returned by getTypeByValue for any code it does not
     * know.
     */
    BORADCAST__MAX_DISTANCE(Short.MAX_VALUE);
    private int value;

    BroadcastType(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
    public static BroadcastType getTypeByValue(int value){
        // Starts as the sentinel, so any code other than 0–4 (for example -1, or 32767 itself)
        // falls through the switch and returns it.
        BroadcastType type = BORADCAST__MAX_DISTANCE;
        switch (value){
            case 0:
                type = BORADCAST_SCREEN_ON;
                break;
            case 1:
                type = BORADCAST_SCREEN_OFF;
                break;
            case 2:
                type = BORADCAST_INSTALL_SUCCESS;
                break;
            case 3:
                type = BORADCAST_APP_ICON_SAVE_SUCCESS;
                break;
            case 4:
                type = BORADCAST_APP_REFRESH;
                break;
            default:
                break;
        }
        return type;
    }
}
