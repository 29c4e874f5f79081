package mobi.alriro.lib.rate;

/**
 * What the rate prompt's "feedback" choice does, e.g. open a mail composer.
 */
public interface Feedback {
    void startFeedback();
}
