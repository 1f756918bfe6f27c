/* Stand-in for the WaitingDots library's DotsTextView: a small working replacement with only the members this app calls. */
package pl.tajchert.waitingdots;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView ending in three dots that appear one after another while started. Hidden dots are
 * drawn transparent, so the text keeps its width.
 */
public class DotsTextView extends TextView {

    private static final long STEP = 300;

    private CharSequence original;
    private String base = "";
    private int shown;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            shown = (shown + 1) % 4;
            render();
            postDelayed(this, STEP);
        }
    };

    public DotsTextView(Context context) {
        super(context);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        original = getText();
        String text = original == null ? "" : original.toString();
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '.') {
            end--;
        }
        base = text.substring(0, end);
        shown = 0;
        render();
        removeCallbacks(step);
        postDelayed(step, STEP);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        removeCallbacks(step);
        setText(original);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(step);
            postDelayed(step, STEP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    /**
     * Unlike the WaitingDots library, whose three dots keep jumping up and down in turn, this stub
     * does not move the dots; it only changes how many of them are opaque every STEP milliseconds.
     */
    private void render() {
        SpannableString text = new SpannableString(base + "...");
        if (shown < 3) {
            text.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), base.length() + shown,
                    text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
