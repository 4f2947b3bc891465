/*
 * Touch handling for a TextView that tracks which HighlightClickableSpan is under the finger. On
 * down it marks that span selected and selects its text. On move it drops the press if the finger
 * leaves the span. On any other action it clears the state, and it hands the event to
 * LinkMovementMethod only if a span is still pressed. pressedSpan carries the span from one event
 * to the next, so the events of a gesture must arrive in order.
 */
package clickspan;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for a TextView that highlights the pressed HighlightClickableSpan and deals with selection.
 */
public final class LinkTouchMovementMethod extends LinkMovementMethod {

    public HighlightClickableSpan pressedSpan;

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by subtracting padding and adding
            // scroll. For example, a touch at x=50 with 10 px left padding and 20 px horizontal
            // scroll gives 50-10+20=60.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            HighlightClickableSpan[] spans = buffer.getSpans(off, off,
                    HighlightClickableSpan.class);

            // Only the first span found at the offset is used. A touch outside every span leaves
            // pressedSpan null.
            pressedSpan = spans.length > 0 ? spans[0] : null;
            if (pressedSpan != null) {
                pressedSpan.selected = true;
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            HighlightClickableSpan[] spans = buffer.getSpans(off, off,
                    HighlightClickableSpan.class);
            HighlightClickableSpan currentSpan = spans.length > 0 ? spans[0] : null;

            // Moving within the same span keeps it pressed. Once the press is dropped, returning
            // to the span does not select it again, because only ACTION_DOWN sets pressedSpan.
            if (pressedSpan != null && currentSpan != pressedSpan) {
                pressedSpan.selected = false;
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }

        } else {

            if (pressedSpan != null) {
                pressedSpan.selected = false;
                // LinkMovementMethod's up handling is what clicks the span, so a press dropped
                // during a move produces no click.
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);

        }
        // Returning true consumes every touch event, including those outside any span.
        return true;
    }
}
