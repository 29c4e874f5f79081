/*
 * Returns long-edge ratios for the template, the result region from its origin to its far edges,
 * and a mask over that same region. The int template and mask methods add 0.5 so that truncation
 * rounds. The float overloads scale a given pip size or offset by the same ratios without the 0.5.
 */
package com.bravetra.amazingimage.utils.Strategy;

/**
 * For longEdge 1000 the template is 836.75 by 731.75, with its left edge at 83 and its top at 138.
 */
public class PIPTemplateHeartFrameStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.83625f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge * 0.73125f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        // The left margin 0.0825 and right margin 1 − 0.91875 = 0.08125 differ slightly. So do the
        // top margin 0.1375 and bottom margin 0.13125.
        return (longEdge * 0.1375f + 0.5f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.0825f + 0.5f);
    }

    /**
     * A pipWidth of 800 gives 669 at 0.83625, and a pipXoff of 800 gives 66 at 0.0825.
     */
    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.83625f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight * 0.73125f);
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return (pipYoff * 0.1375f);
    }

    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (pipXoff * 0.0825f);
    }

    @Override
    public float resultWidth(int longEdge) {
        // 0.91875 = 0.0825 + 0.83625 and 0.86875 = 0.1375 + 0.73125, which are the template's far
        // edges. For 1000 these are 918.75 and 868.75.
        return (longEdge * 0.91875f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.86875f);
    }

    /**
     * The result offsets drop the 0.5, so for 1000 they are 82.5 and 137.5, against 83 and 138
     * from the template methods.
     */
    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.0825f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.1375f);
    }

    @Override
    public float maskWidth(int longEdge) {
        // The mask equals the result rectangle, with 0.5 added for rounding.
        return (longEdge * 0.91875f + 0.5f);
    }

    @Override
    public float maskHeight(int longEdge) {
        return (longEdge * 0.86875f + 0.5f);
    }

    /**
     * For 1000 the mask is 919.25 by 869.25 at 83, 138, each half a pixel past the result values.
     */
    @Override
    public float maskXoff(int longEdge) {
        return (longEdge * 0.0825f + 0.5f);
    }

    @Override
    public float maskYoff(int longEdge) {
        return (longEdge * 0.1375f + 0.5f);
    }
}
