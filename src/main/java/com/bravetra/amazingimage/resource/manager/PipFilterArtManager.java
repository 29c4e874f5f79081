/*
 * Keeps one shared, fixed catalogue of 27 GPU filter presets, built in the constructor with the
 * first Context passed to getSingletManager. Each entry pairs an internal name with a
 * GPUFilterType and a white caption, and its icon location is marked FILTERED rather than pointing
 * to an asset file. Callers read entries by position or by name through WBManager. dispose
 * releases each entry's own resources but leaves the entries in the list.
 */
package com.bravetra.amazingimage.resource.manager;

import android.content.Context;
import android.graphics.Color;

import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class PipFilterArtManager implements WBManager {
    /**
     * List order is display order, and names do not follow it: position 1 is "f19" and position 6
     * is "f1". Find entries by name rather than working out an index from the name.
     */
    private List<PipGPUFilterRes> resList = new ArrayList<PipGPUFilterRes>();
    private Context mContext;
    private static PipFilterArtManager bManager;
    private String strValue;

    private PipFilterArtManager(Context context) {
        this.mContext = context;
        // Position 0 is the unfiltered "ORIGINAL" entry.
        resList.add(initAssetItem("f0", GPUFilterType.NOFILTER, "ORIGINAL"));
        resList.add(initAssetItem("f19", GPUFilterType.LOOKUP_01, "A1"));
        resList.add(initAssetItem("f21", GPUFilterType.LOOKUP_03, "A2"));
        resList.add(initAssetItem("f23", GPUFilterType.LOOKUP_05, "A3"));
        resList.add(initAssetItem("f24", GPUFilterType.LOOKUP_12, "A4"));
        resList.add(initAssetItem("f25", GPUFilterType.LOOKUP_14, "A5"));
        resList.add(initAssetItem("f1", GPUFilterType.TONE_YOUNG, "YOUNG"));
        resList.add(initAssetItem("f2", GPUFilterType.TONE_WARM, "WARM"));
        resList.add(initAssetItem("f3", GPUFilterType.TONE_NATURAL, "NATURAL"));
        resList.add(initAssetItem("f4", GPUFilterType.TONE_ROMANCE, "ROMANCE"));
        resList.add(initAssetItem("f5", GPUFilterType.TONE_PURE, "PURE"));
        resList.add(initAssetItem("f6", GPUFilterType.TONE_TIME, "TIME"));
        resList.add(initAssetItem("f7", GPUFilterType.TONE_MORNING, "MORNING"));
        resList.add(initAssetItem("f8", GPUFilterType.TONE_ONCE, "ONCE"));
        resList.add(initAssetItem("f9", GPUFilterType.TONE_CUPCAKE, "CUPCAKE"));
        resList.add(initAssetItem("f10", GPUFilterType.TONE_FROYO, "FROYO"));
        resList.add(initAssetItem("f11", GPUFilterType.TONE_ECLAIR, "ECLAIR"));
        resList.add(initAssetItem("f12", GPUFilterType.TONE_APPLE, "APPLE"));
        resList.add(initAssetItem("f13", GPUFilterType.TONE_CHERRY, "CHERRY"));
        resList.add(initAssetItem("f14", GPUFilterType.TONE_COCONUT, "COCONUT"));
        resList.add(initAssetItem("f15", GPUFilterType.TONE_PINK, "PINK"));
        resList.add(initAssetItem("f16", GPUFilterType.TONE_YELLOW, "YELLOW"));
        resList.add(initAssetItem("f17", GPUFilterType.TONE_HULK, "HULK"));
        resList.add(initAssetItem("f18", GPUFilterType.TONE_BLUE, "BLUE"));
        resList.add(initAssetItem("f26", GPUFilterType.Y1978, "1978"));
        resList.add(initAssetItem("f27", GPUFilterType.ALONE, "ALONE"));
        resList.add(initAssetItem("f28", GPUFilterType.DREAM, "DREAM"));
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static PipFilterArtManager getSingletManager(Context context) {
        if (bManager == null) {
            bManager = new PipFilterArtManager(context);
        }
        return bManager;
    }

    /**
     * No icon or image file path is set. Only the filter type and a white caption, with showing
     * turned on, are set.
     */
    protected PipGPUFilterRes initAssetItem(String name, GPUFilterType type,
                                              String showText) {
        PipGPUFilterRes res = new PipGPUFilterRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconType(WBRes.LocationType.FILTERED);
        res.setFilterType(type);
        res.setIsShowText(true);
        res.setTextColor(Color.WHITE);
        res.setShowText(showText);
        return res;
    }

    @Override
    public boolean isRes(String s) {
        // Always returns false.
        return false;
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


    /**
     * Each entry's dispose is called, but the list and the shared instance are kept, so later
     * getRes calls still return the same disposed objects.
     */
    public void dispose() {
        if (resList != null) {
            for (PipGPUFilterRes res : resList) {
                res.dispose();
            }
        }
    }

}
