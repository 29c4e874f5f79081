/*
 * Returns long-edge ratios for a narrow template right of centre, the result region from its
 * origin to its far edges, and a zero mask. The int template methods add 0.5 so that truncation
 * rounds. The float overloads scale a pip size or offset by the same ratios.
 */
package com.bravetra.amazingimage.utils.Strategy;

/**
 * The template is a narrow rectangle to the right of centre. For longEdge 1000 it is 341.75 by 598
 * at left 418, top 239.25.
 */
public class PIPTemplatePhoneFrameStrategy extends PIPTemplateStrategy {
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.34125f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        // Height 0.5975 over width 0.34125 makes the template about 1.75 times as tall as it is
        // wide.
        return (longEdge * 0.5975f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        return (longEdge * 0.23875f + 0.5f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        // Left 0.4175 plus width 0.34125 ends at 0.75875. That leaves 0.24125 on the right, less
        // than the 0.4175 on the left.
        return (longEdge * 0.4175f + 0.5f);
    }

    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.34125f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight * 0.5975f);
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return (pipYoff * 0.23875f);
    }

    /**
     * A pipXoff of 400 gives 167, and a pipYoff of 400 gives 95.5.
     */
    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (pipXoff * 0.4175f);
    }

    @Override
    public float resultWidth(int longEdge) {
        // 0.75875 = 0.4175 + 0.34125 and 0.83625 = 0.23875 + 0.5975, which are the template's far
        // edges. For 1000 these are 758.75 and 836.25.
        return (longEdge * 0.75875f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.83625f);
    }

    /**
     * The result offsets omit the 0.5: for 1000 they are 417.5 and 238.75, against 418 and 239.25
     * from the template methods.
     */
    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.4175f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.23875f);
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
