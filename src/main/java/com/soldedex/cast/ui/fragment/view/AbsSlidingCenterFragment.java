package com.soldedex.cast.ui.fragment.view;

import android.support.v4.app.Fragment;

/**
 * Base of the pages shown in the center of the sliding menu. The menu itself is shared through a
 * static reference that SlideFragment sets when its view is created and clears in onDestroy.
 */
public abstract class AbsSlidingCenterFragment extends Fragment {

    private static SlidingMenu slidingMenu;

    public static void setSlidingMenu(SlidingMenu menu) {
        slidingMenu = menu;
    }

    /**
     * Slides the center view back over the left menu.
     */
    public static void closeSlidingMenu() {
        if (slidingMenu != null) {
            slidingMenu.closeMenu();
        }
    }

    /**
     * Puts the center view back in place at once, without animation.
     */
    public static void resetSlidingState() {
        if (slidingMenu != null) {
            slidingMenu.resetMenu();
        }
    }

    public static void d() {
        closeSlidingMenu();
    }

    /**
     * The navigation button of a center page: opens the left menu, or closes it when it is open.
     */
    public void goBack() {
        if (slidingMenu == null) {
            return;
        }
        if (slidingMenu.isMenuOpen()) {
            slidingMenu.closeMenu();
        } else {
            slidingMenu.openMenu();
        }
    }
}
