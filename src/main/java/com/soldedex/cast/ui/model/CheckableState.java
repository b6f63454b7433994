/*
 * Standalone checked flag implementing Android's Checkable, so a model item can hold check state
 * without a view; it starts unchecked.
 */
package com.soldedex.cast.ui.model;

import android.widget.Checkable;

public class CheckableState implements Checkable {
    private boolean checked = false;
    private boolean dirty = false;

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        this.checked = !this.checked;
    }

}
