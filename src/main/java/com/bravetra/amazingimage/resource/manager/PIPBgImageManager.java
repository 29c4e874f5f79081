/*
 * Holds background-image resources in one shared instance and lets callers set the entry at the
 * front of the list from a touch code between 1 and 8. The list starts empty, so getCount returns
 * 0 until setResListFirst runs with a non-zero code. Only that method adds entries, and it first
 * removes a front entry named bg_1 or bg_3, so the list holds at most one entry.
 */
package com.bravetra.amazingimage.resource.manager;

import android.content.Context;

import com.bravetra.amazingimage.resource.res.BgImageRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class PIPBgImageManager implements WBManager {
    private List<WBRes> resList = new ArrayList<>();
    private Context context;
    /**
     * Created lazily on the first getSingletManager call. The Context given then is kept, and
     * contexts passed on later calls are ignored.
     */
    private static PIPBgImageManager bManager;

    private PIPBgImageManager(Context context) {
        this.context = context;
    }

    public static PIPBgImageManager getSingletManager(Context context) {
        if (bManager == null) {
            bManager = new PIPBgImageManager(context);
        }
        return bManager;
    }

    /**
     * A touch of 0 leaves the list unchanged.
     */
    public void setResListFirst(int touch) {
        if (touch == 0) {
            return;
        } else {
            // Dropping the old front entry first keeps only one entry. A code outside 1 to 8
            // removes it and adds nothing, so the list ends up empty.
            if (!resList.isEmpty()
                    && (resList.get(0).getName().equals("bg_1") || resList.get(0).getName().equals("bg_3"))) {
                resList.remove(0);

            }
            // Example: touch 3 puts "bg_1" at index 0 with icon frame/default.png and image
            // frame/08.jpg. Only code 1 uses the name "bg_3".
            switch (touch) {
                case 1:
                    resList.add(0, initAssetItem("bg_3", "frame/default.png", "1", 0));
                    break;
                case 2:
                    resList.add(0, initAssetItem("bg_1", "frame/default.png", "frame/07.jpg", 0));
                    break;
                case 3:
                    resList.add(0, initAssetItem("bg_1", "frame/default.png", "frame/08.jpg", 0));
                    break;
                case 4:
                    resList.add(0, initAssetItem("bg_1", "frame/default.png", "frame/06.jpg", 0));
                    break;
                case 5:
                    resList.add(0, initAssetItem("bg_1", "frame/default.png", "frame/09.jpg", 0));
                    break;
                case 6:
                    resList.add(0, initAssetItem("bg_1", "frame/default.png", "frame/10.jpg", 0));
                    break;
                case 7:
                    resList.add(0, initAssetItem("bg_1", "frame/default.png", "frame/20.jpg", 0));
                    break;
                case 8:
                    resList.add(0, initAssetItem("bg_1", "frame/default.png", "frame/22.jpg", 0));
                    break;
            }
        }
    }


    /**
     * Icon and image are both read from assets. The flag is stored as given; every call here
     * passes 0.
     */
    protected BgImageRes initAssetItem(String name, String iconPath,
                                         String imagePath, int flag) {
        BgImageRes res = new BgImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(iconPath);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imagePath);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setFlag(flag);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public boolean isRes(String name) {
        // Always returns false, whatever name is passed.
        return false;
    }


    @Override
    public WBRes getRes(String name) {
        WBRes res = null;
        // Returns the first entry whose name equals name, or null. A null name throws
        // NullPointerException from compareTo.
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

}
