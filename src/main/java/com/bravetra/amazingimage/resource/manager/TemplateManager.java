/*
 * Holds a shared, fixed list of ten picture-in-picture templates and loads their bitmaps from
 * assets on request. Each TemplateRes stores four strings, a template type and two integer flags.
 * The get…Bitmap methods look up an entry by index and pass one of its strings to
 * getBitmapFromAssets, which chooses a loading argument from the application's memory flag. Unlike
 * the other managers, this class does not implement WBManager.
 */
package com.bravetra.amazingimage.resource.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.utils.Strategy.PIPTemplate;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;

public class TemplateManager {

    /**
     * Filled once in the constructor and never changed afterwards; indexes 0 to 9 follow insertion
     * order.
     */
    private List<TemplateRes> resList = new ArrayList<TemplateRes>();
    private Context context;
    private static TemplateManager bManager;

    /**
     * initAssetItem stores its arguments by position. Here the frame/icon path goes into name, the
     * template/…/frame.png path into framePath, "T1" to "T10" into maskPath, and "1" into bgPath.
     * Every entry has bgFlag 1; only T6 to T9 have filterFlag 14, and the rest have 0.
     */
    private TemplateManager(Context context) {
        this.context = context;

        resList.add(initAssetItem("frame/icon/frame01.jpg", "template/01/frame.png", "T1", "1", PIPTemplate.TempalteType.NOFRAME, 1, 0));
        resList.add(initAssetItem("frame/icon/frame17.jpg", "template/17/frame.png", "T2", "1", PIPTemplate.TempalteType.INSFRAME, 1, 0));
        resList.add(initAssetItem("frame/icon/frame18.jpg", "template/18/frame.png", "T3", "1", PIPTemplate.TempalteType.PHONEFRAME, 1, 0));
        resList.add(initAssetItem("frame/icon/frame19.jpg", "template/19/frame.png", "T4", "1", PIPTemplate.TempalteType.SELFIEFRAME, 1, 0));
        resList.add(initAssetItem("frame/icon/frame20.jpg", "template/20/frame.png", "T5", "1", PIPTemplate.TempalteType.HEARTFRAME, 1, 0));
        resList.add(initAssetItem("frame/icon/frame02.jpg", "template/15/frame.png", "T6", "1", PIPTemplate.TempalteType.POLAROID, 1, 14));
        resList.add(initAssetItem("frame/icon/frame03.jpg", "template/08/frame.png", "T7", "1", PIPTemplate.TempalteType.HANDSDOWN, 1, 14));
        resList.add(initAssetItem("frame/icon/frame04.jpg", "template/02/frame.png", "T8", "1", PIPTemplate.TempalteType.HANDSUP, 1, 14));
        resList.add(initAssetItem("frame/icon/frame05.jpg", "template/13/frame.png", "T9", "1", PIPTemplate.TempalteType.LEFTHANDSUP, 1, 14));
        resList.add(initAssetItem("frame/icon/frame09.jpg", "template/04/frame.png", "T10", "1", PIPTemplate.TempalteType.FRAME, 1, 0));

    }


    /**
     * Created lazily on the first call. The Context given then is kept, and contexts passed later
     * are ignored.
     */
    public static TemplateManager getSingletManager(Context context) {
        if (bManager == null) {
            bManager = new TemplateManager(context);
        }
        return bManager;
    }

    protected TemplateRes initAssetItem(String name, String framePath,
                                        String maskPath, String bgPath, PIPTemplate.TempalteType tempalteType, int bgFlag, int filterFlag) {
        TemplateRes res = new TemplateRes();
        res.setName(name);
        res.setFramePath(framePath);
        res.setMaskPath(maskPath);
        res.setBgPath(bgPath);
        res.setTempalteType(tempalteType);
        res.setBgFlag(bgFlag);
        res.setFilterFlag(filterFlag);
        return res;
    }

    public int getCount() {
        return resList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount()-1. Each get…Bitmap
     * method below has the same limit.
     */
    public TemplateRes getRes(int index) {
        return resList.get(index);
    }

    /**
     * Loads the asset named by the entry's name, which for the constructor entries is its
     * frame/icon image. For example, index 0 loads frame/icon/frame01.jpg.
     */
    public Bitmap getIconBitmap(int index) {
        String name = resList.get(index).getName();
        return (getBitmapFromAssets(name));
    }

    public Bitmap getFrameBitmap(int index) {
        // Example: index 5 loads template/15/frame.png.
        String path = resList.get(index).getFramePath();
        return (getBitmapFromAssets(path));

    }

    public Bitmap getMaskBitmap(int index) {
        String path = resList.get(index).getMaskPath();
        return (getBitmapFromAssets(path));

    }

    public Bitmap getBgBitmap(int index) {
        String path = resList.get(index).getBgPath();
        return (getBitmapFromAssets(path));

    }

    /**
     * Passes 2 as the last argument when SquareQuickApplication35.islargeMemoryDevice is false and
     * 1 when it is true. The flag is read again on each call.
     */
    public Bitmap getBitmapFromAssets(String filePath) {
        Bitmap bitmap;
        if (!SquareQuickApplication35.islargeMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(context.getResources(), filePath, 2);
        } else {
            bitmap = BitmapUtil.getImageFromAssetsFile(context.getResources(), filePath, 1);
        }
        return bitmap;
    }

    public boolean isRes(String s) {
        // Always returns false.
        return false;
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its enclosing
     * TemplateManager. It only holds values and checks nothing.
     */
    public class TemplateRes {

        private String name;
        private String framePath;
        private String maskPath;
        private String bgPath;
        private PIPTemplate.TempalteType tempalteType;
        private int bgFlag;
        private int filterFlag;

        public int getFilterFlag() {
            return filterFlag;
        }

        public void setFilterFlag(int filterFlag) {
            this.filterFlag = filterFlag;
        }

        public int getBgFlag() {
            return bgFlag;
        }

        public void setBgFlag(int bgFlag) {
            this.bgFlag = bgFlag;
        }

        public PIPTemplate.TempalteType getTempalteType() {
            return tempalteType;
        }

        public void setTempalteType(PIPTemplate.TempalteType tempalteType) {
            this.tempalteType = tempalteType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setFramePath(String framePath) {
            this.framePath = framePath;
        }

        public String getFramePath() {
            return framePath;
        }

        public void setMaskPath(String maskPath) {
            this.maskPath = maskPath;
        }

        public String getMaskPath() {
            return maskPath;
        }

        public void setBgPath(String bgPath) {
            this.bgPath = bgPath;
        }

        public String getBgPath() {
            return bgPath;
        }
    }
}
