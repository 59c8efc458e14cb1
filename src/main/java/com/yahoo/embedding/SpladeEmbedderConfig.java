/*
 * Holds the settings of a splade-embedder as typed, immutable nodes that are assembled through a
 * nested Builder. A caller, or a Producer reached through dispatchGetConfig, fills a Builder, and
 * build() hands it to the public constructor. That constructor refuses to proceed while
 * tokenizerPath or transformerModel is unset, and fills every other unset field with the default
 * listed in the schema. The finished instance is read through one accessor per setting. A new
 * Builder can also be seeded from an existing instance, copying all of its values before some are
 * changed.
 */
package com.yahoo.embedding;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.DoubleNode;
import com.yahoo.config.EnumNode;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.ModelNode;
import com.yahoo.config.ModelReference;
import com.yahoo.config.StringNode;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SpladeEmbedderConfig extends ConfigInstance {

    /**
     * Returned by both the static getDefMd5 and the Builder's getDefMd5, so an instance and its
     * builder report the same definition value.
     */
    public final static String CONFIG_DEF_MD5 = "18fdf7febcb71658372f618e0e800429";
    public final static String CONFIG_DEF_NAME = "splade-embedder";
    public final static String CONFIG_DEF_NAMESPACE = "embedding";
    /**
     * Schema lines in the form name, type and optional default; the defaults here match the
     * fallbacks the private constructor applies, e.g. transformerMaxTokens falls back to 512 and
     * transformerExecutionMode to sequential. The two model entries carry no default, which is why
     * the Builder tracks them as uninitialized.
     */
    public final static String[] CONFIG_DEF_SCHEMA = {
        "namespace=embedding",
        "tokenizerPath model",
        "transformerModel model",
        "transformerMaxTokens int default=512",
        "transformerInputIds string default=input_ids",
        "transformerAttentionMask string default=attention_mask",
        "transformerTokenTypeIds string default=token_type_ids",
        "transformerOutput string default=logits",
        "termScoreThreshold double default=0.0",
        "transformerExecutionMode enum { parallel, sequential } default=sequential",
        "transformerInterOpThreads int default=1",
        "transformerIntraOpThreads int default=-4",
        "transformerGpuDevice int default=0" };

    /**
     * These static getters return the same constants as the Builder's instance getters of the same
     * names.
     */
    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    /**
     * Implemented by components that supply this config; dispatchGetConfig hands them the Builder
     * to fill.
     */
    public interface Producer extends ConfigInstance.Producer {
        void getConfig(Builder builder);
    }

    //The following inner classes define the enums for this config class
    public static final class TransformerExecutionMode extends EnumNode<TransformerExecutionMode.Enum> {

        public enum Enum {
            parallel,
            sequential
        }

        public static final Enum parallel = Enum.parallel;
        public static final Enum sequential = Enum.sequential;

        /**
         * Leaves value null, meaning no mode has been chosen yet; doSetValue may later set it from
         * a name.
         */
        public TransformerExecutionMode() {
            value = null;
        }

        /**
         * Passes to the superclass whether the argument is non-null, then stores the argument as
         * the current value.
         */
        public TransformerExecutionMode(Enum enumValue) {
            super(enumValue != null);
            value = enumValue;
        }

        /**
         * Maps a name to a constant by exact, case-sensitive match through Enum.valueOf; an
         * unknown name such as Parallel returns false and leaves value unchanged instead of
         * throwing.
         */
        protected boolean doSetValue(String name) {
            try {
                value = Enum.valueOf(name);
                return true;
            } catch (IllegalArgumentException e) { return false; }
        }

    }

    /**
     * Each field wraps one setting in a node; all are final and assigned once in the constructor,
     * so an instance does not change after it is built.
     */
    private final ModelNode tokenizerPath;
    private final ModelNode transformerModel;
    private final IntegerNode transformerMaxTokens;
    private final StringNode transformerInputIds;
    private final StringNode transformerAttentionMask;
    private final StringNode transformerTokenTypeIds;
    private final StringNode transformerOutput;
    private final DoubleNode termScoreThreshold;
    private final TransformerExecutionMode transformerExecutionMode;
    private final IntegerNode transformerInterOpThreads;
    private final IntegerNode transformerIntraOpThreads;
    private final IntegerNode transformerGpuDevice;

    /**
     * Used by build(); always enforces that both model settings were supplied.
     */
    public SpladeEmbedderConfig(Builder builder) {
        this(builder, true);
    }

    /**
     * The flag lets a caller skip the check for required fields; the public constructor always
     * passes true.
     */
    private SpladeEmbedderConfig(Builder builder, boolean throwIfUninitialized) {

        // Fails before any field is assigned and lists the names still pending, e.g.
        // [transformerModel] when only tokenizerPath was set.
        if (throwIfUninitialized && !builder.__uninitialized.isEmpty())
            throw new IllegalArgumentException("The following builder parameters for splade-embedder must be initialized: " + builder.__uninitialized);

        // Each field takes the builder value when it is set and otherwise the schema default; the
        // two model fields have no default and get empty nodes, which can only happen when the
        // check above is skipped.
        this.tokenizerPath = (builder.tokenizerPath == null) ? new ModelNode() : new ModelNode(builder.tokenizerPath);
        this.transformerModel = (builder.transformerModel == null) ? new ModelNode() : new ModelNode(builder.transformerModel);
        this.transformerMaxTokens = (builder.transformerMaxTokens == null) ? new IntegerNode(512) : new IntegerNode(builder.transformerMaxTokens);
        this.transformerInputIds = (builder.transformerInputIds == null) ? new StringNode("input_ids") : new StringNode(builder.transformerInputIds);
        this.transformerAttentionMask = (builder.transformerAttentionMask == null) ? new StringNode("attention_mask") : new StringNode(builder.transformerAttentionMask);
        this.transformerTokenTypeIds = (builder.transformerTokenTypeIds == null) ? new StringNode("token_type_ids") : new StringNode(builder.transformerTokenTypeIds);
        this.transformerOutput = (builder.transformerOutput == null) ? new StringNode("logits") : new StringNode(builder.transformerOutput);
        this.termScoreThreshold = (builder.termScoreThreshold == null) ? new DoubleNode(0.0) : new DoubleNode(builder.termScoreThreshold);
        this.transformerExecutionMode = (builder.transformerExecutionMode == null) ? new TransformerExecutionMode(TransformerExecutionMode.sequential) : new TransformerExecutionMode(builder.transformerExecutionMode);
        this.transformerInterOpThreads = (builder.transformerInterOpThreads == null) ? new IntegerNode(1) : new IntegerNode(builder.transformerInterOpThreads);
        // When unset, the intra-op thread count becomes -4, exactly as the schema states; the
        // value is stored unchanged for the code that reads it.
        this.transformerIntraOpThreads = (builder.transformerIntraOpThreads == null) ? new IntegerNode(-4) : new IntegerNode(builder.transformerIntraOpThreads);
        this.transformerGpuDevice = (builder.transformerGpuDevice == null) ? new IntegerNode(0) : new IntegerNode(builder.transformerGpuDevice);
    }

    /**
     * Returns the path held by the model node; tokenizerPathReference returns the reference
     * itself, which is what the copying Builder constructor reads.
     */
    public Path tokenizerPath() {
        return this.tokenizerPath.value();
    }
    public ModelReference tokenizerPathReference() {
        return this.tokenizerPath.getModelReference();
    }
    public Path transformerModel() {
        return this.transformerModel.value();
    }
    public ModelReference transformerModelReference() {
        return this.transformerModel.getModelReference();
    }
    public int transformerMaxTokens() {
        return this.transformerMaxTokens.value();
    }
    public String transformerInputIds() {
        return this.transformerInputIds.value();
    }
    public String transformerAttentionMask() {
        return this.transformerAttentionMask.value();
    }
    public String transformerTokenTypeIds() {
        return this.transformerTokenTypeIds.value();
    }
    public String transformerOutput() {
        return this.transformerOutput.value();
    }
    public double termScoreThreshold() {
        return this.termScoreThreshold.value();
    }
    /**
     * Returns the enum constant rather than the node, so callers compare it against
     * TransformerExecutionMode.parallel or sequential.
     */
    public TransformerExecutionMode.Enum transformerExecutionMode() {
        return this.transformerExecutionMode.value();
    }
    public int transformerInterOpThreads() {
        return this.transformerInterOpThreads.value();
    }
    public int transformerIntraOpThreads() {
        return this.transformerIntraOpThreads.value();
    }
    public int transformerGpuDevice() {
        return this.transformerGpuDevice.value();
    }

    /**
     * Collects values in nullable boxed fields so that null means not given; only tokenizerPath
     * and transformerModel must be given before build.
     */
    public static final class Builder implements ConfigInstance.Builder {
        /**
         * Names of required settings not yet supplied; each model setter removes its own name, and
         * the config constructor rejects the builder while any name remains.
         */
        private Set<String> __uninitialized = new HashSet<>(List.of("tokenizerPath", "transformerModel"));

        public Builder() { }

        /**
         * Copies every setting through the public setters, which also clears both required names,
         * so build on the copy succeeds at once; model settings are copied as references, not as
         * resolved paths.
         */
        public Builder(SpladeEmbedderConfig config) {
            this.tokenizerPath(config.tokenizerPath.getModelReference());
            this.transformerModel(config.transformerModel.getModelReference());
            this.transformerMaxTokens(config.transformerMaxTokens.value());
            this.transformerInputIds(config.transformerInputIds.value());
            this.transformerAttentionMask(config.transformerAttentionMask.value());
            this.transformerTokenTypeIds(config.transformerTokenTypeIds.value());
            this.transformerOutput(config.transformerOutput.value());
            this.termScoreThreshold(config.termScoreThreshold.value());
            // Copies the enum constant; the source always holds one, because its constructor fills
            // in sequential when the mode was unset.
            this.transformerExecutionMode(config.transformerExecutionMode.value());
            this.transformerInterOpThreads(config.transformerInterOpThreads.value());
            this.transformerIntraOpThreads(config.transformerIntraOpThreads.value());
            this.transformerGpuDevice(config.transformerGpuDevice.value());
        }

        private Builder override(SpladeEmbedderConfig.Builder __superior) {
            if (__superior.tokenizerPath != null)
                this.tokenizerPath(__superior.tokenizerPath);
            if (__superior.transformerModel != null)
                this.transformerModel(__superior.transformerModel);
            if (__superior.transformerMaxTokens != null)
                this.transformerMaxTokens(__superior.transformerMaxTokens);
            if (__superior.transformerInputIds != null)
                this.transformerInputIds(__superior.transformerInputIds);
            if (__superior.transformerAttentionMask != null)
                this.transformerAttentionMask(__superior.transformerAttentionMask);
            if (__superior.transformerTokenTypeIds != null)
                this.transformerTokenTypeIds(__superior.transformerTokenTypeIds);
            if (__superior.transformerOutput != null)
                this.transformerOutput(__superior.transformerOutput);
            if (__superior.termScoreThreshold != null)
                this.termScoreThreshold(__superior.termScoreThreshold);
            if (__superior.transformerExecutionMode != null)
                this.transformerExecutionMode(__superior.transformerExecutionMode);
            if (__superior.transformerInterOpThreads != null)
                this.transformerInterOpThreads(__superior.transformerInterOpThreads);
            if (__superior.transformerIntraOpThreads != null)
                this.transformerIntraOpThreads(__superior.transformerIntraOpThreads);
            if (__superior.transformerGpuDevice != null)
                this.transformerGpuDevice(__superior.transformerGpuDevice);
            return this;
        }

        /**
         * Rejects null so a required field cannot be marked as supplied without a value; calling
         * it twice keeps the last reference.
         */
        public Builder tokenizerPath(ModelReference __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.tokenizerPath = __value;
            this.__uninitialized.remove("tokenizerPath");
            return this;
        }
        private ModelReference tokenizerPath = null;

        public Builder transformerModel(ModelReference __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerModel = __value;
            this.__uninitialized.remove("transformerModel");
            return this;
        }
        private ModelReference transformerModel = null;

        /**
         * Needs no null check because an int cannot be null; once boxed into the field, the value
         * makes the field non-null, so the default no longer applies.
         */
        public Builder transformerMaxTokens(int __value) {
            this.transformerMaxTokens = __value;
            return this;
        }

        private Builder transformerMaxTokens(String __value) {
            return transformerMaxTokens(Integer.valueOf(__value));
        }
        private Integer transformerMaxTokens = null;

        /**
         * An empty string passes this check and is kept as is; only null is refused, since a null
         * field already stands for use the default.
         */
        public Builder transformerInputIds(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerInputIds = __value;
            return this;
        }
        private String transformerInputIds = null;

        public Builder transformerAttentionMask(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerAttentionMask = __value;
            return this;
        }
        private String transformerAttentionMask = null;

        public Builder transformerTokenTypeIds(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerTokenTypeIds = __value;
            return this;
        }
        private String transformerTokenTypeIds = null;

        public Builder transformerOutput(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerOutput = __value;
            return this;
        }
        private String transformerOutput = null;

        /**
         * Stored without a range check, so any double, including a negative one or NaN, reaches
         * the built config.
         */
        public Builder termScoreThreshold(double __value) {
            this.termScoreThreshold = __value;
            return this;
        }

        private Builder termScoreThreshold(String __value) {
            return termScoreThreshold(Double.valueOf(__value));
        }
        private Double termScoreThreshold = null;

        /**
         * Null is refused here as well, because a null field is what selects the sequential
         * default in the constructor.
         */
        public Builder transformerExecutionMode(TransformerExecutionMode.Enum __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerExecutionMode = __value;
            return this;
        }

        private Builder transformerExecutionMode(String __value) {
            return transformerExecutionMode(TransformerExecutionMode.Enum.valueOf(__value));
        }
        private TransformerExecutionMode.Enum transformerExecutionMode = null;

        public Builder transformerInterOpThreads(int __value) {
            this.transformerInterOpThreads = __value;
            return this;
        }

        private Builder transformerInterOpThreads(String __value) {
            return transformerInterOpThreads(Integer.valueOf(__value));
        }
        private Integer transformerInterOpThreads = null;

        public Builder transformerIntraOpThreads(int __value) {
            this.transformerIntraOpThreads = __value;
            return this;
        }

        private Builder transformerIntraOpThreads(String __value) {
            return transformerIntraOpThreads(Integer.valueOf(__value));
        }
        private Integer transformerIntraOpThreads = null;

        public Builder transformerGpuDevice(int __value) {
            this.transformerGpuDevice = __value;
            return this;
        }

        private Builder transformerGpuDevice(String __value) {
            return transformerGpuDevice(Integer.valueOf(__value));
        }
        private Integer transformerGpuDevice = null;

        /**
         * Only read and written through getApplyOnRestart and setApplyOnRestart; build does not
         * consult it.
         */
        private boolean _applyOnRestart = false;

        /**
         * Fills this builder only when the producer implements this config's Producer interface;
         * for any other producer it returns false and leaves the builder untouched.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            if (producer instanceof Producer) {
                ((Producer)producer).getConfig(this);
                return true;
            }
            return false;
        }

        public final String getDefMd5() { return CONFIG_DEF_MD5; }

        public final String getDefName() { return CONFIG_DEF_NAME; }

        public final String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

        public final boolean getApplyOnRestart() { return _applyOnRestart; }

        public final void setApplyOnRestart(boolean applyOnRestart) { _applyOnRestart = applyOnRestart; }

        /**
         * Goes through the public constructor, so it throws IllegalArgumentException while either
         * model setting is missing.
         */
        public SpladeEmbedderConfig build() {
            return new SpladeEmbedderConfig(this);
        }
    }

    private ChangesRequiringRestart getChangesRequiringRestart(SpladeEmbedderConfig newConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        return changes;
    }

    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }

}
