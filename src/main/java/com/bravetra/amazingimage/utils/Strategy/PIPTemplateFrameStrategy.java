/*
 * Returns fixed ratios of an image's long edge that place a square template, the result region it
 * spans, and an empty mask. The int template methods add 0.5 so that truncating to int rounds to
 * the nearest pixel. The float overloads scale a given pip size or offset by the same ratios,
 * without that offset. Every mask method returns 0.
 */
package com.bravetra.amazingimage.utils.Strategy;

/**
 * The template is square: 0.79 of the long edge on both sides. For 1000 that gives 790.5 at offset
 * 105.5.
 */
public class PIPTemplateFrameStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.79f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge * 0.79f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        // Top and left both use 0.105, and 1 − 0.895 is also 0.105, so the square leaves equal
        // margins on all four sides.
        return (longEdge * 0.105f + 0.5f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.105f + 0.5f);
    }

    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.79f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight * 0.79f);
    }

    /**
     * These scale the given offset by 0.105 rather than adding a margin. A pipYoff of 200 gives
     * 21.
     */
    @Override
    public float templateSizeToTop(float pipYoff) {
        return (pipYoff * 0.105f);
    }

    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (pipXoff * 0.105f);
    }

    @Override
    public float resultWidth(int longEdge) {
        // 0.895 is the left offset plus the width (0.105 + 0.79), which is the template's far
        // edge. For 1000 that is 895.
        return (longEdge * 0.895f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.895f);
    }

    @Override
    public float resultX(int longEdge) {
        // The result origin drops the 0.5, so for 1000 it is 105 while templateSizeToLeft gives
        // 105.5.
        return (longEdge * 0.105f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.105f);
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
