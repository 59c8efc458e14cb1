/*
 * Holds the typed settings for an embedder: where the tokenizer vocabulary and the transformer
 * model come from, the model's input and output names, a token limit, a pooling choice and ONNX
 * execution and thread options. Callers fill a Builder through chained setters, or copy an
 * existing config into one. build() then hands the Builder to the constructor, which wraps each
 * value in a typed node or falls back to the default listed in CONFIG_DEF_SCHEMA. The four url and
 * path settings have no default and must all be set before build(), or construction throws. After
 * construction every field is final and is read only through its accessor.
 */
package com.yahoo.embedding;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.EnumNode;
import com.yahoo.config.FileReference;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.PathNode;
import com.yahoo.config.StringNode;
import com.yahoo.config.UrlNode;
import com.yahoo.config.UrlReference;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Immutable once constructed; each setting lives in a config node, and the accessors unwrap the
 * node's value.
 */
public final class BertBaseEmbedderConfig extends ConfigInstance {

    /**
     * Node that accepts only the names cls and mean, with mean as the default the outer
     * constructor supplies.
     */
    public final static class PoolingStrategy extends EnumNode<PoolingStrategy.Enum> {

        /**
         * Leaves the value null; only the outer constructor's default or a later doSetValue fills
         * it.
         */
        public PoolingStrategy() {
            value = null;
        }

        public PoolingStrategy(Enum e) {
            // Passes whether a value was given to the EnumNode constructor, so a null e builds a
            // node marked as having no value.
            super(e != null);
            value = e;
        }

        public static enum Enum {cls, mean};

        public static final Enum cls = Enum.cls;

        public static final Enum mean = Enum.mean;

        /**
         * Parses by exact, case-sensitive constant name. An unknown name such as "max" makes
         * Enum.valueOf throw, which is turned into false and leaves the old value in place.
         */
        protected boolean doSetValue(String s) {
            try {
                value = Enum.valueOf(s);
            } catch (IllegalArgumentException e) {
                return false;
            }
            return true;
        }

    }

    /**
     * Node that accepts only parallel or sequential; when the builder sets nothing, the outer
     * constructor uses sequential.
     */
    public final static class OnnxExecutionMode extends EnumNode<OnnxExecutionMode.Enum> {

        public OnnxExecutionMode() {
            value = null;
        }

        public OnnxExecutionMode(Enum e) {
            super(e != null);
            value = e;
        }

        public static enum Enum {parallel, sequential};

        public static final Enum parallel = Enum.parallel;

        public static final Enum sequential = Enum.sequential;

        /**
         * Same parsing rule as PoolingStrategy: an exact constant name returns true, and any other
         * string returns false without changing the value.
         */
        protected boolean doSetValue(String s) {
            try {
                value = Enum.valueOf(s);
            } catch (IllegalArgumentException e) {
                return false;
            }
            return true;
        }

    }

    public static final String CONFIG_DEF_MD5 = "74cda80d8ca639547ddac67c993c6f27";

    public static final String CONFIG_DEF_NAME = "bert-base-embedder";

    public static final String CONFIG_DEF_NAMESPACE = "embedding";

    /**
     * Each default here has a hard-coded copy in the constructor below, such as 384, mean, -4 and
     * the four tensor names, so changing one means changing both. Entries with no default are the
     * ones the Builder tracks as required.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {
        "namespace=embedding",
        "tokenizerVocabUrl url",
        "tokenizerVocabPath path",
        "transformerModelUrl url",
        "transformerModelPath path",
        "transformerMaxTokens int default=384",
        "poolingStrategy enum { cls, mean } default=mean",
        "transformerInputIds string default=input_ids",
        "transformerAttentionMask string default=attention_mask",
        "transformerTokenTypeIds string default=token_type_ids",
        "transformerOutput string default=output_0",
        "onnxExecutionMode enum { parallel, sequential } default=sequential",
        "onnxInterOpThreads int default=1",
        "onnxIntraOpThreads int default=-4"
    };

    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    private final UrlNode tokenizerVocabUrl;

    private final PathNode tokenizerVocabPath;

    /**
     * Returns the File held by the url node, not a URL or string.
     */
    public File tokenizerVocabUrl() {
        return tokenizerVocabUrl.value();
    }

    public Path tokenizerVocabPath() {
        return tokenizerVocabPath.value();
    }

    private final UrlNode transformerModelUrl;

    private final PathNode transformerModelPath;

    public File transformerModelUrl() {
        return transformerModelUrl.value();
    }

    public Path transformerModelPath() {
        return transformerModelPath.value();
    }

    private final IntegerNode transformerMaxTokens;

    public int transformerMaxTokens() {
        return transformerMaxTokens.value();
    }

