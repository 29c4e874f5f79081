/*
 * Sticker subclass that carries drag state: a moving flag, a selected flag, and two points (a last
 * point and a lock point), each held in a PointF and passed in and out as two-element float
 * arrays.
 */
package com.bravetra.amazingimage.widget;

import android.graphics.PointF;

import mobi.alriro.lib.sticker.core.Sticker;

public class ImageLockSticker extends Sticker {
    private boolean isMoving;

    private boolean isSelect;

    private PointF lastPoint = new PointF();
    private PointF lockPoint = new PointF();

    public ImageLockSticker(int screenWidth) {
        super(screenWidth);
    }


    public boolean isMoving() {
        return isMoving;
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    /**
     * Returns a new array on each call, so changing the returned array does not change the stored
     * point.
     */
    public float[] getLastPoint() {
        return new float[]{lastPoint.x, lastPoint.y};
    }

    /**
     * A null array or one shorter than two leaves the point unchanged, and elements past index 1
     * are ignored; for example {3,4,5} stores (3,4).
     */
    public void setLastPoint(float[] lastPoint) {
        if(lastPoint != null && lastPoint.length >=2){
            this.lastPoint.set(lastPoint[0],lastPoint[1]);
        }
    }


    public float[] getLockPoint() {
        return new float[]{lockPoint.x, lockPoint.y};
    }

    public void setLockPoint(float[] lockPoint) {
        if(lockPoint != null && lockPoint.length >=2){
            this.lockPoint.set(lockPoint[0],lockPoint[1]);

        }
    }

}
