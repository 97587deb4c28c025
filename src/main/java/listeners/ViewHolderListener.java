package listeners;

/** Told when a holder's photo has loaded (or failed to), by the photo's id. */
public interface ViewHolderListener {
    /**
     * The id alone does not say whether the load succeeded.
     */
    void onLoadResult(long id);
}
