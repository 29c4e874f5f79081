/*
 * Returns long-edge ratios for a template centred in the image, its result region and a zero mask.
 * The int template methods add 0.5 so that truncation rounds. The float overloads scale a pip size
 * or offset by the same ratios without it.
 */
package com.bravetra.amazingimage.utils.Strategy;

/**
 * The template fills the middle 80%. For longEdge 1000 it is 800.5 by 800.5 at 100.5, 100.5.
 */
public class PIPTemplateNoFrameStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.8f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge * 0.8f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        // 0.1 on top and left with 0.8 across leaves a 0.1 margin on every side. A long edge of
        // 1001 gives 100.6, which truncates to 100.
        return (longEdge * 0.1f + 0.5f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.1f + 0.5f);
    }

    /**
     * A pipWidth of 500 gives 400, and templateSizeToLeft with 500 gives 50, so pip values scale
     * rather than offset.
     */
    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.8f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight * 0.8f);
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return (pipYoff * 0.1f);
    }

    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (pipXoff * 0.1f);
    }

    @Override
    public float resultWidth(int longEdge) {
        // 0.9 = 0.1 + 0.8, the template's far edge. For 1000 the result is 900 by 900 at 100, 100.
        return (longEdge * 0.9f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.9f);
    }

    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.1f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.1f);
    }

    /**
     * Each mask method returns 0, so this layout has no mask rectangle to place.
     */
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
