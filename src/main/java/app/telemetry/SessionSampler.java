package app.telemetry;

/** A decider of whether a telemetry session is recorded. */
public interface SessionSampler {
}
