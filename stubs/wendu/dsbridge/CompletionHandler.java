package wendu.dsbridge;

/**
 * Stand-in for DSBridge's CompletionHandler, which no registry serves: the calling app hands it in,
 * so only the interface is here.
 */
public interface CompletionHandler<T> {
    /**
     * DSBridge's CompletionHandler also declares setProgressData, which this stub leaves out.
     */
    void complete(T retValue);

    void complete();
}
