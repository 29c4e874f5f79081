/*
 * Supplies the selfie template's geometry: a slot and a clip set as fractions of the long edge,
 * with no mask, so the four mask values are zero. The float overloads scale measured values by the
 * slot fractions.
 */
package com.bravetra.amazingimage.utils.Strategy;

public class PIPTemplateSelfieFrameStrategy extends PIPTemplateStrategy {
    /**
     * With 1280 the slot is 971.7 x 874.1 at left 155.7, top 157.3, each value including the added
     * 0.5.
     */
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.75875f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge * 0.6825f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        return (longEdge * 0.1225f + 0.5f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.12125f + 0.5f);
    }

    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.75875f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight * 0.6825f);
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return (pipYoff * 0.1225f);
    }

    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (pipXoff * 0.12125f);
    }

    @Override
    public float resultWidth(int longEdge) {
        return (longEdge * 0.88f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.805f);
    }

    /**
     * The clip offsets reuse the slot's left and top fractions without the 0.5: 155.2 and 156.8
     * for 1280, with a width of 1126.4 and a height of 1030.4.
     */
    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.12125f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.1225f);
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
