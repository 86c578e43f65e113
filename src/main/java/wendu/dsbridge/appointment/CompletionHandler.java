package wendu.dsbridge.appointment;

/**
 * Answers an asynchronous bridge call: the value goes back to the page's callback.
 */
public interface CompletionHandler<T> {
    /**
     * retValue is what the page's callback receives.
     */
    void complete(T retValue);
}
