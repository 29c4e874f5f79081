/*
 * Holds the geometry contract that every PIP template strategy fills in, plus a lazily filled
 * cache from template type to strategy instance. Callers get a strategy through createWithTemplate
 * and then ask it for positions as functions of the square's long edge; the shown subclasses
 * answer with fixed fractions of that edge.
 */
package com.bravetra.amazingimage.utils.Strategy;

import java.util.EnumMap;
import java.util.Map;

/**
 * Geometry of one PIP template, as fractions of the square's long edge: the photo slot (int
 * overloads), the view-to-output scale (templateSizeToWidth(float)), the export clip (result*;
 * "Width"/"Height" are the right and bottom edges) and the export mask rect (mask*, l/t/r/b).
 * createWithTemplate picks the strategy of a template type; one instance per type is kept.
 */
public abstract class PIPTemplateStrategy {
    /**
     * Filled on first request for each type. EnumMap is not thread-safe, so its only access is
     * inside the synchronized createWithTemplate.
     */
    private static final Map<PIPTemplate.TempalteType, PIPTemplateStrategy> strategies =
            new EnumMap<PIPTemplate.TempalteType, PIPTemplateStrategy>(PIPTemplate.TempalteType.class);

    /**
     * A null type, as before the first setPipview, gives the no-frame strategy.
     */
    public static synchronized PIPTemplateStrategy createWithTemplate(PIPTemplate.TempalteType type) {
        // Replacing null first also keeps the switch below from receiving null, since a switch on
        // a null enum throws NullPointerException.
        if (type == null) {
            type = PIPTemplate.TempalteType.NOFRAME;
        }
        // A type already built returns the cached instance; the shown subclasses hold no fields,
        // so one shared instance serves every caller.
        PIPTemplateStrategy strategy = strategies.get(type);
        if (strategy == null) {
            switch (type) {
                case FRAME:
                    strategy = new PIPTemplateFrameStrategy();
                    break;
                case POLAROID:
                    strategy = new PIPTemplatePolaroidStrategy();
                    break;
                case HANDSUP:
                    strategy = new PIPTemplateHandsUpStrategy();
                    break;
                case HANDSDOWN:
                    strategy = new PIPTemplateHandsDownStrategy();
                    break;
                case LEFTHANDSUP:
                    strategy = new PIPTemplateHandsUpFrameLeftStrategy();
                    break;
                case LEFTHANDSDOWN:
                    strategy = new PIPTemplateHandsDownFrameLeftStrategy();
                    break;
                case RIGHTHANDSUP:
                    strategy = new PIPTempalteHandsUpFrameRitghtStrategy();
                    break;
                case INSFRAME:
                    strategy = new PIPTemplateInsFrameStrategy();
                    break;
                case PHONEFRAME:
                    strategy = new PIPTemplatePhoneFrameStrategy();
                    break;
                case SELFIEFRAME:
                    strategy = new PIPTemplateSelfieFrameStrategy();
                    break;
                case HEARTFRAME:
                    strategy = new PIPTemplateHeartFrameStrategy();
                    break;
                case MIRRORFRAME:
                    strategy = new PIPTemplateMirrorFrameStrategy();
                    break;
                // NOFRAME has no case of its own and takes this branch.
                default:
                    strategy = new PIPTemplateNoFrameStrategy();
                    break;
            }
            strategies.put(type, strategy);
        }
        return strategy;
    }

    /**
     * The int overloads take the square's long edge in pixels; the shown subclasses multiply it by
     * fixed fractions, some adding 0.5.
     */
    public abstract float templateSizeToWidth(int longEdge);

    public abstract float templateSizeToHeight(int longEdge);

    public abstract float templateSizeToTop(int longEdge);

    public abstract float templateSizeToLeft(int longEdge);

    /**
     * The float overloads take a value already measured instead of the long edge; in the shown
     * subclasses they return zero where a template does not use them.
     */
    public abstract float templateSizeToWidth(float pipWidth);

    public abstract float templateSizeToHeight(float pipHeight);

    public abstract float templateSizeToTop(float pipYoff);

    public abstract float templateSizeToLeft(float pipXoff);

    public abstract float resultWidth(int longEdge);

    public abstract float resultHeight(int longEdge);

    public abstract float resultX(int longEdge);

    public abstract float resultY(int longEdge);

    /**
     * A template without a mask returns 0 for all four mask values.
     */
    public abstract float maskWidth(int longEdge);

    public abstract float maskHeight(int longEdge);

    public abstract float maskXoff(int longEdge);

    public abstract float maskYoff(int longEdge);
}
