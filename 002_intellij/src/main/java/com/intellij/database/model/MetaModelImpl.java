/*
 * Holds a dialect's meta model as an ordered list of (parent, child) kind couples plus an alias
 * map, built through Builder and not changed afterwards. Every query first unaliases its kind
 * argument and then scans the couples in declaration order. The constructor derives the namespace
 * set and a code-to-kind index from the couples and aliases. getPathsToRoot climbs parent couples
 * depth-first, with backtracking.
 */
package com.intellij.database.model;

import com.intellij.openapi.util.Couple;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The meta model of a dialect, made with {@link #builder()}:
 * {@code MetaModelImpl.builder().put(ROOT, SCHEMA).put(SCHEMA, TABLE).put(TABLE, COLUMN).build()}.
 */
public final class MetaModelImpl implements MetaModel {
  private final List<Couple<ObjectKind>> myCouples;
  private final Map<ObjectKind, ObjectKind> myAliases;
  private final Set<ObjectKind> myNamespaces;
  /**
   * Code-to-kind index for findKind, filled only by the constructor. With putIfAbsent the first
   * kind registered under a code keeps it.
   */
  private final Map<String, ObjectKind> myKinds = new LinkedHashMap<>();

  private MetaModelImpl(@NotNull List<Couple<ObjectKind>> couples, @NotNull Map<ObjectKind, ObjectKind> aliases) {
    myCouples = Collections.unmodifiableList(couples);
    myAliases = Collections.unmodifiableMap(aliases);
    Set<ObjectKind> namespaces = new LinkedHashSet<>();
    for (Couple<ObjectKind> couple : couples) {
      register(couple.first);
      register(couple.second);
      // Only DATABASE and SCHEMA count, and only when they appear as a child in some couple.
      if (couple.second == ObjectKind.DATABASE || couple.second == ObjectKind.SCHEMA) namespaces.add(couple.second);
    }
    // Alias kinds are indexed too, so findKind returns the alias itself rather than its target.
    for (ObjectKind alias : aliases.keySet()) register(alias);
    myNamespaces = Collections.unmodifiableSet(namespaces);
  }

  private void register(@NotNull ObjectKind kind) {
    myKinds.putIfAbsent(kind.code(), kind);
  }

  @NotNull
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private final List<Couple<ObjectKind>> myCouples = new ArrayList<>();
    private final Map<ObjectKind, ObjectKind> myAliases = new LinkedHashMap<>();

    private Builder() {
    }

    /** The parent kind may hold objects of the child kind. */
    @NotNull
    public Builder put(@NotNull ObjectKind parent, @NotNull ObjectKind child) {
      Couple<ObjectKind> couple = Couple.of(parent, child);
      // An equal couple added twice is stored once, keeping its first position.
      if (!myCouples.contains(couple)) myCouples.add(couple);
      return this;
    }

    /** Objects of the alias kind are stored as the target kind. */
    @NotNull
    public Builder putAlias(@NotNull ObjectKind alias, @NotNull ObjectKind target) {
      if (alias == target) throw new IllegalArgumentException("A kind cannot be an alias of itself: " + alias);
      // A later call for the same alias replaces its target.
      myAliases.put(alias, target);
      return this;
    }

    @NotNull
    public MetaModel build() {
      // Rejects chains such as A=B with B=C, so that unaliased needs one lookup. The check waits
      // until build because aliases may be added in any order.
      for (ObjectKind target : myAliases.values()) {
        if (myAliases.containsKey(target)) throw new IllegalStateException("An alias of an alias: " + target);
      }
      // Copies are passed so that further builder calls do not alter a built model.
      return new MetaModelImpl(new ArrayList<>(myCouples), new LinkedHashMap<>(myAliases));
    }
  }

  @NotNull
  @Override
  public List<Couple<ObjectKind>> getKindCouples() {
    return myCouples;
  }

  @NotNull
  @Override
  public Set<ObjectKind> getNamespaces() {
    return myNamespaces;
  }

  @NotNull
  @Override
  public JBIterable<ObjectKind> getRootNamespaceKinds() {
    // Example: with couples ROOT>DATABASE and ROOT>TABLE, only DATABASE is returned, since TABLE
    // is not a namespace.
    return getChildKinds(ObjectKind.ROOT).filter(myNamespaces::contains);
  }

  @NotNull
  @Override
  public JBIterable<ObjectKind> getChildKinds(@NotNull ObjectKind parent) {
    // Unaliasing means that asking with an alias kind yields the target's children.
    ObjectKind kind = unaliased(parent);
    return JBIterable.from(myCouples).filter(c -> c.first == kind).map(c -> c.second);
  }

  @NotNull
  @Override
  public JBIterable<ObjectKind> getParentKinds(@NotNull ObjectKind child) {
    ObjectKind kind = unaliased(child);
    return JBIterable.from(myCouples).filter(c -> c.second == kind).map(c -> c.first);
  }

  @NotNull
  @Override
  public JBIterable<List<ObjectKind>> getPathsToRoot(@NotNull ObjectKind kind) {
    List<List<ObjectKind>> paths = new ArrayList<>();
    List<ObjectKind> path = new ArrayList<>();
    collectPaths(unaliased(kind), path, paths);
    return JBIterable.from(paths);
  }

  private void collectPaths(@NotNull ObjectKind kind, @NotNull List<ObjectKind> path, @NotNull List<List<ObjectKind>> paths) {
    if (path.contains(kind)) return; // a kind that holds itself: no endless path
    path.add(kind);
    if (kind == ObjectKind.ROOT) {
      // The path list is reused and trimmed while backtracking, so each finished path is copied.
      paths.add(Collections.unmodifiableList(new ArrayList<>(path)));
    }
    else {
      // Example: with ROOT>DATABASE, DATABASE>SCHEMA, ROOT>SCHEMA and SCHEMA>TABLE, TABLE gives
      // [TABLE, SCHEMA, DATABASE, ROOT] then [TABLE, SCHEMA, ROOT]. A kind with no parents adds no
      // path.
      for (ObjectKind parent : getParentKinds(kind)) collectPaths(parent, path, paths);
    }
    // Removing the kind on return lets sibling branches share the same list.
    path.remove(path.size() - 1);
  }

  @NotNull
  @Override
  public ObjectKind unaliased(@NotNull ObjectKind kind) {
    // A single lookup suffices because build rejects aliases of aliases.
    ObjectKind target = myAliases.get(kind);
    return target != null ? target : kind;
  }

  @Nullable
  @Override
  public ObjectKind findKind(@Nullable String code) {
    // A null or unregistered code gives null.
    return code == null ? null : myKinds.get(code);
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    // Couples print as "parent > child" and aliases as "alias = target", one per line.
    for (Couple<ObjectKind> couple : myCouples) b.append(couple.first.code()).append(" > ").append(couple.second.code()).append('\n');
    for (Map.Entry<ObjectKind, ObjectKind> alias : myAliases.entrySet()) b.append(alias.getKey().code()).append(" = ").append(alias.getValue().code()).append('\n');
    return b.toString();
  }
}
