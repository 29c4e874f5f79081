package mobi.alriro.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * A named resource (brush, background, filter, sticker, font) with an icon and a label. The icon
 * is an asset file when its type is ASSERT; FILTERED icons are made by subclasses.
 */
public class WBRes {

    /** Where an icon or image comes from: an asset file, or a filtered source bitmap. */
    public enum LocationType {
        ASSERT, FILTERED
    }

    protected Context context;
    protected boolean asyncIcon;
    private String name;
    private String iconFileName;
    private LocationType iconType;
    private int iconID;
    private boolean isShowText;
    private int textColor;
    private String showText;

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return showText;
    }

    public String getType() {
        return "WBRes";
    }

    /**
     * A new bitmap on each call (callers recycle it): the asset icon for ASSERT, otherwise null.
     */
    public Bitmap getIconBitmap() {
        if (iconType == LocationType.ASSERT) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
        }
        return null;
    }

    /** Hands getIconBitmap() straight to the listener; filter resources deliver theirs later. */
    public void getAsyncIconBitmap(WBAsyncPostIconListener listener) {
        listener.postIcon(getIconBitmap());
    }
}
