/*
 * Holds the dispatch settings as an immutable config object built from a mutable Builder,
 * following a fixed schema of five scalar settings plus a list of node entries. Callers fill a
 * DispatchConfig.Builder directly, copy one from an existing config, or pass it to a Producer
 * through dispatchGetConfig, and then hand it to the constructor. The constructor replaces each
 * unset scalar with its schema default and turns each Node.Builder into an immutable Node. Node
 * builders treat key, host and port as required, and building a Node throws while any of them is
 * unset. The top-level builder has no required fields.
 */
package com.yahoo.vespa.config.search;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigBuilder;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.DoubleNode;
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

public final class DispatchConfig extends ConfigInstance {

  public static final String CONFIG_DEF_MD5 = "13121eed0e91ac50f2a1104951be12c9";
  public static final String CONFIG_DEF_NAME = "dispatch";
  public static final String CONFIG_DEF_NAMESPACE = "vespa.config.search";
  public static final String CONFIG_DEF_VERSION = "";
  /**
   * The defaults listed here (97.0, 100, 0, ROUNDROBIN, false, and 0 for node group and fs4port)
   * are the same values the private constructors apply to unset builder fields, so a change to one
   * must be matched in the other.
   */
  public static final String[] CONFIG_DEF_SCHEMA = {
     "namespace=vespa.config.search",
     "minActivedocsPercentage double default=97.0",
     "minGroupCoverage double default=100",
     "maxNodesDownPerGroup int default=0",
     "distributionPolicy enum { ROUNDROBIN, RANDOM } default=ROUNDROBIN",
     "useMultilevelDispatch bool default=false",
     "node[].key int",
     "node[].group int default=0",
     "node[].host string",
     "node[].port int",
     "node[].fs4port int default=0"
  };

  /**
   * Implemented by components that supply dispatch settings; dispatchGetConfig calls getConfig
   * with the builder so the producer can fill it.
   */
  public static interface Producer extends ConfigInstance.Producer {
    public void getConfig(DispatchConfig.Builder builder);
  }

