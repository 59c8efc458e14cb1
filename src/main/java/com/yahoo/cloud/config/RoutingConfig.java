/*
 * Holds a config whose only content is an ordered list of host strings. A mutable Builder collects
 * the hosts, either directly or from a Producer through dispatchGetConfig, and build() turns them
 * into a RoutingConfig that exposes them read-only. The static constants and schema identify the
 * definition by name, namespace and checksum, and declare one string array.
 */
package com.yahoo.cloud.config;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.LeafNodeVector;
import com.yahoo.config.StringNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RoutingConfig extends ConfigInstance {

  public static final String CONFIG_DEF_MD5 = "6bcd8cd2f5539f5740f515739e3e55d5";
  public static final String CONFIG_DEF_NAME = "routing";
  public static final String CONFIG_DEF_NAMESPACE = "cloud.config";
  public static final String CONFIG_DEF_VERSION = "";

  public static String getDefName() { return CONFIG_DEF_NAME; }
  public static String getDefMd5() { return CONFIG_DEF_MD5; }
  public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

  public static class Builder implements ConfigInstance.Builder {
    /**
     * Nothing in this class adds to this set, so the constructor's initialization check does not
     * throw for a builder made here.
     */
    private Set<String> __uninitialized = new HashSet<>();
    public List<String> hosts = new ArrayList<>();
    public Builder() {}

    public Builder(RoutingConfig config) {
      hosts(config.hosts());
    }

    private Builder override(Builder __superior) {
      // Hosts from the superior builder are appended, not substituted: own [a] with superior [b]
      // gives [a, b], and an empty superior list leaves this one unchanged.
      if (!__superior.hosts.isEmpty())
        hosts.addAll(__superior.hosts);
      return this;
    }

    /**
     * Duplicates are kept and insertion order is preserved.
     */
    public Builder hosts(String __value) { hosts.add(__value); return this; }
    public Builder hosts(Collection<String> __values) { hosts.addAll(__values); return this;}

    public final boolean dispatchGetConfig(ConfigInstance.Producer __producer) {
      // Producers of other config types are skipped with false, so a caller can try several
      // producers in turn.
      if (__producer instanceof Producer) {
        ((Producer)__producer).getConfig(this);
    return true;}
    return false;}

    public final String getDefName() { return RoutingConfig.getDefName(); }
    public final String getDefMd5() { return RoutingConfig.getDefMd5(); }
    public final String getDefNamespace() { return RoutingConfig.getDefNamespace(); }
    public RoutingConfig build() { return new RoutingConfig(this); }
  }

  public interface Producer extends ConfigInstance.Producer {
    public abstract void getConfig(Builder builder);
  }


  public RoutingConfig(Builder __builder) {
    this(__builder, true);
  }

  private RoutingConfig(Builder __builder, boolean throwIfUninitialized) {
    if (throwIfUninitialized && !__builder.__uninitialized.isEmpty())
      throw new IllegalArgumentException("The following builder parameters for "+getDefName()+" must be initialized: "+__builder.__uninitialized);

    hosts =new LeafNodeVector<String,StringNode>(__builder.hosts, new StringNode());
  }


  private final LeafNodeVector<String,StringNode> hosts;
  public List<String> hosts() { return hosts.asList(); }
  /**
   * The index follows the order in which the builder received the hosts.
   */
  public String hosts(int i) { return hosts.get(i).value(); }

  public static final String[] CONFIG_DEF_SCHEMA = new String[] {
    "namespace=cloud.config",
    "hosts[] string",
  };
  public static String getDefVersion() { return CONFIG_DEF_VERSION; }

  private static boolean containsFieldsFlaggedWithRestart() {
    return false;
  }

  private ChangesRequiringRestart getChangesRequiringRestart(RoutingConfig newConfig) {
    // No field is flagged as needing a restart, so the returned set stays empty whatever newConfig
    // holds.
    ChangesRequiringRestart changedFields = new ChangesRequiringRestart(getDefName());

    return changedFields;
  }

}
