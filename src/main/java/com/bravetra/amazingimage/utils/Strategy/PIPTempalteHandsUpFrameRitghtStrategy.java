/*
 * Supplies fixed geometry for the right-hand-up template as fractions of the square's long edge.
 * It has a photo slot and an export clip but no mask, so all four mask values are zero. With a
 * long edge of 1280 the slot is 870.9 x 922.1 at left 204.8, top 125.44.
 */
package com.bravetra.amazingimage.utils.Strategy;

public class PIPTempalteHandsUpFrameRitghtStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.68f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge * 0.72f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        return (longEdge * 0.098f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.16f);
    }

    /**
     * Only the width scales from a measured value, by 0.675; the height, top and left overloads
     * return 0.
     */
    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.675f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return 0.0f;
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return 0.0f;
    }

    @Override
    public float templateSizeToLeft(float pipXoff) {
        return 0.0f;
    }

    @Override
    public float resultWidth(int longEdge) {
        return (longEdge * 0.85f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.81f);
    }

    /**
     * The clip starts at the slot's own left and top fractions, 0.16 and 0.098, so with 1280 it is
     * 1088 by 1036.8 from x 204.8, y 125.44.
     */
    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.16f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.098f);
    }

    @Override
    public float maskWidth(int longEdge) {
        return 0.0f;
    }

    @Override
    public float maskHeight(int longEdge) {
        return 0.0f;
    }

    @Override
    public float maskXoff(int longEdge) {
        return 0.0f;
    }

    @Override
    public float maskYoff(int longEdge) {
        return 0.0f;
    }
}