  public static String getDefMd5() { return CONFIG_DEF_MD5; }
  public static String getDefName() { return CONFIG_DEF_NAME; }
  public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }
  public static String getDefVersion() { return CONFIG_DEF_VERSION; }
  /**
   * Config node holding one enum constant; the no-arg constructor leaves the value null, while the
   * other passes whether v is non-null to the superclass.
   */
  public static final class DistributionPolicy extends com.yahoo.config.EnumNode<DistributionPolicy.Enum> {
    public DistributionPolicy() { value = null; }
    public DistributionPolicy(com.yahoo.vespa.config.search.DispatchConfig.DistributionPolicy.Enum v) {super(v != null); value=v;}
    public static enum Enum { ROUNDROBIN, RANDOM };
    public final static Enum ROUNDROBIN = Enum.ROUNDROBIN;
    public final static Enum RANDOM = Enum.RANDOM;
    /**
     * Matches the text against the constant names exactly, because Enum.valueOf is case-sensitive:
     * "RANDOM" sets the value and returns true, while "random" throws inside valueOf, so the value
     * is not assigned and false is returned.
     */
    protected boolean doSetValue(@NonNull String v) {
      try {
        value = DistributionPolicy.Enum.valueOf(v);
        return true;
      } catch (IllegalArgumentException e) {
        return false;
      }
    }
  }

  public static class Builder implements ConfigInstance.Builder {
    /**
     * Starts empty and nothing in this builder adds to it, so the emptiness check in the
     * DispatchConfig constructor never throws for the top-level builder.
     */
    private Set<String> __uninitialized = new HashSet<>();
    /**
     * The boxed scalar fields use null to mean not set; the constructor then applies the default,
     * and override copies only the non-null ones.
     */
    private Double minActivedocsPercentage = null;
    public DispatchConfig.Builder minActivedocsPercentage(double minActivedocsPercentage) {
      this.minActivedocsPercentage = minActivedocsPercentage;
      return this;
    }
    /**
     * The private String overloads parse text into the typed setter, so malformed text throws
     * NumberFormatException from Double.valueOf or Integer.valueOf before any field changes.
     */
    private DispatchConfig.Builder minActivedocsPercentage(String minActivedocsPercentage) {
     return minActivedocsPercentage(Double.valueOf(minActivedocsPercentage).doubleValue());
    }
    private Double minGroupCoverage = null;
    public DispatchConfig.Builder minGroupCoverage(double minGroupCoverage) {
      this.minGroupCoverage = minGroupCoverage;
      return this;
    }
    private DispatchConfig.Builder minGroupCoverage(String minGroupCoverage) {
     return minGroupCoverage(Double.valueOf(minGroupCoverage).doubleValue());
    }
    private Integer maxNodesDownPerGroup = null;
    public DispatchConfig.Builder maxNodesDownPerGroup(int maxNodesDownPerGroup) {
      this.maxNodesDownPerGroup = maxNodesDownPerGroup;
      return this;
    }
    private DispatchConfig.Builder maxNodesDownPerGroup(String maxNodesDownPerGroup) {
     return maxNodesDownPerGroup(Integer.valueOf(maxNodesDownPerGroup).intValue());
    }
    private DistributionPolicy.Enum distributionPolicy = null;
    public DispatchConfig.Builder distributionPolicy(DistributionPolicy.Enum distributionPolicy) {
      // Null is rejected because a null field already means unset and would silently fall back to
      // ROUNDROBIN.
      if (distributionPolicy == null) throw new IllegalArgumentException("Null value is not allowed.");
      this.distributionPolicy = distributionPolicy;
      return this;
    }
    private DispatchConfig.Builder distributionPolicy(String distributionPolicy) {
      return distributionPolicy(DistributionPolicy.Enum.valueOf(distributionPolicy));
    }
    private Boolean useMultilevelDispatch = null;
    public DispatchConfig.Builder useMultilevelDispatch(boolean useMultilevelDispatch) {
      this.useMultilevelDispatch = useMultilevelDispatch;
      return this;
    }
    private DispatchConfig.Builder useMultilevelDispatch(String useMultilevelDispatch) {
     return useMultilevelDispatch(Boolean.valueOf(useMultilevelDispatch).booleanValue());
    }
    /**
     * The node list is public and mutable: node(Builder) appends to it, whereas node(List)
     * replaces the reference, so later appends go into the caller's own list.
     */
    public List<Node.Builder> node = new ArrayList<Node.Builder>();
    public DispatchConfig.Builder node(Node.Builder __builder) {
      this.node.add(__builder);
      return this;
    }
    public DispatchConfig.Builder node(List<Node.Builder>  __builders) {
      this.node = __builders;
      return this;
    }
    public Builder() {}
    /**
     * Copies every value from an existing config, so every scalar field ends up non-null and no
     * defaults are applied again; each Node is wrapped in a fresh Node.Builder.
     */
    public Builder(DispatchConfig config) {
      minActivedocsPercentage(config.minActivedocsPercentage());
      minGroupCoverage(config.minGroupCoverage());
      maxNodesDownPerGroup(config.maxNodesDownPerGroup());
      distributionPolicy(config.distributionPolicy());
      useMultilevelDispatch(config.useMultilevelDispatch());
      for (com.yahoo.vespa.config.search.DispatchConfig.Node element : config.node()) {
        node(new Node.Builder(element));
      }
    }
    /**
     * Each scalar set in the superior builder replaces this builder's value, and unset ones leave
     * it alone. Node lists are concatenated rather than replaced: two nodes here and three in the
     * superior give five.
     */
    private DispatchConfig.Builder override(DispatchConfig.Builder __superior) {
      if (__superior.minActivedocsPercentage != null)
        minActivedocsPercentage(__superior.minActivedocsPercentage.doubleValue());
      if (__superior.minGroupCoverage != null)
        minGroupCoverage(__superior.minGroupCoverage.doubleValue());
      if (__superior.maxNodesDownPerGroup != null)
        maxNodesDownPerGroup(__superior.maxNodesDownPerGroup.intValue());
      if (__superior.distributionPolicy != null)
        distributionPolicy(__superior.distributionPolicy);
      if (__superior.useMultilevelDispatch != null)
        useMultilevelDispatch(__superior.useMultilevelDispatch.booleanValue());
      if (!__superior.node.isEmpty()) {
        node.addAll(__superior.node);
      }
      return this;
    }
    /**
     * Returns true only when the producer implements this config's Producer interface; any other
     * producer is left untouched.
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
  }


  /**
   * Each setting is kept in a typed node object created once in the constructor, and its accessor
   * unwraps the plain value.
   */
  private final DoubleNode minActivedocsPercentage;

  public double minActivedocsPercentage() {
    return minActivedocsPercentage.value();
  }

  private final DoubleNode minGroupCoverage;

  public double minGroupCoverage() {
    return minGroupCoverage.value();
  }

  private final IntegerNode maxNodesDownPerGroup;

  public int maxNodesDownPerGroup() {
    return maxNodesDownPerGroup.value();
  }

  private final DistributionPolicy distributionPolicy;

  public DistributionPolicy.Enum distributionPolicy() {
    return distributionPolicy.value();
  }

  private final BooleanNode useMultilevelDispatch;

  public boolean useMultilevelDispatch() {
    return useMultilevelDispatch.value();
  }

  public static final class Node extends InnerNode {

    public static class Builder implements ConfigBuilder {
      /**
       * The required names start in this set and each required setter removes its own name. Group
       * and fs4port are not listed, so they may stay unset and default to 0.
       */
      private Set<String> __uninitialized = new HashSet<>(Arrays.asList(
        "key",
        "host",
        "port"
      ));
      private Integer key = null;
      public Node.Builder key(int key) {
        this.key = key;
        __uninitialized.remove("key");
        return this;
      }
      private Node.Builder key(String key) {
       return key(Integer.valueOf(key).intValue());
      }
      private Integer group = null;
      public Node.Builder group(int group) {
        this.group = group;
        return this;
      }
      private Node.Builder group(String group) {
       return group(Integer.valueOf(group).intValue());
      }
      private String host = null;
      public Node.Builder host(String host) {
        // Null is rejected here because a null host is how the constructor recognizes an unset
        // host.
        if (host == null) throw new IllegalArgumentException("Null value is not allowed.");
        this.host = host;
        __uninitialized.remove("host");
        return this;
      }
      private Integer port = null;
      public Node.Builder port(int port) {
        this.port = port;
        __uninitialized.remove("port");
        return this;
      }
      private Node.Builder port(String port) {
       return port(Integer.valueOf(port).intValue());
      }
      private Integer fs4port = null;
      public Node.Builder fs4port(int fs4port) {
        this.fs4port = fs4port;
        return this;
      }
      private Node.Builder fs4port(String fs4port) {
       return fs4port(Integer.valueOf(fs4port).intValue());
      }
      public Builder() {}
      /**
       * Copies all five values, which also clears key, host and port from the required set, so the
       * copy can be built again without error.
       */
      public Builder(Node config) {
        key(config.key());
        group(config.group());
        host(config.host());
        port(config.port());
        fs4port(config.fs4port());
      }
      /**
       * Copies only the fields the superior builder has set, and calling the public setters keeps
       * the required-name set up to date.
       */
      private Node.Builder override(Node.Builder __superior) {
        if (__superior.key != null)
          key(__superior.key.intValue());
        if (__superior.group != null)
          group(__superior.group.intValue());
        if (__superior.host != null)
          host(__superior.host);
        if (__superior.port != null)
          port(__superior.port.intValue());
        if (__superior.fs4port != null)
          fs4port(__superior.fs4port.intValue());
        return this;
      }
    }

    /**
     * Enforces the required fields. For example, a builder with only key and host set throws, and
     * the message lists [port].
     */
    public Node(Node.Builder __builder) {
      this(__builder, true);
    }

    /**
     * With the check disabled, an unset key, host or port becomes a node created with no value,
     * while group and fs4port fall back to 0.
     */
    private Node(Node.Builder __builder, boolean throwIfUninitialized) {
      if (throwIfUninitialized && !__builder.__uninitialized.isEmpty())
        throw new IllegalArgumentException("The following builder parameters for dispatch.node[] must be initialized: " + __builder.__uninitialized);
      key = (__builder.key == null) ? new IntegerNode() : new IntegerNode(__builder.key);
      group = (__builder.group == null) ? new IntegerNode(0) : new IntegerNode(__builder.group);
      host = (__builder.host == null) ? new StringNode() : new StringNode(__builder.host);
      port = (__builder.port == null) ? new IntegerNode() : new IntegerNode(__builder.port);
      fs4port = (__builder.fs4port == null) ? new IntegerNode(0) : new IntegerNode(__builder.fs4port);
    }

    private final IntegerNode key;

    public int key() {
      return key.value();
    }

    private final IntegerNode group;

    public int group() {
      return group.value();
    }

    private final StringNode host;

    public String host() {
      return host.value();
    }

    private final IntegerNode port;

    public int port() {
      return port.value();
    }

    private final IntegerNode fs4port;

    public int fs4port() {
      return fs4port.value();
    }

    /**
     * Returns a change set labelled "node" without comparing any fields, so it never reports
     * anything that requires a restart.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(Node cfg) {
      ChangesRequiringRestart changes = new ChangesRequiringRestart("node");
      return changes;
    }

    /**
     * Builds the Nodes in builder order through the checking constructor, so one incomplete node
     * builder makes the whole DispatchConfig construction throw.
     */
    private static InnerNodeVector<Node> createVector(List<Node.Builder> b) {
      List<Node> elems = new ArrayList<>();
      for (Node.Builder __nodeB : b) {
        elems.add(new Node(__nodeB));
      }
      return new InnerNodeVector<>(elems);
    }

  }


  /**
   * Elements keep the order of the builder's node list; node(index) reads by that position.
   */
  private final InnerNodeVector<Node> node;

  public List<Node> node() { return node; }

  public Node node(int index) {
    return node.get(index);
  }

  /**
   * Public entry point that always runs the required-field check; the check cannot fail for the
   * top level, but it still runs for each node.
   */
  public DispatchConfig(DispatchConfig.Builder __builder) {
    this(__builder, true);
  }

  private DispatchConfig(DispatchConfig.Builder __builder, boolean throwIfUninitialized) {
    if (throwIfUninitialized && !__builder.__uninitialized.isEmpty())
      throw new IllegalArgumentException("The following builder parameters for dispatch must be initialized: " + __builder.__uninitialized);
    // Unset fields get the schema defaults. For example, a builder with only minGroupCoverage(90)
    // yields 97.0, 90.0, 0, ROUNDROBIN and false.
    minActivedocsPercentage = (__builder.minActivedocsPercentage == null) ? new DoubleNode(97.0) : new DoubleNode(__builder.minActivedocsPercentage);
    minGroupCoverage = (__builder.minGroupCoverage == null) ? new DoubleNode(100.0) : new DoubleNode(__builder.minGroupCoverage);
    maxNodesDownPerGroup = (__builder.maxNodesDownPerGroup == null) ? new IntegerNode(0) : new IntegerNode(__builder.maxNodesDownPerGroup);
    distributionPolicy = (__builder.distributionPolicy == null) ? new DistributionPolicy(DistributionPolicy.ROUNDROBIN) : new DistributionPolicy(__builder.distributionPolicy);
    useMultilevelDispatch = (__builder.useMultilevelDispatch == null) ? new BooleanNode(false) : new BooleanNode(__builder.useMultilevelDispatch);
    node = Node.createVector(__builder.node);
  }

  /**
   * Like the Node version, returns an empty change set labelled with the definition name
   * "dispatch".
   */
  private ChangesRequiringRestart getChangesRequiringRestart(DispatchConfig cfg) {
    ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
    return changes;
  }

  // This method will always return false since this config does not contain fields flagged with
  // @RestartOnDeploy.
  private static boolean containsFieldsFlaggedWithRestart() {
    return false;
  }

}
