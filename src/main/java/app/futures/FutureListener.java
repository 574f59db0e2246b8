package app.futures;

/** A listener of a {@link ResolvableFuture}, one node of its listener list. */
public final class FutureListener {
}
