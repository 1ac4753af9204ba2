package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database object as the tools see it: a named node of a kind with a parent and children.
 */
public interface DasObject {
  @NotNull
  String getName();

  /**
   * No comment unless an implementation overrides this.
   */
  @Nullable
  default String getComment() {
    return null;
  }

  @NotNull
  ObjectKind getKind();

  @Nullable
  default DasObject getDbParent() {
    // By default an object has no parent, so it acts as a root.
    return null;
  }

  /**
   * Children of the given class; of the given kind only, unless the kind is null or {@link ObjectKind#NONE}.
   */
  @NotNull
  default <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @Nullable ObjectKind kind) {
    // By default an object has no children, whatever class or kind is asked for.
    return JBIterable.empty();
  }
}
