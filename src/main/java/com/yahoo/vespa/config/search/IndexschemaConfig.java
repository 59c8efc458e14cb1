/*
 * Holds the indexschema config as typed, read-only accessors over two lists: index fields, each
 * with a name, index type, data type, collection type, three flags and an average element length,
 * and named field sets, each listing member field names. Values are first gathered in mutable
 * builders nested to match that shape, and build() turns each builder list into an InnerNodeVector
 * of node-backed elements through the matching createVector. Settings left unset on an index field
 * builder take the defaults written in the schema strings when the element is constructed. Each
 * nested builder requires a name, and construction throws IllegalArgumentException naming the
 * missing parameter. A Producer fills a top-level Builder when dispatchGetConfig hands it over.
 */
package com.yahoo.vespa.config.search;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigBuilder;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.EnumNode;
import com.yahoo.config.InnerNode;
import com.yahoo.config.InnerNodeVector;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.StringNode;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class IndexschemaConfig extends ConfigInstance {

    /**
     * Identifies this definition. Both the static getDefMd5 and the builder's getDefMd5 return
     * this constant, so a builder and a built instance report the same identity.
     */
    public static final String CONFIG_DEF_MD5 = "16f63b1b91380718a5cd8ae01e3bb0b2";
    public static final String CONFIG_DEF_NAME = "indexschema";
    public static final String CONFIG_DEF_NAMESPACE = "vespa.config.search";
    public static final String CONFIG_DEF_VERSION = "";
    /**
     * Each entry is a path, a type and an optional default, with [] marking an array. The defaults
     * here (VESPA, STRING, SINGLE, false, false, true, 512) are the same values the Indexfield
     * constructor substitutes for unset builder fields, so a change to one should be made to the
     * other.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {
        "namespace=vespa.config.search", 
        "indexfield[].name string", 
        "indexfield[].indextype enum {VESPA, RISE} default=VESPA", 
        "indexfield[].datatype enum { STRING, INT64, BOOLEANTREE } default=STRING", 
        "indexfield[].collectiontype enum { SINGLE, ARRAY, WEIGHTEDSET } default=SINGLE", 
        "indexfield[].prefix bool default=false", 
        "indexfield[].phrases bool default=false", 
        "indexfield[].positions bool default=true", 
        "indexfield[].averageelementlen int default=512", 
        "fieldset[].name string", 
        "fieldset[].field[].name string"
    };

    public static String getDefMd5() { return CONFIG_DEF_MD5; }
    public static String getDefName() { return CONFIG_DEF_NAME; }
    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }
    public static String getDefVersion() { return CONFIG_DEF_VERSION; }

    public static class Builder implements ConfigInstance.Builder {

        /**
         * Starts empty and nothing in this builder adds to it, so no top-level parameter is
         * required and the top-level check in the constructor passes. Required names are enforced
         * one level down.
         */
        private Set<String> __uninitialized = new HashSet<>();
        /**
         * Public lists of element builders. No element is validated or built until build() runs
         * createVector over them.
         */
        public List<IndexschemaConfig.Indexfield.Builder> indexfield = new ArrayList<>();
        public List<IndexschemaConfig.Fieldset.Builder> fieldset = new ArrayList<>();

        public Builder() {}
        /**
         * Rebuilds an element builder from every index field and field set in the given config, in
         * list order. The resulting builder holds new builder objects, so editing it leaves the
         * source config's elements untouched.
         */
        public Builder(final IndexschemaConfig config) {
            for (final Indexfield i : config.indexfield()) {
                indexfield(new IndexschemaConfig.Indexfield.Builder(i));
            }

            for (final Fieldset f : config.fieldset()) {
                fieldset(new IndexschemaConfig.Fieldset.Builder(f));
            }

        }

        /**
         * Appends the superior's elements after this builder's own rather than replacing them. For
         * example, two index fields here and one in the superior leave three, the superior's last.
         * An empty superior list leaves this list as it is.
         */
        private IndexschemaConfig.Builder override(final IndexschemaConfig.Builder __superior) {
            if (!__superior.indexfield.isEmpty()) {
                this.indexfield.addAll(__superior.indexfield);
            }

            if (!__superior.fieldset.isEmpty()) {
                this.fieldset.addAll(__superior.fieldset);
            }

            return this;
        }

        public IndexschemaConfig.Builder indexfield(final IndexschemaConfig.Indexfield.Builder __builder) {
            indexfield.add(__builder);
            return this;
        }

        /**
         * Replaces the whole list with the caller's list object itself. Later changes the caller
         * makes to that list show up in this builder.
         */
        public IndexschemaConfig.Builder indexfield(final List<IndexschemaConfig.Indexfield.Builder> __builders) {
            indexfield = __builders;
            return this;
        }

        public IndexschemaConfig.Builder fieldset(final IndexschemaConfig.Fieldset.Builder __builder) {
            fieldset.add(__builder);
            return this;
        }

        public IndexschemaConfig.Builder fieldset(final List<IndexschemaConfig.Fieldset.Builder> __builders) {
            fieldset = __builders;
            return this;
        }

        /**
         * Only a Producer of this config type can fill the builder. Any other producer gets false
         * back and the builder is left as it was.
         */
        @Override
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            if (producer instanceof IndexschemaConfig.Producer) {
                ((IndexschemaConfig.Producer)producer).getConfig(this);
                return true;
            } else {
                return false;
            }
        }

        public final String getDefMd5() { return CONFIG_DEF_MD5; }

        public final String getDefName() { return CONFIG_DEF_NAME; }

        public final String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

        public IndexschemaConfig build() {
            return new IndexschemaConfig(this);
        }
    }

    /**
     * The public path always runs the required-parameter check.
     */
    public IndexschemaConfig(final IndexschemaConfig.Builder __builder) {
        this(__builder, true);
    }

    /**
     * After the top-level check, each createVector call constructs every element through its
     * public constructor. A missing name on any index field or field set therefore throws from
     * here, with a message naming that element's path.
     */
    private IndexschemaConfig(final IndexschemaConfig.Builder __builder, final boolean throwIfUninitialized) {
        if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for indexschema must be initialized: " + __builder.__uninitialized);
        }

        indexfield = Indexfield.createVector(__builder.indexfield);
        fieldset = Fieldset.createVector(__builder.fieldset);
    }

    private final InnerNodeVector<Indexfield> indexfield;

    public List<Indexfield> indexfield() { return indexfield; }

    public Indexfield indexfield(final int i) { return indexfield.get(i); }

    private final InnerNodeVector<Fieldset> fieldset;

    public List<Fieldset> fieldset() { return fieldset; }

    public Fieldset fieldset(final int i) { return fieldset.get(i); }

    /**
     * Builds a change set labelled with the definition name but adds nothing to it, so newConfig
     * has no effect on the result.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(final IndexschemaConfig newConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        return changes;
    }

    /**
     * Returns false, which agrees with the schema strings, where no entry carries a restart flag.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }

    /**
     * One index field. Each setting is wrapped in its own node object, and each accessor unwraps
     * it.
     */
    public static final class Indexfield extends InnerNode {

        private final StringNode name;
        private final Indextype indextype;
        private final Datatype datatype;
        private final Collectiontype collectiontype;
        private final BooleanNode prefix;
        private final BooleanNode phrases;
        private final BooleanNode positions;
        private final IntegerNode averageelementlen;

        public static class Builder implements ConfigBuilder {

            /**
             * Only name is required. Every other setting has a default, so it does not appear in
             * this set.
             */
            private Set<String> __uninitialized = new HashSet<>(Arrays.asList(new String[] { "name" }));
            private String name = null;
            /**
             * Boxed types and null start values let the builder tell "never set" apart from a
             * value that equals the default. The element constructor then substitutes defaults
             * only for nulls, and override copies only non-null values.
             */
            private Indextype.Enum indextype = null;
            private Datatype.Enum datatype = null;
            private Collectiontype.Enum collectiontype = null;
            private Boolean prefix = null;
            private Boolean phrases = null;
            private Boolean positions = null;
            private Integer averageelementlen = null;

            public Builder() {}
            /**
             * Copies every value through the public setters, so all fields end up non-null and
             * name is removed from the required set. An override from a builder made this way
             * replaces every setting of its target.
             */
            public Builder(final Indexfield config) {
                name(config.name());
                indextype(config.indextype());
                datatype(config.datatype());
                collectiontype(config.collectiontype());
                prefix(config.prefix());
                phrases(config.phrases());
                positions(config.positions());
                averageelementlen(config.averageelementlen());
            }

            /**
             * Copies only the settings the superior actually set, through the setters, so the
             * required-name bookkeeping stays correct. For example, a superior with only
             * prefix=true changes this builder's prefix and keeps its name, types and other flags.
             */
            private Builder override(final Builder __superior) {
                if (__superior.name != null) {
                    this.name(__superior.name);
                }

                if (__superior.indextype != null) {
                    this.indextype(__superior.indextype);
                }

                if (__superior.datatype != null) {
                    this.datatype(__superior.datatype);
                }

                if (__superior.collectiontype != null) {
                    this.collectiontype(__superior.collectiontype);
                }

                if (__superior.prefix != null) {
                    this.prefix(__superior.prefix);
                }

                if (__superior.phrases != null) {
                    this.phrases(__superior.phrases);
                }

                if (__superior.positions != null) {
                    this.positions(__superior.positions);
                }

                if (__superior.averageelementlen != null) {
                    this.averageelementlen(__superior.averageelementlen);
                }

                return this;
            }

            /**
             * Removing "name" from the required set is what lets build() succeed. A null value is
             * rejected before any state changes.
             */
            public Builder name(final String __value) {
                if (__value == null)
                    throw new IllegalArgumentException("Null value is not allowed.");

                name = __value;
                __uninitialized.remove("name");
                return this;
            }

            public Builder indextype(final Indextype.Enum __value) {
                if (__value == null)
                    throw new IllegalArgumentException("Null value is not allowed.");

                indextype = __value;
                return this;
            }

            /**
             * Enum.valueOf is case-sensitive and throws IllegalArgumentException for an unknown
             * name. "RISE" succeeds, while "rise" or "other" fails.
             */
            private Builder indextype(final String __value) {
                return indextype(Indextype.Enum.valueOf(__value));
            }

            public Builder datatype(final Datatype.Enum __value) {
                if (__value == null)
                    throw new IllegalArgumentException("Null value is not allowed.");

                datatype = __value;
                return this;
            }

            private Builder datatype(final String __value) {
                return datatype(Datatype.Enum.valueOf(__value));
            }

            public Builder collectiontype(final Collectiontype.Enum __value) {
                if (__value == null)
                    throw new IllegalArgumentException("Null value is not allowed.");

                collectiontype = __value;
                return this;
            }

            private Builder collectiontype(final String __value) {
                return collectiontype(Collectiontype.Enum.valueOf(__value));
            }

            /**
             * Takes a primitive so null cannot arrive. The value is autoboxed into the nullable
             * field, which marks it as set.
             */
            public Builder prefix(final boolean __value) {

                prefix = __value;
                return this;
            }

            /**
             * Boolean.valueOf yields true only for "true" in any letter case. Any other text, such
             * as "yes" or "1", silently becomes false rather than failing.
             */
            private Builder prefix(final String __value) {
                return prefix(Boolean.valueOf(__value).booleanValue());
            }

            public Builder phrases(final boolean __value) {

                phrases = __value;
                return this;
            }

            private Builder phrases(final String __value) {
                return phrases(Boolean.valueOf(__value).booleanValue());
            }

            public Builder positions(final boolean __value) {

                positions = __value;
                return this;
            }

            private Builder positions(final String __value) {
                return positions(Boolean.valueOf(__value).booleanValue());
            }

            public Builder averageelementlen(final int __value) {

                averageelementlen = __value;
                return this;
            }

            /**
             * Integer.valueOf throws NumberFormatException for non-numeric text or a value outside
             * int range, such as "3000000000".
             */
            private Builder averageelementlen(final String __value) {
                return averageelementlen(Integer.valueOf(__value).intValue());
            }

            public Indexfield build() {
                return new Indexfield(this);
            }
        }

        public Indexfield(final Builder __builder) {
            this(__builder, true);
        }

        /**
         * When the check runs, a builder without a name has already thrown. The empty StringNode
         * branch for name is reached only when the check is skipped.
         */
        private Indexfield(final Builder __builder, final boolean throwIfUninitialized) {
            if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
                throw new IllegalArgumentException("The following builder parameters for indexschema.indexfield[] must be initialized: " + __builder.__uninitialized);
            }

            name = (__builder.name == null) ?
                    new StringNode() :
                    new StringNode(__builder.name);

            // Each unset setting falls back to the schema default. For example, a builder with
            // only name "title" yields VESPA, STRING, SINGLE, prefix false, phrases false,
            // positions true and length 512.
            indextype = (__builder.indextype == null) ?
                    new Indextype(Indextype.VESPA) :
                    new Indextype(__builder.indextype);

            datatype = (__builder.datatype == null) ?
                    new Datatype(Datatype.STRING) :
                    new Datatype(__builder.datatype);

            collectiontype = (__builder.collectiontype == null) ?
                    new Collectiontype(Collectiontype.SINGLE) :
                    new Collectiontype(__builder.collectiontype);

            prefix = (__builder.prefix == null) ?
                    new BooleanNode(false) :
                    new BooleanNode(__builder.prefix.booleanValue());

            phrases = (__builder.phrases == null) ?
                    new BooleanNode(false) :
                    new BooleanNode(__builder.phrases.booleanValue());

            positions = (__builder.positions == null) ?
                    new BooleanNode(true) :
                    new BooleanNode(__builder.positions.booleanValue());

            // The int is unboxed only when set. Otherwise 512 is used, matching the schema's
            // averageelementlen default.
            averageelementlen = (__builder.averageelementlen == null) ?
                    new IntegerNode(512) :
                    new IntegerNode(__builder.averageelementlen.intValue());

        }

        public String name() {
            return name.value();
        }

        public Indextype.Enum indextype() {
            return indextype.value();
        }

        public Datatype.Enum datatype() {
            return datatype.value();
        }

        public Collectiontype.Enum collectiontype() {
            return collectiontype.value();
        }

        public boolean prefix() {
            return prefix.value();
        }

        public boolean phrases() {
            return phrases.value();
        }

        public boolean positions() {
            return positions.value();
        }

        public int averageelementlen() {
            return averageelementlen.value();
        }

        private ChangesRequiringRestart getChangesRequiringRestart(final Indexfield newConfig) {
            final ChangesRequiringRestart changes = new ChangesRequiringRestart("indexfield");

            return changes;
        }

        /**
         * Builds the elements in builder order through the public constructor, so each one gets
         * the required-name check. An empty builder list yields an empty vector.
         */
        private static InnerNodeVector<Indexfield> createVector(final List<Builder> builders) {
            List<Indexfield> elems = new ArrayList<>();
            for (final Builder b : builders) {
                elems.add(new IndexschemaConfig.Indexfield(b));
            }

            return new InnerNodeVector<>(elems);
        }

        /**
         * Enum node for the index type. Its constructor passes whether the value is non-null to
         * the EnumNode constructor.
         */
        public static final class Indextype extends EnumNode<Indextype.Enum> {

            /**
             * Leaves the value null. The Indexfield constructor never uses this form, because it
             * always passes a default.
             */
            public Indextype() { this.value = null; }
            public Indextype(final Indextype.Enum enumValue) {
                super(enumValue!=null);
                this.value = enumValue;
            }

            public enum Enum {
                VESPA,
                RISE
            }

            /**
             * Aliases for the enum constants. The Indexfield constructor uses VESPA as its
             * default.
             */
            public static final Enum VESPA = Enum.VESPA;
            public static final Enum RISE = Enum.RISE;

            /**
             * Maps an exact constant name onto the value. An unknown name returns false instead of
             * throwing, and value keeps what it held before, because the assignment happens only
             * after valueOf succeeds.
             */
            @Override
            protected boolean doSetValue(final @NonNull String name) {
                try {
                    value = Indextype.Enum.valueOf(name);
                    return true;
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }
        }

        /**
         * Enum node for the data type. It follows the same rules as Indextype: the null no-arg
         * form, the case-sensitive lookup in doSetValue, and false for unknown names.
         */
        public static final class Datatype extends EnumNode<Datatype.Enum> {

            public Datatype() { this.value = null; }
            public Datatype(final Datatype.Enum enumValue) {
                super(enumValue!=null);
                this.value = enumValue;
            }

            public enum Enum {
                STRING,
                INT64,
                BOOLEANTREE
            }

            /**
             * STRING is the default the Indexfield constructor uses when the builder leaves
             * datatype unset.
             */
            public static final Enum STRING = Enum.STRING;
            public static final Enum INT64 = Enum.INT64;
            public static final Enum BOOLEANTREE = Enum.BOOLEANTREE;

            @Override
            protected boolean doSetValue(final @NonNull String name) {
                try {
                    value = Datatype.Enum.valueOf(name);
                    return true;
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }
        }

        /**
         * Enum node for the collection type. Its constructor and doSetValue rules are the same as
         * Indextype's.
         */
        public static final class Collectiontype extends EnumNode<Collectiontype.Enum> {

            public Collectiontype() { this.value = null; }
            public Collectiontype(final Collectiontype.Enum enumValue) {
                super(enumValue!=null);
                this.value = enumValue;
            }

            public enum Enum {
                SINGLE,
                ARRAY,
                WEIGHTEDSET
            }

            /**
             * SINGLE is the default the Indexfield constructor uses when the builder leaves
             * collectiontype unset.
             */
            public static final Enum SINGLE = Enum.SINGLE;
            public static final Enum ARRAY = Enum.ARRAY;
            public static final Enum WEIGHTEDSET = Enum.WEIGHTEDSET;

            @Override
            protected boolean doSetValue(final @NonNull String name) {
                try {
                    value = Collectiontype.Enum.valueOf(name);
                    return true;
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }
        }

    }

    /**
     * A named field set holding an ordered vector of member Field elements, each carrying only a
     * name.
     */
    public static final class Fieldset extends InnerNode {

        private final StringNode name;
        private final InnerNodeVector<Field> field;

        public static class Builder implements ConfigBuilder {

            /**
             * Only the set's name is required. An empty member list is allowed and builds an empty
             * vector.
             */
            private Set<String> __uninitialized = new HashSet<>(Arrays.asList(new String[] { "name" }));
            private String name = null;
            public List<IndexschemaConfig.Fieldset.Field.Builder> field = new ArrayList<>();

            public Builder() {}
            /**
             * Rebuilds the name and a new builder for each member in order, so the copy can be
             * changed without touching the source.
             */
            public Builder(final Fieldset config) {
                name(config.name());
                for (final Field f : config.field()) {
                    field(new IndexschemaConfig.Fieldset.Field.Builder(f));
                }

            }

            /**
             * The name is replaced only when the superior set one. Members are appended after this
             * builder's own members, never replacing them.
             */
            private Builder override(final Builder __superior) {
                if (__superior.name != null) {
                    this.name(__superior.name);
                }

                if (!__superior.field.isEmpty()) {
                    this.field.addAll(__superior.field);
                }

                return this;
            }

            public Builder name(final String __value) {
                if (__value == null)
                    throw new IllegalArgumentException("Null value is not allowed.");

                name = __value;
                __uninitialized.remove("name");
                return this;
            }

            public Builder field(final IndexschemaConfig.Fieldset.Field.Builder __builder) {
                field.add(__builder);
                return this;
            }

            /**
             * Keeps the caller's list object itself, so later edits to that list are seen at build
             * time.
             */
            public Builder field(final List<IndexschemaConfig.Fieldset.Field.Builder> __builders) {
                field = __builders;
                return this;
            }

            public Fieldset build() {
                return new Fieldset(this);
            }
        }

        public Fieldset(final Builder __builder) {
            this(__builder, true);
        }

        /**
         * After its own name check, constructs the members through Field.createVector. A member
         * without a name throws here, with the fieldset[].field[] path in the message.
         */
        private Fieldset(final Builder __builder, final boolean throwIfUninitialized) {
            if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
                throw new IllegalArgumentException("The following builder parameters for indexschema.fieldset[] must be initialized: " + __builder.__uninitialized);
            }

            name = (__builder.name == null) ?
                    new StringNode() :
                    new StringNode(__builder.name);

            field = Field.createVector(__builder.field);
        }

        public String name() {
            return name.value();
        }

        public List<Field> field() { return field; }

        public Field field(final int i) { return field.get(i); }

        /**
         * Adds nothing to the change set it creates, so newConfig does not affect the result.
         */
        private ChangesRequiringRestart getChangesRequiringRestart(final Fieldset newConfig) {
            final ChangesRequiringRestart changes = new ChangesRequiringRestart("fieldset");

            return changes;
        }

        /**
         * Builds the field sets in builder order, each through the public constructor that runs
         * the name check.
         */
        private static InnerNodeVector<Fieldset> createVector(final List<Builder> builders) {
            List<Fieldset> elems = new ArrayList<>();
            for (final Builder b : builders) {
                elems.add(new IndexschemaConfig.Fieldset(b));
            }

            return new InnerNodeVector<>(elems);
        }

        /**
         * One member of a field set, holding only the member's name.
         */
        public static final class Field extends InnerNode {

            private final StringNode name;

            public static class Builder implements ConfigBuilder {

                private Set<String> __uninitialized = new HashSet<>(Arrays.asList(new String[] { "name" }));
                private String name = null;

                public Builder() {}
                public Builder(final IndexschemaConfig.Fieldset.Field config) {
                    name(config.name());
                }

                /**
                 * Takes the superior's name only when it is non-null. Otherwise this builder keeps
                 * its own name, or stays unset.
                 */
                private Builder override(final Builder __superior) {
                    if (__superior.name != null) {
                        this.name(__superior.name);
                    }

                    return this;
                }

                /**
                 * Clearing "name" from the required set here is the only way this builder can pass
                 * the check in the Field constructor.
                 */
                public Builder name(final String __value) {
                    if (__value == null)
                        throw new IllegalArgumentException("Null value is not allowed.");

                    name = __value;
                    __uninitialized.remove("name");
                    return this;
                }

                public Field build() {
                    return new Field(this);
                }
            }

            public Field(final Builder __builder) {
                this(__builder, true);
            }

            /**
             * The empty StringNode branch is reached only when the check is skipped, because with
             * the check on a null name has already thrown.
             */
            private Field(final Builder __builder, final boolean throwIfUninitialized) {
                if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
                    throw new IllegalArgumentException("The following builder parameters for indexschema.fieldset[].field[] must be initialized: " + __builder.__uninitialized);
                }

                name = (__builder.name == null) ?
                        new StringNode() :
                        new StringNode(__builder.name);

            }

            public String name() {
                return name.value();
            }

            private ChangesRequiringRestart getChangesRequiringRestart(final Field newConfig) {
                final ChangesRequiringRestart changes = new ChangesRequiringRestart("field");

                return changes;
            }

            /**
             * Builds the members in builder order, each through the public constructor, so every
             * member needs a name.
             */
            private static InnerNodeVector<Field> createVector(final List<Builder> builders) {
                List<Field> elems = new ArrayList<>();
                for (final Builder b : builders) {
                    elems.add(new IndexschemaConfig.Fieldset.Field(b));
                }

                return new InnerNodeVector<>(elems);
            }

        }

    }

    /**
     * Implemented by whatever supplies this config. dispatchGetConfig casts to this type and calls
     * getConfig with the builder to be filled.
     */
    public interface Producer extends ConfigInstance.Producer {
        void getConfig(Builder builder);
    }

}
