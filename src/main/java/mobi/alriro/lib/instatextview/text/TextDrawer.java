package mobi.alriro.lib.instatextview.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text and its style (typeface, colour, size) that measures and draws itself, one row per line.
 * A text sticker keeps its drawer, so the editor can reopen and change it.
 */
public class TextDrawer {
    private String text;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Margin around the text, so the shadow and slanted glyphs are not cut off. */
    private int padding;

    public TextDrawer(Context context, String text) {
        this.text = text;
        paint.setColor(Color.WHITE);
        paint.setTextSize(36 * context.getResources().getDisplayMetrics().density);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        padding = (int) (paint.getTextSize() / 4);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public int getWidth() {
        float width = 0;
        for (String line : text.split("\n")) {
            width = Math.max(width, paint.measureText(line));
        }
        return (int) Math.ceil(width) + 2 * padding;
    }

    public int getHeight() {
        return (int) Math.ceil(text.split("\n").length * paint.getFontSpacing()) + 2 * padding;
    }

    /** Draws the lines from the canvas origin, within getWidth() x getHeight(). */
    public void draw(Canvas canvas) {
        float y = padding - paint.ascent();
        for (String line : text.split("\n")) {
            canvas.drawText(line, padding, y, paint);
            y += paint.getFontSpacing();
        }
    }
}
