package app.futures;

/** A future that is completed from outside; its waiters and listeners are swapped in atomically. */
public abstract class ResolvableFuture {
}
