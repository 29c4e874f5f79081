/*
 * Builds a list of light-leak resources from the app's assets when constructed, pairing each file
 * under lightleaks/images with the file at the same position under lightleaks/icons and giving
 * every entry the BLEND_SCREEN filter type. The list is then served through the WBManager lookups
 * by index or name, plus a random pick.
 */
package com.bravetra.amazingimage.resource.manager;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class LightLeakManager implements WBManager {
    /**
     * Filled once by initResource in the constructor and kept in listing order, so index i holds
     * the entry named "L" + (i + 1).
     */
    List<WBRes> mResList = new ArrayList<>();
    private Context mContext;

    public LightLeakManager(Context mContext) {
        this.mContext = mContext;
        initResource();
    }

    public void initResource() {

        try {

            // Serves as both the icon array index and the stored icon ID. The icons folder must
            // list at least as many files as the images folder, or list_icon[iconId] throws
            // ArrayIndexOutOfBoundsException.
            int iconId = 0;
            String[] list_image = mContext.getAssets().list("lightleaks/images");
            String[] list_icon = mContext.getAssets().list("lightleaks/icons");


            for (String nameImage : list_image) {
                // For the first image iconId is 0, so the entry is named "L1", takes the first
                // listed icon and gets icon ID 0.
                WBRes res = initRes(mContext, "L" + (iconId + 1), "lightleaks/icons/" + list_icon[iconId],
                        "lightleaks/images/" + nameImage, GPUFilterType.BLEND_SCREEN);
                res.setIconID(iconId);
                mResList.add(res);
                iconId = iconId + 1;
            }


        } catch (IOException e) {
            // If listing fails the exception is only printed, and the list stays empty or partly
            // filled.
            e.printStackTrace();
        }
    }

    public WBRes getRandomRes() {
        Random random = new Random();
        // The list must not be empty, because Random.nextInt(0) throws IllegalArgumentException.
        // For size n it returns a value from 0 to n-1.
        int index = random.nextInt(mResList.size());
        if (index >= mResList.size() || index < 0) {
            return mResList.get(0);
        } else {
            return mResList.get(index);
        }
    }

    @Override
    public boolean isRes(String s) {
        // Linear search for an exact name match; a null s throws NullPointerException from
        // compareTo.
        for (int i = 0; i < mResList.size(); i++) {
            WBRes res = mResList.get(i);
            if (s.compareTo(res.getName()) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return mResList.size();
    }

    @Override
    public WBRes getRes(int i) {
        return mResList.get(i);
    }

    @Override
    public WBRes getRes(String s) {
        for (int i = 0; i < mResList.size(); i++) {
            WBRes res = mResList.get(i);
            if (s.compareTo(res.getName()) == 0) {
                return res;
            }
        }
        return null;
    }


    /**
     * Both icon and image are marked as asset files (ASSERT location type), so the paths are
     * relative to the assets folder.
     */
    protected PipGPUFilterRes initRes(Context context, String name, String iconPath,
                                   String imagePath, GPUFilterType type) {
        PipGPUFilterRes res = new PipGPUFilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(iconPath);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imagePath);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setFilterType(type);
        return res;
    }
}
