package com.yahoo.config;

/**
 * Base of every generated config class. Each config also declares the static getDefName,
 * getDefMd5 and getDefNamespace of its own definition, and some getDefVersion, so none is
 * declared here.
 */
public abstract class ConfigInstance extends InnerNode {

    /**
     * Builder of a whole config, tied to one definition and filled by that definition's Producer.
     */
    public interface Builder extends ConfigBuilder {

        /**
         * Hands this builder to the producer if it produces this builder's config, and returns
         * whether it did.
         */
        boolean dispatchGetConfig(Producer producer);

        String getDefMd5();

        String getDefName();

        String getDefNamespace();

        /**
         * Builders that do not keep the flag never apply on restart.
         */
        default boolean getApplyOnRestart() {
            return false;
        }

        default void setApplyOnRestart(boolean applyOnRestart) {
            throw new UnsupportedOperationException("This builder does not keep the apply-on-restart flag");
        }
    }

    /**
     * Supplies values for a config; each config declares its own Producer extending this one.
     */
    public interface Producer {
    }
}
