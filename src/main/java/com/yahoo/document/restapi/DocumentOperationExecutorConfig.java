/*
 * Holds four tuning values for a document operation executor: a resend delay in milliseconds, a
 * cap on throttled responses per operation, a maximum queued age and a maximum queued byte size.
 * Values are staged on the nested Builder, which is filled directly, copied from an existing
 * instance or filled by a Producer through dispatchGetConfig. The builder is then frozen into an
 * immutable instance by build(). Any value left unset falls back to the schema default when the
 * instance is constructed, so a builder with nothing set still builds. The class and its builder
 * share the static definition name, namespace and checksum, so both identify the same definition.
 */
package com.yahoo.document.restapi;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.DoubleNode;
import com.yahoo.config.IntegerNode;

import java.util.HashSet;
import java.util.Set;

public final class DocumentOperationExecutorConfig extends ConfigInstance {

    public static String getDefMd5() {
        return CONFIG_DEF_MD5;
    }

    public static String getDefName() {
        return CONFIG_DEF_NAME;
    }

    public static String getDefNamespace() {
        return CONFIG_DEF_NAMESPACE;
    }

    public final static class Builder implements ConfigInstance.Builder {

        /**
         * Names of parameters that must be set before building; the checking constructor throws
         * with this set in the message when it is not empty.
         */
        private Set<String> __uninitialized = new HashSet<>();

    /**
     * ms delay between re-sendings of document operations
     */
    private Integer resendDelayMillis = null;

    public Builder resendDelayMillis(int __value) {
        this.resendDelayMillis = __value;
        return this;
    }

    /**
     * Parses text through Integer.valueOf, so non-numeric input throws NumberFormatException
     * before any field changes.
     */
    private Builder resendDelayMillis(String __value) {
        return resendDelayMillis(Integer.valueOf(__value).intValue());
    }

    /**
     * Max number of THROTTLED responses to a single operation
     */
    private Integer maxThrottled = null;

    public Builder maxThrottled(int __value) {
        this.maxThrottled = __value;
        return this;
    }

    private Builder maxThrottled(String __value) {
        return maxThrottled(Integer.valueOf(__value).intValue());
    }

    /**
     * Maximum age of any queued document operation
     */
    private Double maxThrottledAge = null;

    public Builder maxThrottledAge(double __value) {
        this.maxThrottledAge = __value;
        return this;
    }

    private Builder maxThrottledAge(String __value) {
        return maxThrottledAge(Double.valueOf(__value).doubleValue());
    }

    /**
     * Maximum size of queued document operation bytes
     */
    private Double maxThrottledBytes = null;

    public Builder maxThrottledBytes(double __value) {
        this.maxThrottledBytes = __value;
        return this;
    }

    private Builder maxThrottledBytes(String __value) {
        return maxThrottledBytes(Double.valueOf(__value).doubleValue());
    }

        public Builder() { }

        /**
         * Each value passes through its setter, so every field is non-null and building this
         * builder reproduces the same four values.
         */
        public Builder(DocumentOperationExecutorConfig config) {
            resendDelayMillis(config.resendDelayMillis());
            maxThrottled(config.maxThrottled());
            maxThrottledAge(config.maxThrottledAge());
            maxThrottledBytes(config.maxThrottledBytes());
        }

        /**
         * Values set on the superior builder replace this builder's, and its null fields leave
         * ours alone. For example, if this builder has maxThrottled 100 and the superior has only
         * resendDelayMillis 20, the result holds 20 and 100.
         */
        private Builder override(Builder __superior) {
            if (__superior.resendDelayMillis != null) {
                resendDelayMillis(__superior.resendDelayMillis.intValue());
            }
            if (__superior.maxThrottled != null) {
                maxThrottled(__superior.maxThrottled.intValue());
            }
            if (__superior.maxThrottledAge != null) {
                maxThrottledAge(__superior.maxThrottledAge.doubleValue());
            }
            if (__superior.maxThrottledBytes != null) {
                maxThrottledBytes(__superior.maxThrottledBytes.doubleValue());
            }
            return this;
        }

