/*
 * An EditText that keeps the IME's editor action on the enter key. It lets the base class build
 * the InputConnection and fill EditorInfo, then clears the no-enter-action flag.
 */
package com.soldedex.cast.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ActionEditText extends EditText {
    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The flag must be cleared after super returns, because super fills outAttrs and would
        // otherwise set its own imeOptions over the change.
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // Let the IME show the editor action on the enter key
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }
}
