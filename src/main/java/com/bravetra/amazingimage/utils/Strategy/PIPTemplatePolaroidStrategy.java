/*
 * Returns long-edge ratios for the template, its result region and a zero mask. The int template
 * methods add 0.5 so that truncation rounds. The float overloads use ratios one thousandth away
 * from the int ones.
 */
package com.bravetra.amazingimage.utils.Strategy;

/**
 * For longEdge 1000 the template is 546.5 by 442.5 at left 228.5, top 156.5.
 */
public class PIPTemplatePolaroidStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.546f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge * 0.442f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        return (longEdge * 0.156f + 0.5f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.228f + 0.5f);
    }

    @Override
    public float templateSizeToWidth(float pipWidth) {
        // The float ratios 0.545 and 0.441 differ from the int ones, 0.546 and 0.442. A pipWidth
        // of 1000 gives 545, while a long edge of 1000 gives 546.5.
        return (pipWidth * 0.545f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight * 0.441f);
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return (pipYoff * 0.157f);
    }

    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (pipXoff * 0.229f);
    }

    /**
     * 0.775 = 0.229 + 0.546 and 0.598 = 0.157 + 0.441, so the spans mix float offsets with the int
     * width and float height. For 1000 the result is 775 by 598 at 229, 157.
     */
    @Override
    public float resultWidth(int longEdge) {
        return (longEdge * 0.775f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.598f);
    }

    @Override
    public float resultX(int longEdge) {
        // The result offsets 0.229 and 0.157 follow the float overloads, not the int ones.
        return (longEdge * 0.229f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.157f);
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
