/*
 * Unchecked exception that carries a message together with its cause.
 */
package unnamed;

/**
 * 应用运行时异常
 */
public final class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
