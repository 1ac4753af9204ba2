package com.intellij.database.model;

import com.intellij.openapi.util.Couple;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What kinds of objects a database has and which kind may hold which: the (parent, child) kind
 * couples of the dialect, e.g. (ROOT, DATABASE), (DATABASE, SCHEMA), (SCHEMA, TABLE), (TABLE, COLUMN).
 * A kind may be an alias of another one (it is stored as that one).
 */
public interface MetaModel {
  /** Every (parent, child) couple, in the order they were declared. */
  @NotNull
  List<Couple<ObjectKind>> getKindCouples();

  /** The kinds that are namespaces (databases, schemas). */
  @NotNull
  Set<ObjectKind> getNamespaces();

  /** The namespace kinds right under the root. */
  @NotNull
  JBIterable<ObjectKind> getRootNamespaceKinds();

  /** The kinds an object of the kind may hold. */
  @NotNull
  JBIterable<ObjectKind> getChildKinds(@NotNull ObjectKind parent);

  /** The kinds that may hold an object of the kind. */
  @NotNull
  JBIterable<ObjectKind> getParentKinds(@NotNull ObjectKind child);

  /**
   * Every way from the kind up to ROOT, each path starting with the (unaliased) kind and ending with
   * ROOT; empty when the kind cannot be reached from the root.
   */
  @NotNull
  JBIterable<List<ObjectKind>> getPathsToRoot(@NotNull ObjectKind kind);

  /** The kind the given kind is stored as (the kind itself when it is no alias). */
  @NotNull
  ObjectKind unaliased(@NotNull ObjectKind kind);

  /** The kind of this meta model with the code (see {@link ObjectKind#code()}), aliases included. */
  @Nullable
  ObjectKind findKind(@Nullable String code);
}
