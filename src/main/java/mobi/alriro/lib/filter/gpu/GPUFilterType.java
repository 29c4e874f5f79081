package mobi.alriro.lib.filter.gpu;

/**
 * The filters GPUFilter.asyncFilterForType applies (the looks themselves are in GPUFilter, the
 * CPU stand-in for the GPU renderer): NOFILTER copies, LOOKUP_xx, TONE_xx and the last three are
 * colour transforms, BLEND_SCREEN screen-blends a light leak.
 */
public enum GPUFilterType {
    NOFILTER,
    LOOKUP_01, LOOKUP_02, LOOKUP_03, LOOKUP_05, LOOKUP_10, LOOKUP_12, LOOKUP_14, LOOKUP_15, LOOKUP_19,
    TONE_YOUNG, TONE_WARM, TONE_NATURAL, TONE_ROMANCE, TONE_PURE, TONE_TIME, TONE_MORNING, TONE_ONCE,
    TONE_CUPCAKE, TONE_FROYO, TONE_ECLAIR, TONE_APPLE, TONE_CHERRY, TONE_COCONUT, TONE_PINK,
    TONE_YELLOW, TONE_HULK, TONE_BLUE,
    Y1978, ALONE, DREAM,
    BLEND_SCREEN
}
