/*
 * Parses semicolon-delimited server-discovery responses into an in-memory model: server records
 * keyed case-insensitively by name, each holding named instances with string attributes, plus an
 * alias map from host names and addresses to those records. The text is split on ";;" into
 * entries, and each entry on ";" into fields; the first two fields name the server, and the rest
 * carry either an error code or an instance name followed by attributes. Repeated merges update
 * records in place, so a server seen twice keeps one record. The copying constructor builds an
 * independent deep copy minus chosen servers, which lets a caller replace some servers without
 * touching a shared instance.
 */
package com.intellij.database.vendors.mssql.ssrp;

import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SsrpInfo {


  public static final String SERVER_NAME = "ServerName";
  public static final String SSRP_ERROR = "SsrpError";
  public static final String INSTANCE_NAME = "InstanceName";
  public static final String SSRP_ERROR_UNKNOWN_HOST = "UnknownHost";
  public static final String SSRP_ERROR_NO_RESPONSE = "NoResponse";
  public static final String PORT = "tcp";
  public static final String PIPE = "np";
  public static final String VERSION = "Version";

  /**
   * Owns every server record, keyed without regard to case, so "DB1" and "db1" share one record.
   */
  private final THashMap<String, SsrpServer> myServers;
  /**
   * Each value is also a value in myServers; getServer falls back to this map only when the name
   * is not a server key.
   */
  private final THashMap<String, SsrpServer> myAliases;


  /**
   * Deep-copies other, skipping servers whose keys are in except; a null other gives an empty
   * model. Aliases are copied only when their target survived, and they are re-pointed at the new
   * copies so the two models share no mutable objects.
   */
  public SsrpInfo(@Nullable SsrpInfo other, @NotNull Set<String> except) {
    myServers = ContainerUtil.newTroveMap(CaseInsensitiveStringHashingStrategy.INSTANCE);
    myAliases = ContainerUtil.newTroveMap(CaseInsensitiveStringHashingStrategy.INSTANCE);
    if (other == null) return;
    // Keyed by the old server object; SsrpServer does not override equals, so this matches by
    // identity.
    Map<SsrpServer, SsrpServer> map = ContainerUtil.newHashMap();
    for (Map.Entry<String, SsrpServer> entry : other.myServers.entrySet()) {
      if (except.contains(entry.getKey())) continue;
      SsrpServer server = new SsrpServer(entry.getValue());
      map.put(entry.getValue(), server);
      myServers.put(entry.getKey(), server);
    }
    // point the copied aliases at the copied servers, dropping aliases of excluded ones
    for (Map.Entry<String, SsrpServer> entry : other.myAliases.entrySet()) {
      SsrpServer copy = map.get(entry.getValue());
      if (copy == null) continue;
      myAliases.put(entry.getKey(), copy);
    }
  }


  public SsrpInfo() {
    myServers = ContainerUtil.newTroveMap(CaseInsensitiveStringHashingStrategy.INSTANCE);
    myAliases = ContainerUtil.newTroveMap(CaseInsensitiveStringHashingStrategy.INSTANCE);
  }


  /**
   * Parses the response text, then records the queried host name and its resolved address as
   * aliases for each returned server whose name differs from them ignoring case. A null host or
   * address is skipped by the notNull filter.
   */
  @NotNull
  public List<SsrpServer> merge(@NotNull SsrpNet.Response resp) throws SsrpConstants.SsrpException {
    List<SsrpServer> res = merge(resp.response);

    String name = resp.host;
    String addr = resp.addr == null ? null : resp.addr.getHostAddress();
    for (String a : JBIterable.of(name, addr).filter(Conditions.notNull())) {
      for (SsrpServer s : res) {
        if (!s.getName().equalsIgnoreCase(a)) {
          // Each put overwrites, so when one response lists several servers the alias ends up
          // pointing at the last of them in res.
          myAliases.put(a, s);
        }
      }
    }
    return res;
  }


  @NotNull
  public List<SsrpServer> merge(@NotNull String str) throws SsrpConstants.SsrpException {
    List<SsrpServer> res = ContainerUtil.newSmartList();
    // For "ServerName;DB1;InstanceName;A;tcp;1433;;" this yields one entry, because String.split
    // drops trailing empty strings; its fields are ServerName, DB1, InstanceName, A, tcp, 1433.
    String[] instances = str.split(";;");
    for (String instance : instances) {
      String[] split = instance.split(";");
      // Skips entries too short to name a server, such as the empty string produced by a leading
      // ";;".
      if (split.length < 2) continue;
      if (!split[0].equals(SERVER_NAME)) {
        // expected always throws, so a malformed entry aborts the whole merge, leaving entries
        // already merged in place.
        expected(SERVER_NAME, new String[]{str, instance});
      }
      // Case-insensitive lookup reuses an existing record, so later responses update it rather
      // than duplicate it.
      SsrpServer server = myServers.get(split[1]);
      if (server == null) {
        myServers.put(split[1], server = new SsrpServer(split[1]));
      }
      server.merge(split);
      res.add(server);
    }
    return res;
  }


  /**
   * Collects only the server names from a response, without touching any model; entries not
   * starting with ServerName are ignored rather than rejected.
   */
  public static Set<String> extractServers(@NotNull String str) {
    Set<String> res = ContainerUtil.newHashSet();
    String[] instances = str.split(";;");
    for (String instance : instances) {
      String[] split = instance.split(";");
      if (split.length >= 2 && split[0].equals(SERVER_NAME)) {
        res.add(split[1]);
      }
    }
    return res;
  }

  @NotNull
  public Collection<SsrpServer> getServers() {
    // A live view of the map's values, not a snapshot; later merges show through it.
    return myServers.values();
  }


  @Nullable
  public SsrpServer getServer(@NotNull String server) {
    SsrpServer res = myServers.get(server);
    if (res == null) res = myAliases.get(server);
    return res;
  }


  @Contract("_,_->fail")
  private static void expected(@NotNull String s, @NotNull String[] split) throws SsrpConstants.SsrpException {
    throw new SsrpConstants.SsrpException("Expected " + s + " in `" + StringUtil.join(split, ";") + "`");
  }

  @NotNull
  public static String concat(@NotNull String... strs) {
    // Blank or null parts become a single space, so concat("a", "", "b") gives "a; ;b" and never
    // produces the ";;" that merge treats as an entry separator.
    return StringUtil.join(strs, part -> StringUtil.isEmpty(part) ?  " " : part, ";");
  }

  public static final class SsrpServer {


    public SsrpServer(@NotNull String name) {
      myInstances = ContainerUtil.newTreeMap();
      myName = name;
    }

    public SsrpServer(@NotNull SsrpServer other) {
      myInstances = ContainerUtil.newTreeMap();
      myName = other.myName;
      myError = other.myError;
      for (Map.Entry<String, SsrpInstance> entry : other.myInstances.entrySet()) {
        myInstances.put(entry.getKey(), new SsrpInstance(entry.getValue()));
      }
    }

    public void setName(@NotNull String name) {
      myName = name;
    }

    /**
     * An error entry (field 2 is SsrpError) stores field 3 as the error and leaves existing
     * instances alone. An instance entry replaces any instance of the same name and clears the
     * error, so the error reflects only the latest entry for this server.
     */
    private void merge(@NotNull String @NotNull [] split) throws SsrpConstants.SsrpException {
      if (split.length >= 4 && split[2].equals(SSRP_ERROR)) {
        myError = split[3];
        return;
      }
      if (split.length < 4 || !split[2].equals(INSTANCE_NAME)) {
        expected(INSTANCE_NAME, split);
      }
      SsrpInstance instance = new SsrpInstance(split[3]);
      // Every field from index 4 on becomes a key mapped to the field after it; with fields tcp,
      // 1433 at 4 and 5 this stores tcp to 1433 and stops, since 6 is not below the length.
      for (int i = 4; i + 1 < split.length; i++) {
        instance.myAttributes.put(split[i], split[i + 1]);
      }
      myInstances.put(split[3], instance);
      myError = null;
    }

    @Nullable
    public String getError() {
      return myError;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    private String myName;
    private String myError;
    /**
     * A sorted map, so getInstances lists instances in case-sensitive name order.
     */
    private final Map<String, SsrpInstance> myInstances;

    @NotNull
    public Collection<SsrpInstance> getInstances() {
      return myInstances.values();
    }


    @Nullable
    public SsrpInstance getInstance(@NotNull String instance) {
      return myInstances.get(instance);
    }
  }

  public static class SsrpInstance {

    public SsrpInstance(@NotNull String name) {
      myAttributes = ContainerUtil.newHashMap();
      myName = name;
    }

    /**
     * Copies the name and all attributes into a new map, so edits to the copy leave the original
     * unchanged.
     */
    public SsrpInstance(@NotNull SsrpInstance other) {
      myAttributes = ContainerUtil.newHashMap();
      myName = other.myName;
      myAttributes.putAll(other.myAttributes);
    }

    @NotNull
    public String getName() {
      return myName;
    }

    public void setName(@NotNull String name) {
      myName = name;
    }

    private String myName;
    private final Map<String, String> myAttributes;

    @Nullable
    public String getAttribute(@NotNull String name) {
      return myAttributes.get(name);
    }
  }
}
