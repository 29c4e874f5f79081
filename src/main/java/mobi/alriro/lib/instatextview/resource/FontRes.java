package mobi.alriro.lib.instatextview.resource;

import android.content.Context;
import android.graphics.Typeface;

import mobi.alriro.lib.resource.WBRes;

/**
 * One font offered by the text editor: a font file in the assets, loaded as a Typeface.
 */
public class FontRes extends WBRes {
    private String fontFileName;

    public void setFontFileName(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    public Typeface getFontTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), fontFileName);
    }
}