        /**
         * Only a Producer of this config type can fill the builder; any other producer gets false,
         * so the caller knows nothing was applied.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            if (producer instanceof DocumentOperationExecutorConfig.Producer) {
                ((DocumentOperationExecutorConfig.Producer) producer).getConfig(this);
                return true;
            }
            return false;
        }
        public final String getDefMd5() {
            return CONFIG_DEF_MD5;
        }

        public final String getDefName() {
            return CONFIG_DEF_NAME;
        }

        public final String getDefNamespace() {
            return CONFIG_DEF_NAMESPACE;
        }

        /**
         * Stored and returned only; nothing in this class reads the flag.
         */
        private boolean _applyOnRestart = false;
        public final boolean getApplyOnRestart() {
            return _applyOnRestart;
        }

        public final void setApplyOnRestart(boolean applyOnRestart) {
            this._applyOnRestart = applyOnRestart;
        }

        public DocumentOperationExecutorConfig build() {
            return new DocumentOperationExecutorConfig(this);
        }

    }

    public DocumentOperationExecutorConfig(Builder __builder) {
        this(__builder, true);
    }

    /**
     * With throwIfUninitialized false the missing-parameter check is skipped; the public
     * constructor always passes true.
     */
    private DocumentOperationExecutorConfig(Builder __builder, boolean throwIfUninitialized) {
        if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for document-operation-executor must be initialized: " + __builder.__uninitialized);
        }

        // Each field takes the builder value or the schema default. A builder given only
        // maxThrottled(512) yields 10, 512, 3.0 and -0.25.
        this.resendDelayMillis = __builder.resendDelayMillis == null ? new IntegerNode(10) : new IntegerNode( __builder.resendDelayMillis.intValue() );
        this.maxThrottled = __builder.maxThrottled == null ? new IntegerNode(256) : new IntegerNode( __builder.maxThrottled.intValue() );
        this.maxThrottledAge = __builder.maxThrottledAge == null ? new DoubleNode(3.0) : new DoubleNode( __builder.maxThrottledAge.doubleValue() );
        this.maxThrottledBytes = __builder.maxThrottledBytes == null ? new DoubleNode(-0.25) : new DoubleNode( __builder.maxThrottledBytes.doubleValue() );
    }

    public static final String CONFIG_DEF_MD5 = "3d34b7912db3c1f76ed611270a014a4b";

    public static final String CONFIG_DEF_NAME = "document-operation-executor";

    public static final String CONFIG_DEF_NAMESPACE = "com.yahoo.document.restapi";

    /**
     * One line per field with its type and default, matching the fallbacks used in the
     * constructor.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {
        "package=com.yahoo.document.restapi",
        "resendDelayMillis int default=10",
        "maxThrottled int default=256",
        "maxThrottledAge double default=3.0",
        "maxThrottledBytes double default=-0.25"};

    private final IntegerNode resendDelayMillis;
    public int resendDelayMillis() {
        return resendDelayMillis.value();
    }

    private final IntegerNode maxThrottled;
    public int maxThrottled() {
        return maxThrottled.value();
    }

    private final DoubleNode maxThrottledAge;
    public double maxThrottledAge() {
        return maxThrottledAge.value();
    }

    private final DoubleNode maxThrottledBytes;
    public double maxThrottledBytes() {
        return maxThrottledBytes.value();
    }

    /**
     * Returns an empty change set whatever newConfig holds, in line with
     * containsFieldsFlaggedWithRestart reporting no restart-flagged fields.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(DocumentOperationExecutorConfig newConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        return changes;
    }

    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }

    /**
     * Implementers fill a Builder with their values; dispatchGetConfig calls getConfig after
     * checking the producer's type.
     */
    public interface Producer extends ConfigInstance.Producer {
        public void getConfig(Builder builder);
    }

}
