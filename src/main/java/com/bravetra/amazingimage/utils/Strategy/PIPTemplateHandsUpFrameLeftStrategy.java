/*
 * Returns long-edge ratios for the left-hand template, its result region and a zero mask. Template
 * width and height add 0.5 so that truncation rounds; the offsets do not. Of the float overloads
 * only width scales its input, and the rest return 0.
 */
package com.bravetra.amazingimage.utils.Strategy;

/**
 * For longEdge 1000 the template is 680.5 by 720.5 at left 162, top 98. Only the width and both
 * offsets lack a separate float ratio.
 */
public class PIPTemplateHandsUpFrameLeftStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        // The int width uses 0.68 but the float width uses 0.675. A long edge of 1000 gives 680.5,
        // while a pipWidth of 1000 gives 675.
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
        return (longEdge * 0.162f);
    }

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

    /**
     * For 1000 the result is 850 by 810 at 162, 98, so its right edge lands at 1012 and its bottom
     * at 908.
     */
    @Override
    public float resultWidth(int longEdge) {
        return (longEdge * 0.85f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.81f);
    }

    @Override
    public float resultX(int longEdge) {
        // The result origin reuses the template offsets 0.162 and 0.098.
        return (longEdge * 0.162f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.098f);
    }

    /**
     * Each mask method returns 0, so this layout carries no mask rectangle.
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
