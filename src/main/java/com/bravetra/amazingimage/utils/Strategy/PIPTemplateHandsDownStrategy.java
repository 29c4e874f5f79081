/*
 * Returns long-edge ratios for the template, its result region and a mask rectangle. The int
 * template and mask methods add 0.5 so that truncation rounds. The float overloads scale a given
 * pip value by the template ratios.
 */
package com.bravetra.amazingimage.utils.Strategy;

/**
 * This is the only one of these templates besides the mirror, heart and hands-up ones with a
 * nonzero mask. For 1000 the template is 494.5 by 680.5 at left 253.5, top 245.5.
 */
public class PIPTemplateHandsDownStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.494f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge * 0.68f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        return (longEdge * 0.245f + 0.5f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.253f + 0.5f);
    }

    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.494f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight * 0.68f);
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return (pipYoff * 0.245f);
    }

    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (pipXoff * 0.253f);
    }

    /**
     * The result is not the template's bounding box. It starts at 0.259 and 0.245 but spans 0.736
     * by 0.91, past the template's 0.494 by 0.68. For 1000 the result is 736 by 910 at 259, 245.
     */
    @Override
    public float resultWidth(int longEdge) {
        return (longEdge * 0.736f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.91f);
    }

    /**
     * resultX uses 0.259, slightly right of the template's 0.253, so for 1000 the result starts at
     * 259 against the template's 253.5.
     */
    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.259f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.245f);
    }

    /**
     * The mask uses its own ratios 0.911, 0.258 and 0.244, close to the result's. For 1000 it is
     * 736.5 by 911.5 at 258.5, 244.5.
     */
    @Override
    public float maskWidth(int longEdge) {
        return (longEdge * 0.736f + 0.5f);
    }

    @Override
    public float maskHeight(int longEdge) {
        return (longEdge * 0.911f + 0.5f);
    }

    @Override
    public float maskXoff(int longEdge) {
        return (longEdge * 0.258f + 0.5f);
    }

    @Override
    public float maskYoff(int longEdge) {
        return (longEdge * 0.244f + 0.5f);
    }
}
