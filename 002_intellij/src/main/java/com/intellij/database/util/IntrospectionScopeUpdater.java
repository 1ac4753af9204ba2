/*
 * Collects requested (database, schema) name pairs to add to or drop from an introspection scope,
 * and applies them to a scope in one step. Callers build up pairs through the chaining
 * toAdd/toRemove calls or by folding in another updater. updateVisibleNamespaces then resolves
 * each pair against the databases and schemas of a BasicModel, turns the scope into a multimap
 * from database name (or "*") to schema names, applies removals and then additions, and collapses
 * the multimap back into a scope. Applying the requests does not clear the updater's sets.
 */
package com.intellij.database.util;

import com.intellij.database.introspection.IntrospectionScope;
import com.intellij.database.introspection.IntrospectionScopes;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Set schemas to remove/add to the introspection scope
 */
public class IntrospectionScopeUpdater {
  /**
   * Insertion order is kept and duplicate pairs collapse. A null database half maps to the "*"
   * key, and a null schema half targets a whole database entry.
   */
  private final Set<Pair<ObjectName, ObjectName>> mySchemasToRemove = ContainerUtil.newLinkedHashSet();
  private final Set<Pair<ObjectName, ObjectName>> mySchemasToAdd = ContainerUtil.newLinkedHashSet();

  public IntrospectionScopeUpdater addAll(IntrospectionScopeUpdater other) {
    mySchemasToRemove.addAll(other.mySchemasToRemove);
    mySchemasToAdd.addAll(other.mySchemasToAdd);
    return this;
  }

  /**
   * Requests with both names null are ignored, here and in toAdd, so every stored pair has at
   * least one name.
   */
  public IntrospectionScopeUpdater toRemove(@Nullable ObjectName db, @Nullable ObjectName sc) {
    if (db != null || sc != null) {
      mySchemasToRemove.add(Pair.create(db, sc));
    }
    return this;
  }

  public IntrospectionScopeUpdater toAdd(@Nullable ObjectName db, @Nullable ObjectName sc) {
    if (db != null || sc != null) {
      mySchemasToAdd.add(Pair.create(db, sc));
    }
    return this;
  }

  @NotNull
  public IntrospectionScope updateVisibleNamespaces(@NotNull IntrospectionScope introspectionScope, @NotNull BasicModel model) {
    if (mySchemasToRemove.isEmpty() && mySchemasToAdd.isEmpty()) return introspectionScope;

    // toCheck starts as every requested pair. The model walk removes each pair that matches an
    // existing database or schema and records the model's own spelling in matches.
    Set<Pair<ObjectName, ObjectName>> toCheck = ContainerUtil.newHashSet(mySchemasToRemove);
    toCheck.addAll(mySchemasToAdd);
    Map<Pair<ObjectName, ObjectName>, Pair<ObjectName, ObjectName>> matches = ContainerUtil.newHashMap();
    BasicRoot root = model.getRoot();
    if (root instanceof BasicSingleDatabaseRoot) {
      processSchemas((BasicSingleDatabaseRoot)root, null, toCheck, matches);
    }
    else if (root instanceof BasicMultiDatabaseRoot) {
      processDatabases((BasicMultiDatabaseRoot)root, toCheck, matches);
    }

    // Matched add requests use the model's names; add requests with no match in the model are
    // dropped.
    Set<Pair<ObjectName, ObjectName>> toAdd = ContainerUtil.newHashSet(JBIterable.from(mySchemasToAdd).transform(matches::get).filter(Conditions.notNull()));
    // Removals keep only the pairs still left in toCheck, which are the ones the model walk did
    // not match.
    Set<Pair<ObjectName, ObjectName>> toRemove = ContainerUtil.newLinkedHashSet(mySchemasToRemove);
    toRemove.retainAll(toCheck);

    if (toAdd.isEmpty() && toRemove.isEmpty()) return introspectionScope;

    // The scope becomes a linked multimap keyed by database name or "*", with schema names or "*"
    // as values.
    MultiMap<String, String> map = introspectionScope.to(MultiMap.createLinked());
    processRemove(map, toRemove);
    processAdd(map, toAdd);
    return IntrospectionScopes.collapse(map);
  }

  public void merge(@NotNull IntrospectionScopeUpdater updater) {
    mySchemasToAdd.addAll(updater.mySchemasToAdd);
    mySchemasToRemove.addAll(updater.mySchemasToRemove);
  }

