package clickspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Highlight color support for ClickableSpan.
 */
public abstract class HighlightClickableSpan extends ClickableSpan {

    public final int normalColor;

    public final int selectedColor;

    // toggled by LinkTouchMovementMethod while the span is pressed
    public boolean selected;

    /**
     * Constructs a {@link HighlightClickableSpan} object with normal state color and selected state color.
     *
     * @param normalColor text color in normal state
     * @param selectedColor text color in selected state
     */
    public HighlightClickableSpan(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    /**
     * This method is final, please do application logic in {@link #onClick(View)}.
     */
    @Override
    public final void updateDrawState(TextPaint ds) {
        // A null paint is skipped entirely, so neither the color nor the underline is changed.
        if (ds != null) {
            super.updateDrawState(ds);
            // The super call sets the link color and underline first. These two lines must run
            // after it so the state color wins and text is never underlined.
            ds.setColor(selected ? selectedColor : normalColor);
            ds.setUnderlineText(false);
        }
    }

}
