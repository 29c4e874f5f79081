/*
 * Returns long-edge ratios for a template set left of centre, the result region from its origin to
 * its far edges, and a zero mask. Of the float overloads, only width scales its input. The other
 * three return 0.
 */
package com.bravetra.amazingimage.utils.Strategy;

/**
 * The top-left is not rounded, unlike width and height. For 1000 the template is 655.5 by 803 at
 * left 170, top 107.5.
 */
public class PIPTemplateHandsDownFrameLeftStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.655f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        // 0.8025 of 1000 is 802.5, and adding 0.5 gives 803.
        return (longEdge * 0.8025f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        return (longEdge * 0.1075f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.17f);
    }

    /**
     * The float width reuses 0.655, so a pipWidth of 400 gives 262.
     */
    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.655f);
    }

    /**
     * Height, top and left from a pip value return 0 for any input.
     */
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
        // 0.825 = 0.17 + 0.655 and 0.91 = 0.1075 + 0.8025. The result spans from the origin to the
        // template's far edges.
        return (longEdge * 0.825f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.91f);
    }

    /**
     * resultX and resultY equal templateSizeToLeft and templateSizeToTop exactly, since none of
     * the four adds 0.5.
     */
    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.17f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.1075f);
    }

    /**
     * Each mask method returns 0, so this layout has no mask rectangle.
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