  /**
   * A pair with a database is skipped when the "*" key already holds "*" or the same schema name.
   * Otherwise the schema goes under the database name, or under "*" when the database half is
   * null. Example: with {"*": ["s"]}, adding (db1, s) changes nothing, while (db1, t) gives db1 ->
   * [t].
   */
  private static void processAdd(MultiMap<String, String> map, Set<Pair<ObjectName, ObjectName>> toAdd) {
    for (Pair<ObjectName, ObjectName> p : toAdd) {
      if (p.first != null) {
        Collection<String> all = map.get("*");
        if (all.contains("*") || p.second != null && all.contains(p.second.name)) continue;
      }
      Collection<String> schemas = map.getModifiable(p.first == null ? "*" : p.first.name);
      if (p.second != null) schemas.add(p.second.name);
    }
  }

  /**
   * Matching ignores case. (null, null) drops the "*" key, (db, null) drops every key equal to db,
   * (null, s) removes s from the "*" values, and (db, s) removes s under each key equal to db. A
   * key left with no schemas is dropped, so {db1: [s]} minus (db1, s) leaves no db1 entry.
   */
  private static void processRemove(MultiMap<String, String> map, Set<Pair<ObjectName, ObjectName>> toRemove) {
    for (Pair<ObjectName, ObjectName> p : toRemove) {
      if (p.second == null) {
        if (p.first == null) {
          map.remove("*");
        }
        else {
          map.entrySet().removeIf(e -> e.getKey().equalsIgnoreCase(p.first.name));
        }
      }
      else if (p.first == null) {
        Collection<String> schs = map.get("*");
        if (schs.isEmpty()) continue;
        if (schs.removeIf(s -> s.equalsIgnoreCase(p.second.name)) && schs.isEmpty()) map.remove("*");
      }
      else {
        for (Iterator<Map.Entry<String, Collection<String>>> it = map.entrySet().iterator(); it.hasNext(); ) {
          Map.Entry<String, Collection<String>> e = it.next();
          if (!e.getKey().equalsIgnoreCase(p.first.name)) continue;
          if (e.getValue().removeIf(s -> s.equalsIgnoreCase(p.second.name)) && e.getValue().isEmpty()) it.remove();
        }
      }
    }
  }

  /**
   * For a single-database root db is null, so the database half of the requested pairs is not
   * compared.
   */
  private static void processSchemas(@NotNull BasicDatabase root,
                                     @Nullable ObjectName db,
                                     @NotNull Set<Pair<ObjectName, ObjectName>> toCheck,
                                     @NotNull Map<Pair<ObjectName, ObjectName>, Pair<ObjectName, ObjectName>> matches) {
    for (BasicSchema sc : root.getSchemas()) {
      processSchema(db, ObjectName.quoted(sc.getName()), toCheck, matches, root.getCasing(ObjectKind.SCHEMA, sc));
    }
  }

  private static void processSchema(@Nullable ObjectName db,
                                    @Nullable ObjectName sc,
                                    @NotNull Set<Pair<ObjectName, ObjectName>> toCheck,
                                    @NotNull Map<Pair<ObjectName, ObjectName>, Pair<ObjectName, ObjectName>> matches,
                                    @NotNull Casing casing) {
    // A match removes the pair from toCheck, so each pair is recorded at most once and later
    // objects cannot overwrite its entry in matches.
    toCheck.removeIf(p -> {
      boolean res = matches(db, sc, p, casing);
      if (res) matches.put(p, Pair.create(db, sc));
      return res;
    });
  }

  private static boolean matches(@Nullable ObjectName db,
                                 @Nullable ObjectName sc,
                                 @NotNull Pair<ObjectName, ObjectName> p,
                                 @NotNull Casing casing) {
    // A null db matches any database half. Names are compared with the casing the model reports
    // for this object.
    boolean dbEq = db == null || ObjectName.equals(p.first, db, casing);
    return dbEq && ObjectName.equals(p.second, sc, casing);
  }

  /**
   * For each database, database-level pairs are tried first by passing a null schema, then the
   * database's schemas with its name attached.
   */
  private static void processDatabases(@NotNull BasicMultiDatabaseRoot root,
                                       @NotNull Set<Pair<ObjectName, ObjectName>> toCheck,
                                       @NotNull Map<Pair<ObjectName, ObjectName>, Pair<ObjectName, ObjectName>> matches) {
    for (BasicDatabase db : root.getDatabases()) {
      ObjectName dbName = ObjectName.quoted(db.getName());
      processSchema(dbName, null, toCheck, matches, root.getCasing(ObjectKind.DATABASE, db));
      processSchemas(db, dbName, toCheck, matches);
    }
  }

  /**
   * Equality and hash depend only on the two pair sets, so insertion order does not matter.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    IntrospectionScopeUpdater updater = (IntrospectionScopeUpdater)o;

    if (!mySchemasToRemove.equals(updater.mySchemasToRemove)) return false;
    if (!mySchemasToAdd.equals(updater.mySchemasToAdd)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = mySchemasToRemove.hashCode();
    result = 31 * result + mySchemasToAdd.hashCode();
    return result;
  }
}
