/*
 * Supplies the mirror template's geometry: the photo slot fills the left half of the square at
 * full height, and both the clip and the mask start at the horizontal midpoint. No value adds 0.5,
 * and the float overloads halve a measured width and keep a measured height.
 */
package com.bravetra.amazingimage.utils.Strategy;

public class PIPTemplateMirrorFrameStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        return (0.0f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (0.0f);
    }

    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.5f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight);
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return (0.0f);
    }

    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (0.0f);
    }

    /**
     * With a long edge of 1280 the slot is 640 x 1280 at 0,0, resultX is 640, and the mask values
     * are 1280, 1280, 640 and 0.
     */
    @Override
    public float resultWidth(int longEdge) {
        return (longEdge * 0.5f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge);
    }

    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.5f);
    }

    @Override
    public float resultY(int longEdge) {
        return (0.0f);
    }

    @Override
    public float maskWidth(int longEdge) {
        return (longEdge);
    }

    @Override
    public float maskHeight(int longEdge) {
        return (longEdge);
    }

    @Override
    public float maskXoff(int longEdge) {
        return (longEdge * 0.5f);
    }

    @Override
    public float maskYoff(int longEdge) {
        return (0.0f);
    }
}
