/*
 * Draws the current text of an EditText as separate characters spaced across the view, for a
 * digit-code field. The cell count and spacing come from styled attributes. onTextChanged caches
 * the text and its length and redraws, and onDraw lays one glyph per character into the computed
 * cells. Any input type passed in is replaced with TYPE_NULL, and the view asks for focus whenever
 * it is drawn empty.
 */
package com.soldedex.cast.epg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.soldedex.cast.R;

public class PasswordInputView extends EditText {
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int length;
    private String text = "";
    /**
     * Attribute index 5 sets it, with 6 as the default.
     */
    private int digitCount;

    /**
     * Attribute index 9 sets it, defaulting to the dp4 dimension.
     */
    private float spacing; // pixel between characters

    private Context context;
    private Canvas canvas;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        float spacingDefault = this.context.getResources().getDimension(R.dimen.dp4);
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0);
        try {
            digitCount = typeArray.getInt(5, 6);
            spacing = typeArray.getDimension(9, spacingDefault);
        } finally {
            typeArray.recycle();
        }

        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setInputType(int type) {
        // Whatever type is requested, TYPE_NULL is applied instead.
        super.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        int width = getWidth();
        int height = getHeight();

        textPaint.setColor(context.getResources().getColor(R.color.white_05));
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dp14));

        float offsetY = (height ) / 2;
        float textOffsetY = height * 2 / 3;
        // Half a cell width, less dp3: with width 300, spacing 8 and 6 cells, (300 - 40) / 6 / 2
        // is about 21.7 before the dp3 subtraction.
        float offsetX = (width - 5 * spacing) / digitCount / 2;
        offsetX -= context.getResources().getDimensionPixelOffset(R.dimen.dp3);

        char[] chars = text.toCharArray();

        for (int i = 0; i < length; i++) {
            // The x position moves one cell plus one spacing for each character: cell i starts at
            // i * (cellWidth + spacing) + offsetX.
            float left = i * (width - 5 * spacing) / digitCount + offsetX + i * spacing;

            // chars has exactly length entries, because both come from the same text in
            // onTextChanged.
            this.canvas.drawText(String.valueOf(chars[i]), left, textOffsetY, textPaint);
        }

        // Focus is requested on each draw while the text is empty.
        if (length == 0) {
            requestFocus();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);

        // Caches the length and the text for onDraw, then invalidates to redraw.
        length = text.toString().length();
        this.text = text.toString();
        invalidate();
    }
}
