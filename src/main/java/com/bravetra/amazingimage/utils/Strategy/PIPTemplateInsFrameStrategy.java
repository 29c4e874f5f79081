/*
 * Returns long-edge ratios for the template, its result region and a zero mask. The int template
 * methods add 0.5 so that truncation rounds. The float overloads scale a pip size or offset by the
 * same ratios.
 */
package com.bravetra.amazingimage.utils.Strategy;

/**
 * Left and top share 0.175. For longEdge 1000 the template is 650.5 by 598 at 175.5, 175.5.
 */
public class PIPTemplateInsFrameStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        // Width 0.65 and height 0.5975 differ, so the template is wider than tall. For 1000,
        // truncated to int, it is 650 by 598.
        return (longEdge * 0.65f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge * 0.5975f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        return (longEdge * 0.175f + 0.5f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.175f + 0.5f);
    }

    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.65f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight * 0.5975f);
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return (pipYoff * 0.175f);
    }

    /**
     * Left and top both scale by 0.175, so a pip offset of 200 gives 35 either way.
     */
    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (pipXoff * 0.175f);
    }

    @Override
    public float resultWidth(int longEdge) {
        // 0.825 = 0.175 + 0.65 and 0.7725 = 0.175 + 0.5975, which are the template's far edges.
        // For 1000 these are 825 and 772.5.
        return (longEdge * 0.825f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.7725f);
    }

    /**
     * The result offsets use the template ratio without the 0.5: for 1000 they give 175 against
     * 175.5.
     */
    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.175f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.175f);
    }

    /**
     * Every mask method returns 0, so this template has no mask rectangle.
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
