/*
 * Builds and reshapes IntrospectionScope values, which map database names to sets of schema names,
 * with "*" as the wildcard on either side. Input comes as database/schema pairs, a MultiMap, a
 * serialized string or a whitespace- and comma-separated pattern. Pairs and patterns pass through
 * scopeOf(MultiMap), which cuts any schema set holding "*" down to the wildcard alone before
 * IntrospectionScope receives it. collapse, invertIf and union then rewrite or merge existing
 * scopes; every method is static and the class has no fields.
 */
package com.intellij.database.introspection;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class IntrospectionScopes {
  @NotNull
  public static IntrospectionScope scopeOf(@NotNull Collection<Couple<String>> databasesAndSchemas) {
    return scopeOf(pairsToMap(databasesAndSchemas));
  }

  @NotNull
  private static MultiMap<String, String> pairsToMap(@NotNull Collection<Couple<String>> databasesAndSchemas) {
    MultiMap<String, String> scope = MultiMap.create();
    // Pairs are sorted by schema name before insertion, so each database's schemas are added in
    // schema order; the sort does not order the database keys.
    for (Pair<String, String> p : ContainerUtil.sorted(databasesAndSchemas, (a, b) -> Comparing.compare(a.second, b.second))) {
      scope.putValue(p.first, p.second);
    }
    return scope;
  }

  @NotNull
  public static IntrospectionScope collapse(@NotNull MultiMap<String, String> databasesAndSchemas) {
    // A "*" database holding a "*" schema covers everything, so the ALL_SCOPE constant is returned
    // before any per-database work.
    if (databasesAndSchemas.get("*").contains("*")) {
      return IntrospectionScope.ALL_SCOPE;
    }
    for (String d : databasesAndSchemas.keySet()) {
      if (databasesAndSchemas.get(d).contains("*")) {
        // This changes the caller's map in place: a database listing ["dbo","*"] is reduced to
        // ["*"].
        Collection<String> modifiable = databasesAndSchemas.getModifiable(d);
        modifiable.clear();
        modifiable.add("*");
      }
    }
    return scopeOf(databasesAndSchemas);
  }

  @NotNull
  public static IntrospectionScope scopeOf(@NotNull MultiMap<String, String> databasesAndSchemas) {
    Set<String> databases = databasesAndSchemas.keySet();
    // With one database, a "*" anywhere in its set wins, so {"sales": ["dbo","*"]} becomes
    // scopeOf("sales","*").
    if (databases.size() == 1) {
      String database = ContainerUtil.getFirstItem(databases);
      Collection<String> schemas = databasesAndSchemas.get(database);
      return schemas.contains("*") ? IntrospectionScope.scopeOf(database, "*")
                                   : IntrospectionScope.scopeOf(database, schemas);
    }
    else {
      // Zero or several databases go through an immutable map; an empty input map gives an empty
      // one.
      ImmutableMap.Builder<String, ImmutableSet<String>> b = ImmutableMap.builder();
      for (String database : databases) {
        Collection<String> schemas = databasesAndSchemas.get(database);
        // A one-element set is copied as is, so ["*"] stays ["*"], while ["dbo","*"] becomes
        // ["*"].
        b.put(database, schemas.size() > 1 && schemas.contains("*") ? ImmutableSet.of("*") : ImmutableSet.copyOf(schemas));
      }
      return IntrospectionScope.scopeOf(b.build());
    }
  }

  /**
   * The empty string and the "@" and "*" shorthands, each also accepted in its "x:x" form, map to
   * shared constants; anything else is parsed by IntrospectionScope.importState.
   */
  @NotNull
  @Contract(pure = true)
  public static IntrospectionScope importScope(@NotNull String string) {
    if (string.isEmpty()) {
      return IntrospectionScope.EMPTY_SCOPE;
    }
    else if (string.equals("@") || string.equals("@:@")) {
      return IntrospectionScope.CURRENT_SCOPE;
    }
    else if (string.equals("*") || string.equals("*:*")) {
      return IntrospectionScope.ALL_SCOPE;
    }
    return IntrospectionScope.importState(string);
  }

  @NotNull
  public static IntrospectionScope fromSchemaPattern(@Nullable String schemaPattern) {
    if (StringUtil.isEmpty(schemaPattern)) {
      return IntrospectionScope.EMPTY_SCOPE;
    }
    String[] strings = splitSchemaPattern(schemaPattern);
    List<Couple<String>> list = ContainerUtil.newArrayListWithCapacity(strings.length);
    for (String string : strings) {
      // A bare "*" token makes the whole pattern ALL_SCOPE and discards any pairs already
      // collected.
      if ("*".equals(string)) {
        return IntrospectionScope.ALL_SCOPE;
      }
      List<String> split = StringUtil.split(string, ".");
      // A one-part token gets an empty partner, with a leading dot choosing the side: "sales"
      // becomes ("sales","") and ".dbo" becomes ("","dbo").
      if (split.size() == 1) {
        split.add(string.startsWith(".") ? 0 : 1, "");
      }
      // Only two-part tokens produce a pair; a token such as "a.b.c" adds nothing.
      if (split.size() == 2) {
        list.add(Couple.of(split.get(0), split.get(1)));
      }
    }
    return scopeOf(list);
  }

  @NotNull
  public static IntrospectionScope invertIf(@NotNull IntrospectionScope scope, boolean invert) {
    if (!invert) {
      return scope;
    }
    if (scope.isEmpty()) {
      return IntrospectionScope.EMPTY_SCOPE;
    }
    if (scope == IntrospectionScope.ALL_SCOPE) {
      return IntrospectionScope.ALL_SCOPE;
    }
    Set<String> all = scope.allSchemas();
    // When the only schema in the scope is "*", the database names move into the schema position
    // under a "*" database: {db1:[*], db2:[*]} becomes scopeOf("*", {db1, db2}). Any other scope
    // is returned unchanged.
    if (all.size() == 1 && all.contains("*")) {
      return IntrospectionScope.scopeOf("*", ImmutableSet.copyOf(scope.databases()));
    }
    return scope;
  }

  @NotNull
  public static String @NotNull [] splitSchemaPattern(@NotNull String schemaPattern) {
    // A blank pattern means all schemas; otherwise runs of whitespace and commas separate tokens,
    // so "a, b  c" gives ["a","b","c"].
    String[] strings = StringUtil.isEmptyOrSpaces(schemaPattern) ? new String[]{"*"} : schemaPattern.split("[\\s,]+");
    for (int i = 0; i < strings.length; i++) {
      // "&nbsp;" is decoded before "&amp;", so "&amp;nbsp;" ends as "&nbsp;" rather than a space.
      strings[i] = strings[i].replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
    }
    return strings;
  }

  public static IntrospectionScope union(IntrospectionScope s1, IntrospectionScope s2) {
    // A linked-set MultiMap keeps insertion order and ignores repeated schemas, so addAll reports
    // whether s2 brought anything new.
    MultiMap<String, String> map = MultiMap.createLinkedSet();
    for (String db : s1.databases()) {
      map.getModifiable(db).addAll(s1.schemas(db));
    }
    boolean added = false;
    for (String db : s2.databases()) {
      // The key test has to come before getModifiable, which creates the key, so that a database
      // with no schemas still counts as new.
      added |= !map.containsKey(db);
      added |= map.getModifiable(db).addAll(s2.schemas(db));
    }
    // When s2 adds nothing, the s1 instance itself is returned.
    return added ? scopeOf(map) : s1;
  }
}
