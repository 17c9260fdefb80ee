/*
 * Immutable record of when a queued item failed and why, built through Builder, which defaults to
 * timestamp 0 and REASON_UNKNOWN.
 */
package queue.failure;

import encoding.ReasonCode;

public final class Failure {
    /**
     * A failure built from the builder defaults.
     */
    private static final Failure DEFAULT = new Builder().build();
    private final long timestamp;
    private final Reason reason;
    Failure(long timestamp, Reason reason) {
        this.timestamp = timestamp;
        this.reason = reason;
    }
    public static Failure.Builder builder() {
        return new Failure.Builder();
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public Reason getReason() {
        return this.reason;
    }
    /**
     * Each reason carries a fixed integer code exposed through ReasonCode; the codes run 0 to 6 in
     * declaration order, and changing one changes what getCode reports for it.
     */
    public enum Reason implements ReasonCode {
        REASON_UNKNOWN(0),
        MESSAGE_TOO_OLD(1),
        CACHE_FULL(2),
        PAYLOAD_TOO_BIG(3),
        MAX_RETRIES_REACHED(4),
        INVALID_PAYLOD(5),
        SERVER_ERROR(6);
        private final int code;
        Reason(int code) {
            this.code = code;
        }
        @Override
        public int getCode() {
            return this.code;
        }
    }
    public static final class Builder {
        private long timestamp = 0L;
        private Reason reason;
        /**
         * Package-private, so callers outside this package must start from Failure.builder().
         */
        Builder() {
            this.reason = Reason.REASON_UNKNOWN;
        }
        public Failure.Builder setTimestamp(long val) {
            this.timestamp = val;
            return this;
        }
        public Builder setReason(Reason val) {
            this.reason = val;
            return this;
        }
        public Failure build() {
            return new Failure(this.timestamp, this.reason);
        }
    }
}
