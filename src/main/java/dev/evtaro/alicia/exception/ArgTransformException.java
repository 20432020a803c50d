package dev.evtaro.alicia.exception;

/**
 * Thrown when an argument transformer cannot transform its argument.
 */
public class ArgTransformException extends RuntimeException {
    /**
     * Unchecked, so transformers can throw it without declaring it.
     */
    public ArgTransformException(String reason) {
        super(reason);
    }
}
