package com.bravetra.amazingimage.utils.Strategy;

import java.util.EnumMap;
import java.util.Map;

/**
 * Geometry of one PIP template, as fractions of the square's long edge: the photo slot (int
 * overloads), the view-to-output scale (templateSizeToWidth(float)), the export clip (result*;
 * "Width"/"Height" are the right and bottom edges) and the export mask rect (mask*, l/t/r/b).
 * createWithTemplate picks the strategy of a template type; one instance per type is kept.
 */
public abstract class PIPTemplateStrategy18 {
    private static final Map<PIPTemplate83.TempalteType, PIPTemplateStrategy18> strategies =
            new EnumMap<PIPTemplate83.TempalteType, PIPTemplateStrategy18>(PIPTemplate83.TempalteType.class);

    /**
     * A null type, as before the first setPipview, gives the no-frame strategy.
     */
    public static synchronized PIPTemplateStrategy18 createWithTemplate(PIPTemplate83.TempalteType type) {
        if (type == null) {
            type = PIPTemplate83.TempalteType.NOFRAME;
        }
        PIPTemplateStrategy18 strategy = strategies.get(type);
        if (strategy == null) {
            switch (type) {
                case FRAME:
                    strategy = new PIPTemplateFrameStrategy30();
                    break;
                case POLAROID:
                    strategy = new PIPTemplatePolaroidStrategy38();
                    break;
                case HANDSUP:
                    strategy = new PIPTemplateHandsUpStrategy24();
                    break;
                case HANDSDOWN:
                    strategy = new PIPTemplateHandsDownStrategy75();
                    break;
                case LEFTHANDSUP:
                    strategy = new PIPTemplateHandsUpFrameLeftStrategy87();
                    break;
                case LEFTHANDSDOWN:
                    strategy = new PIPTemplateHandsDownFrameLeftStrategy91();
                    break;
                case RIGHTHANDSUP:
                    strategy = new PIPTempalteHandsUpFrameRitghtStrategy39();
                    break;
                case INSFRAME:
                    strategy = new PIPTemplateInsFrameStrategy67();
                    break;
                case PHONEFRAME:
                    strategy = new PIPTemplatePhoneFrameStrategy59();
                    break;
                case SELFIEFRAME:
                    strategy = new PIPTemplateSelfieFrameStrategy19();
                    break;
                case HEARTFRAME:
                    strategy = new PIPTemplateHeartFrameStrategy52();
                    break;
                case MIRRORFRAME:
                    strategy = new PIPTemplateMirrorFrameStrategy24();
                    break;
                default:
                    strategy = new PIPTemplateNoFrameStrategy28();
                    break;
            }
            strategies.put(type, strategy);
        }
        return strategy;
    }

    public abstract float templateSizeToWidth(int longEdge);

    public abstract float templateSizeToHeight(int longEdge);

    public abstract float templateSizeToTop(int longEdge);

    public abstract float templateSizeToLeft(int longEdge);

    public abstract float templateSizeToWidth(float pipWidth);

    public abstract float templateSizeToHeight(float pipHeight);

    public abstract float templateSizeToTop(float pipYoff);

    public abstract float templateSizeToLeft(float pipXoff);

    public abstract float resultWidth(int longEdge);

    public abstract float resultHeight(int longEdge);

    public abstract float resultX(int longEdge);

    public abstract float resultY(int longEdge);

    public abstract float maskWidth(int longEdge);

    public abstract float maskHeight(int longEdge);

    public abstract float maskXoff(int longEdge);

    public abstract float maskYoff(int longEdge);
}
