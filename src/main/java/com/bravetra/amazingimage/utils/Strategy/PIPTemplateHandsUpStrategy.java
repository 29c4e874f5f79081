/*
 * Supplies the both-hands-up template's geometry: a slot, a clip and a mask, all as fractions of
 * the long edge. Its float overloads scale a measured value by the same fractions as the slot.
 */
package com.bravetra.amazingimage.utils.Strategy;

public class PIPTemplateHandsUpStrategy extends PIPTemplateStrategy {
    /**
     * The 0.5 added to the slot and mask values makes truncating to int round to nearest: with
     * 1280, 1009.92 becomes 1010.42 and truncates to 1010.
     */
    @Override
    public float templateSizeToWidth(int longEdge) {
        return (longEdge * 0.789f + 0.5f);
    }

    @Override
    public float templateSizeToHeight(int longEdge) {
        return (longEdge * 0.89f + 0.5f);
    }

    @Override
    public float templateSizeToTop(int longEdge) {
        return (longEdge * 0.072f + 0.5f);
    }

    @Override
    public float templateSizeToLeft(int longEdge) {
        return (longEdge * 0.115f + 0.5f);
    }

    @Override
    public float templateSizeToWidth(float pipWidth) {
        return (pipWidth * 0.789f);
    }

    @Override
    public float templateSizeToHeight(float pipHeight) {
        return (pipHeight * 0.89f);
    }

    @Override
    public float templateSizeToTop(float pipYoff) {
        return (pipYoff * 0.072f);
    }

    @Override
    public float templateSizeToLeft(float pipXoff) {
        return (pipXoff * 0.115f);
    }

    /**
     * With 1280 the clip is 1157.12 by 1231.36 from x 148.48, y 93.44; its offsets of 0.116 and
     * 0.073 sit just off the slot's 0.115 and 0.072.
     */
    @Override
    public float resultWidth(int longEdge) {
        return (longEdge * 0.904f);
    }

    @Override
    public float resultHeight(int longEdge) {
        return (longEdge * 0.962f);
    }

    @Override
    public float resultX(int longEdge) {
        return (longEdge * 0.116f);
    }

    @Override
    public float resultY(int longEdge) {
        return (longEdge * 0.073f);
    }

    @Override
    public float maskWidth(int longEdge) {
        return (longEdge * 0.904f + 0.5f);
    }

    @Override
    public float maskHeight(int longEdge) {
        return (longEdge * 0.962f + 0.5f);
    }

    @Override
    public float maskXoff(int longEdge) {
        return (longEdge * 0.115f + 0.5f);
    }

    @Override
    public float maskYoff(int longEdge) {
        return (longEdge * 0.072f + 0.5f);
    }
}
