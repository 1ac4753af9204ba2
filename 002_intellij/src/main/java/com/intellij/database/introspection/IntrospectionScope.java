package com.intellij.database.introspection;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntrospectionScope {
  public static final IntrospectionScope CURRENT_SCOPE = new IntrospectionScope(ImmutableMap.of("@", ImmutableSet.of("@")));
  public static final IntrospectionScope EMPTY_SCOPE = new IntrospectionScope(ImmutableMap.<String, ImmutableSet<String>>of());
  public static final IntrospectionScope ALL_SCOPE = new IntrospectionScope(ImmutableMap.of("*", ImmutableSet.of("*")));

  private static final String SPLIT = ":";

  @NotNull
  public static IntrospectionScope scopeOf(@NotNull String database,
                                           @NotNull Collection<String> schemas) {
    if (schemas.size() == 1) return scopeOf(database, ObjectUtils.assertNotNull(ContainerUtil.getFirstItem(schemas)));
    return new IntrospectionScope(ImmutableMap.of(database, ImmutableSet.copyOf(schemas)));
  }

  @NotNull
  public static IntrospectionScope scopeOf(@NotNull String database,
                                           @NotNull String schema) {
    if ("*".equals(database) && "*".equals(schema)) return ALL_SCOPE;
    if ("@".equals(database) && "@".equals(schema)) return CURRENT_SCOPE;
    return new IntrospectionScope(ImmutableMap.of(database, ImmutableSet.of(schema)));
  }

  @NotNull
  public static IntrospectionScope scopeOf(@NotNull ImmutableMap<String, ImmutableSet<String>> databasesAndSchemas) {
    if (databasesAndSchemas.isEmpty()) return EMPTY_SCOPE;
    if (databasesAndSchemas.size() == 1) {
      Map.Entry<String, ImmutableSet<String>> item = ObjectUtils.assertNotNull(ContainerUtil.getFirstItem(databasesAndSchemas.entrySet()));
      return scopeOf(item.getKey(), item.getValue());
    }
    return new IntrospectionScope(databasesAndSchemas);
  }

  private final Map<String, ? extends Set<String>> myDatabasesAndSchemas;

  private IntrospectionScope(@NotNull ImmutableMap<String, ImmutableSet<String>> databasesAndSchemas) {
    myDatabasesAndSchemas = databasesAndSchemas;
  }

  @NotNull
  public Set<String> databases() {
    return myDatabasesAndSchemas.keySet();
  }

  public boolean containsDatabase(@NotNull String database) {
    return myDatabasesAndSchemas.containsKey(database) || myDatabasesAndSchemas.containsKey("*");
  }

  @NotNull
  public Set<String> schemas(@NotNull String database) {
    Set<String> schemas = myDatabasesAndSchemas.get(database);
    return schemas != null ? schemas : Collections.<String>emptySet();
  }

  @NotNull
  public Set<String> allSchemas() {
    TreeSet<String> allSchemas = new TreeSet<>();
    for (Set<String> schemas : myDatabasesAndSchemas.values()) {
      allSchemas.addAll(schemas);
    }
    return allSchemas;
  }

  public boolean containsSchema(@NotNull String database, @NotNull String schema) {
    return contains(myDatabasesAndSchemas.get(database), schema) || contains(myDatabasesAndSchemas.get("*"), schema);
  }

  public boolean isEmpty() {
    return myDatabasesAndSchemas.isEmpty();
  }

  private static boolean contains(@Nullable Collection<String> schemas, @NotNull String schema) {
    return schemas != null && (schemas.contains(schema) || schemas.contains("*"));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    IntrospectionScope scope = (IntrospectionScope)o;

    if (!myDatabasesAndSchemas.equals(scope.myDatabasesAndSchemas)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myDatabasesAndSchemas.hashCode();
  }

  @NotNull
  public String exportState() {
    StringBuilder b = new StringBuilder();
    List<String> databases = ContainerUtil.newArrayList(databases());
    Collections.sort(databases);
    for (String database : databases) {
      b.append(escape(database)).append(SPLIT);

      List<String> schemas = ContainerUtil.newArrayList(schemas(database));
      Collections.sort(schemas);

      boolean was = false;
      for (String schema : schemas) {
        if (was) b.append(',');
        else was = true;
        b.append(escape(schema));
      }
      b.append('|');
    }
    if (b.length() > 0) b.deleteCharAt(b.length() - 1);
    return b.toString();
  }

  @Override
  public String toString() {
    return exportState();
  }

  @NotNull
  @Contract(pure = true)
  static IntrospectionScope importState(@NotNull String string) {
    MultiMap<String, String> map = new MultiMap<String, String>() {
      @NotNull
      @Override
      protected Collection<String> createCollection() {
        return ContainerUtil.newTreeSet();
      }

      @NotNull
      @Override
      protected Map<String, Collection<String>> createMap() {
        return ContainerUtil.newTreeMap();
      }
    };

    for (String bunch : string.split("\\|")) {
      String[] pair = bunch.split(SPLIT, 2);
      if (pair.length >= 2) {
        String database = unescape(pair[0]);
        String[] schemas = StringUtil.isEmpty(pair[1]) ? ArrayUtil.EMPTY_STRING_ARRAY : pair[1].split(",");
        Collection<String> modifiable = map.getModifiable(database);
        for (String schema : schemas) {
          modifiable.add(unescape(schema));
        }
      }
    }

    ImmutableMap.Builder<String, ImmutableSet<String>> builder = ImmutableMap.builder();
    for (Map.Entry<String, Collection<String>> entry : map.entrySet()) {
      builder.put(entry.getKey(), ImmutableSet.copyOf(entry.getValue()));
    }

    return scopeOf(builder.build());
  }

  /**
   * replace control characters, ' ' ',' ';' '<' '>' quotes '|' backslash and ':' with unicode escapes
   */
  @Contract(pure = true)
  private static String escape(@NotNull String string) {
    return StringUtil.replace(string, escapeChars, escapedChars);
  }

  @Contract(pure = true)
  private static String unescape(@NotNull String string) {
    return StringUtil.replaceUnicodeEscapeSequences(string);
  }

  private static final String[] escapeChars = {"\0", "\u0001", "\u0002", "\u0003", "\u0004", "\u0005", "\u0006",
    "\u0007", "\b", "\t", "\n", "\u000b", "\f", "\r", "\u000e", "\u000f", "\u0010", "\u0011", "\u0012",
    "\u0013", "\u0014", "\u0015", "\u0016", "\u0017", "\u0018", "\u0019", "\u001a", "\u001b", "\u001c",
    "\u001d", "\u001e", "\u001f", " ", ",", ";", "<", ">", "'", "\"", "|", "\\", ":"};
  private static final String[] escapedChars = {"\\u0000", "\\u0001", "\\u0002", "\\u0003", "\\u0004", "\\u0005",
    "\\u0006", "\\u0007", "\\u0008", "\\u0009", "\\u000A", "\\u000B", "\\u000C", "\\u000D", "\\u000E",
    "\\u000F", "\\u0010", "\\u0011", "\\u0012", "\\u0013", "\\u0014", "\\u0015", "\\u0016", "\\u0017",
    "\\u0018", "\\u0019", "\\u001A", "\\u001B", "\\u001C", "\\u001D", "\\u001E", "\\u001F", "\\u0020",
    "\\u002C", "\\u003B", "\\u003C", "\\u003E", "\\u0027", "\\u0022", "\\u007C", "\\u005C", "\\u003A"};

  @NotNull
  public List<Couple<String>> asList() {
    List<Couple<String>> result = ContainerUtil.newLinkedList();
    for (String d : databases()) {
      for (String s : schemas(d)) {
        result.add(Couple.of(d, s));
      }
    }
    return result;
  }

  @NotNull
  public MultiMap<String, String> to(MultiMap<String, String> map) {
    for (String db : databases()) {
      Collection<String> scs = map.getModifiable(db);
      scs.addAll(schemas(db));
    }
    return map;
  }

  @NotNull
  public MultiMap<String, String> applyToContext(@NotNull MultiMap<String, String> context) {
    MultiMap<String, String> result = new MultiMap<>();
    for (String d : context.keySet()) {
      for (String s : context.get(d)) {
        if (containsSchema(d, s)) result.putValue(d, s);
      }
    }
    return result;
  }
}
