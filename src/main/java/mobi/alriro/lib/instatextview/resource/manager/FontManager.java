/*
 * Builds a fixed, ordered list of six font resources, each with a display name and an asset font
 * path, and serves it through the WBManager lookups. Positions follow the order of the
 * constructor's add calls, so index 0 is "Sans", index 4 is "CondensedBold" and index 5 is "Mono".
 * Name lookup is a linear, case-sensitive scan that returns the first match or null, and isRes
 * turns that null into false.
 */
package mobi.alriro.lib.instatextview.resource.manager;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.instatextview.resource.FontRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * The catalogue of fonts offered in the text editor, in the order of InstaTextView's typeface
 * list. Index 4 is the app-wide text font.
 */
public class FontManager implements WBManager {
    private List<FontRes> resList = new ArrayList<FontRes>();

    public FontManager() {
        resList.add(initAssetItem("Sans", "fonts/sans.ttf"));
        resList.add(initAssetItem("SansBold", "fonts/sans_bold.ttf"));
        resList.add(initAssetItem("Serif", "fonts/serif.ttf"));
        resList.add(initAssetItem("SerifItalic", "fonts/serif_italic.ttf"));
        resList.add(initAssetItem("CondensedBold", "fonts/condensed_bold.ttf"));
        resList.add(initAssetItem("Mono", "fonts/mono.ttf"));
    }

    /**
     * Only the name and font file are set; context and the icon fields stay at their defaults.
     */
    protected FontRes initAssetItem(String name, String fontFileName) {
        FontRes item = new FontRes();
        item.setName(name);
        item.setFontFileName(fontFileName);
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // A position outside 0 to 5 throws IndexOutOfBoundsException from the list.
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        for (FontRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
