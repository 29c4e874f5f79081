package mobi.alriro.lib.resource;

import android.graphics.Bitmap;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * A resource with a full-size image next to its icon.
 */
public class WBImageRes extends WBRes {
    protected String imageFileName;
    protected WBRes.LocationType imageType;

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public void setImageType(WBRes.LocationType imageType) {
        this.imageType = imageType;
    }

    /**
     * A new bitmap on each call, decoded from the asset imageFileName when imageType is ASSERT;
     * null otherwise or when the file is empty or missing.
     */
    public Bitmap getLocalImageBitmap() {
        if (imageType == WBRes.LocationType.ASSERT) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
        }
        return null;
    }
}