    private final PoolingStrategy poolingStrategy;

    public PoolingStrategy.Enum poolingStrategy() {
        return poolingStrategy.value();
    }

    private final StringNode transformerInputIds;

    public String transformerInputIds() {
        return transformerInputIds.value();
    }

    private final StringNode transformerAttentionMask;

    public String transformerAttentionMask() {
        return transformerAttentionMask.value();
    }

    private final StringNode transformerTokenTypeIds;

    public String transformerTokenTypeIds() {
        return transformerTokenTypeIds.value();
    }

    private final StringNode transformerOutput;

    public String transformerOutput() {
        return transformerOutput.value();
    }

    private final OnnxExecutionMode onnxExecutionMode;

    public OnnxExecutionMode.Enum onnxExecutionMode() {
        return onnxExecutionMode.value();
    }

    private final IntegerNode onnxInterOpThreads;

    public int onnxInterOpThreads() {
        return onnxInterOpThreads.value();
    }

    private final IntegerNode onnxIntraOpThreads;

    public int onnxIntraOpThreads() {
        return onnxIntraOpThreads.value();
    }

    /**
     * Implemented by components that supply this config; dispatchGetConfig calls getConfig with
     * the builder to be filled.
     */
    public interface Producer extends ConfigInstance.Producer {
        public void getConfig(Builder builder);
    }

    public static class Builder implements ConfigInstance.Builder {

        /**
         * Names of the required settings not yet given. Each of the four setters removes its own
         * name, and the constructor refuses to build while any name is left.
         */
        private Set<String> __uninitialized = new HashSet<String>(Arrays.asList(
            "tokenizerVocabUrl", 
            "tokenizerVocabPath", 
            "transformerModelUrl", 
            "transformerModelPath"
        ));

        public Builder() {
        }

        /**
         * Copies every setting from c, so the copy starts with no missing required names. Url and
         * path settings are copied as their references rather than the resolved File or Path, so
         * the copy keeps the same references.
         */
        public Builder(BertBaseEmbedderConfig c) {
            tokenizerVocabUrl(c.tokenizerVocabUrl.getUrlReference());
            tokenizerVocabPath(c.tokenizerVocabPath.getFileReference());
            transformerModelUrl(c.transformerModelUrl.getUrlReference());
            transformerModelPath(c.transformerModelPath.getFileReference());
            transformerMaxTokens(c.transformerMaxTokens());
            poolingStrategy(c.poolingStrategy());
            transformerInputIds(c.transformerInputIds());
            transformerAttentionMask(c.transformerAttentionMask());
            transformerTokenTypeIds(c.transformerTokenTypeIds());
            transformerOutput(c.transformerOutput());
            onnxExecutionMode(c.onnxExecutionMode());
            onnxInterOpThreads(c.onnxInterOpThreads());
            onnxIntraOpThreads(c.onnxIntraOpThreads());
        }

        /**
         * Layers __superior over this builder: each setting that is non-null in __superior
         * replaces the one here, and null ones keep this builder's value. For example, if
         * __superior sets only transformerMaxTokens to 512, only that value changes.
         */
        private Builder override(Builder __superior) {
            if (__superior.tokenizerVocabUrl != null) {
                tokenizerVocabUrl(__superior.tokenizerVocabUrl);
            }
            if (__superior.tokenizerVocabPath != null) {
                tokenizerVocabPath(__superior.tokenizerVocabPath);
            }
            if (__superior.transformerModelUrl != null) {
                transformerModelUrl(__superior.transformerModelUrl);
            }
            if (__superior.transformerModelPath != null) {
                transformerModelPath(__superior.transformerModelPath);
            }
            if (__superior.transformerMaxTokens != null) {
                transformerMaxTokens(__superior.transformerMaxTokens);
            }
            if (__superior.poolingStrategy != null) {
                poolingStrategy(__superior.poolingStrategy);
            }
            if (__superior.transformerInputIds != null) {
                transformerInputIds(__superior.transformerInputIds);
            }
            if (__superior.transformerAttentionMask != null) {
                transformerAttentionMask(__superior.transformerAttentionMask);
            }
            if (__superior.transformerTokenTypeIds != null) {
                transformerTokenTypeIds(__superior.transformerTokenTypeIds);
            }
            if (__superior.transformerOutput != null) {
                transformerOutput(__superior.transformerOutput);
            }
            if (__superior.onnxExecutionMode != null) {
                onnxExecutionMode(__superior.onnxExecutionMode);
            }
            if (__superior.onnxInterOpThreads != null) {
                onnxInterOpThreads(__superior.onnxInterOpThreads);
            }
            if (__superior.onnxIntraOpThreads != null) {
                onnxIntraOpThreads(__superior.onnxIntraOpThreads);
            }
            return this;
        }

