package app.futures;

/** A thread waiting on a {@link ResolvableFuture}, one node of its waiter list. */
public final class FutureWaiter {
}