        private UrlReference tokenizerVocabUrl;

        /**
         * Rejects null with IllegalArgumentException, so a required setting can't be marked as
         * given without a value. Calling it again just replaces the reference.
         */
        public Builder tokenizerVocabUrl(UrlReference urlReference) {
            if (urlReference == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.tokenizerVocabUrl = urlReference;
            __uninitialized.remove("tokenizerVocabUrl");
            return this;
        }

        /**
         * UrlReference.valueOf converts the raw string before the public setter applies the null
         * check and clears the required flag.
         */
        private Builder tokenizerVocabUrl(String __url) {
            return tokenizerVocabUrl(UrlReference.valueOf(__url));
        }

        private FileReference tokenizerVocabPath;

        public Builder tokenizerVocabPath(FileReference tokenizerVocabPath) {
            if (tokenizerVocabPath == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.tokenizerVocabPath = tokenizerVocabPath;
            __uninitialized.remove("tokenizerVocabPath");
            return this;
        }

        private UrlReference transformerModelUrl;

        public Builder transformerModelUrl(UrlReference urlReference) {
            if (urlReference == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerModelUrl = urlReference;
            __uninitialized.remove("transformerModelUrl");
            return this;
        }

        private Builder transformerModelUrl(String __url) {
            return transformerModelUrl(UrlReference.valueOf(__url));
        }

        private FileReference transformerModelPath;

        public Builder transformerModelPath(FileReference transformerModelPath) {
            if (transformerModelPath == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerModelPath = transformerModelPath;
            __uninitialized.remove("transformerModelPath");
            return this;
        }

        /**
         * Boxed so that null can mean "never set"; the constructor then uses the default of 384.
         */
        private Integer transformerMaxTokens;

        /**
         * Takes a primitive, so no null check is needed. Unlike the url and path setters, it is
         * not tracked in __uninitialized because a default exists.
         */
        public Builder transformerMaxTokens(int transformerMaxTokens) {
            this.transformerMaxTokens = transformerMaxTokens;
            return this;
        }

        /**
         * Integer.valueOf throws NumberFormatException on text such as "abc" or on values outside
         * int range, before anything is stored.
         */
        private Builder transformerMaxTokens(String value) {
            return transformerMaxTokens(Integer.valueOf(value).intValue());
        }

        private PoolingStrategy.Enum poolingStrategy;

        public Builder poolingStrategy(PoolingStrategy.Enum poolingStrategy) {
            if (poolingStrategy == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.poolingStrategy = poolingStrategy;
            return this;
        }

        /**
         * Unlike doSetValue, an unknown name here is not turned into false: Enum.valueOf's
         * IllegalArgumentException reaches the caller.
         */
        private Builder poolingStrategy(String value) {
            return poolingStrategy(PoolingStrategy.Enum.valueOf(value));
        }

        private String transformerInputIds;

        /**
         * Null is rejected. An empty string is stored as given, since only null falls back to the
         * default name.
         */
        public Builder transformerInputIds(String transformerInputIds) {
            if (transformerInputIds == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerInputIds = transformerInputIds;
            return this;
        }

        private String transformerAttentionMask;

        public Builder transformerAttentionMask(String transformerAttentionMask) {
            if (transformerAttentionMask == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerAttentionMask = transformerAttentionMask;
            return this;
        }

        private String transformerTokenTypeIds;

        public Builder transformerTokenTypeIds(String transformerTokenTypeIds) {
            if (transformerTokenTypeIds == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerTokenTypeIds = transformerTokenTypeIds;
            return this;
        }

        private String transformerOutput;

        public Builder transformerOutput(String transformerOutput) {
            if (transformerOutput == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.transformerOutput = transformerOutput;
            return this;
        }

        private OnnxExecutionMode.Enum onnxExecutionMode;

        /**
         * Null is rejected; leaving the setting unset is what gives the sequential default.
         */
        public Builder onnxExecutionMode(OnnxExecutionMode.Enum onnxExecutionMode) {
            if (onnxExecutionMode == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.onnxExecutionMode = onnxExecutionMode;
            return this;
        }

        private Builder onnxExecutionMode(String value) {
            return onnxExecutionMode(OnnxExecutionMode.Enum.valueOf(value));
        }

        private Integer onnxInterOpThreads;

        public Builder onnxInterOpThreads(int onnxInterOpThreads) {
            this.onnxInterOpThreads = onnxInterOpThreads;
            return this;
        }

        private Builder onnxInterOpThreads(String value) {
            return onnxInterOpThreads(Integer.valueOf(value).intValue());
        }

        private Integer onnxIntraOpThreads;

        /**
         * Any int is stored as given, including zero and negative values; only an unset builder
         * gets the default of -4.
         */
        public Builder onnxIntraOpThreads(int onnxIntraOpThreads) {
            this.onnxIntraOpThreads = onnxIntraOpThreads;
            return this;
        }

        private Builder onnxIntraOpThreads(String value) {
            return onnxIntraOpThreads(Integer.valueOf(value).intValue());
        }

        /**
         * Plain flag carried on the builder; nothing else in this class reads it.
         */
        private boolean _applyOnRestart = false;

        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            // Fills this builder only when producer implements this config's own Producer
            // interface, and returns whether it did. Other producers are left untouched and the
            // call returns false.
            if (producer instanceof Producer) {
                ((Producer)producer).getConfig(this);
                return true;
            }
            return false;
        }

        public final String getDefMd5() {
            return BertBaseEmbedderConfig.getDefMd5();
        }

        public final String getDefName() {
            return BertBaseEmbedderConfig.getDefName();
        }

        public final String getDefNamespace() {
            return BertBaseEmbedderConfig.getDefNamespace();
        }

        public final boolean getApplyOnRestart() {
            return _applyOnRestart;
        }

        public final void setApplyOnRestart(boolean applyOnRestart) {
            this._applyOnRestart = applyOnRestart;
        }

        /**
         * Goes through the public constructor, so any required url or path still missing makes
         * this throw IllegalArgumentException.
         */
        public BertBaseEmbedderConfig build() {
            return new BertBaseEmbedderConfig(this);
        }

    }

    public BertBaseEmbedderConfig(Builder __builder) {
        this(__builder, true);
    }

    /**
     * With throwIfUninitialized false, the required check is skipped, and missing url or path
     * settings become empty nodes built with no argument. Example: a builder with only
     * tokenizerVocabUrl and tokenizerVocabPath set fails the check and lists transformerModelUrl
     * and transformerModelPath, in HashSet order.
     */
    private BertBaseEmbedderConfig(Builder __builder, boolean throwIfUninitialized) {
        if (throwIfUninitialized && ! __builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for bert-base-embedder must be initialized: " + __builder.__uninitialized);
        }
        // Each line keeps the builder's value when it is non-null and otherwise uses the schema
        // default. Order doesn't matter because every line reads a different builder field.
        this.tokenizerVocabUrl = __builder.tokenizerVocabUrl == null ? new UrlNode() : new UrlNode(__builder.tokenizerVocabUrl);
        this.tokenizerVocabPath = __builder.tokenizerVocabPath == null ? new PathNode() : new PathNode(__builder.tokenizerVocabPath);
        this.transformerModelUrl = __builder.transformerModelUrl == null ? new UrlNode() : new UrlNode(__builder.transformerModelUrl);
        this.transformerModelPath = __builder.transformerModelPath == null ? new PathNode() : new PathNode(__builder.transformerModelPath);
        this.transformerMaxTokens = __builder.transformerMaxTokens == null ? new IntegerNode(384) : new IntegerNode(__builder.transformerMaxTokens);
        this.poolingStrategy = __builder.poolingStrategy == null ? new PoolingStrategy(PoolingStrategy.mean) : new PoolingStrategy(__builder.poolingStrategy);
        this.transformerInputIds = __builder.transformerInputIds == null ? new StringNode("input_ids") : new StringNode(__builder.transformerInputIds);
        this.transformerAttentionMask = __builder.transformerAttentionMask == null ? new StringNode("attention_mask") : new StringNode(__builder.transformerAttentionMask);
        this.transformerTokenTypeIds = __builder.transformerTokenTypeIds == null ? new StringNode("token_type_ids") : new StringNode(__builder.transformerTokenTypeIds);
        this.transformerOutput = __builder.transformerOutput == null ? new StringNode("output_0") : new StringNode(__builder.transformerOutput);
        this.onnxExecutionMode = __builder.onnxExecutionMode == null ? new OnnxExecutionMode(OnnxExecutionMode.sequential) : new OnnxExecutionMode(__builder.onnxExecutionMode);
        this.onnxInterOpThreads = __builder.onnxInterOpThreads == null ? new IntegerNode(1) : new IntegerNode(__builder.onnxInterOpThreads);
        this.onnxIntraOpThreads = __builder.onnxIntraOpThreads == null ? new IntegerNode(-4) : new IntegerNode(__builder.onnxIntraOpThreads);
    }

    /**
     * Compares no fields, so the returned object only carries the definition name and never lists
     * a change from newConfig.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(BertBaseEmbedderConfig newConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        return changes;
    }

    /**
     * Returns false because no setting in this definition is marked as needing a restart, which
     * matches the empty result above.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }

}
