/*
 * Turns a source-aware object's dependency ids into predecessor elements by looking each id up in
 * the enclosing database.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.util.containers.JBIterable;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A source-aware object whose predecessors are resolved from its dependency ids.
 */
public interface OraMixinSourceAware extends BasicSourceAware {
  @NotNull
  Set<Long> getDependsOnIds();

  @NotNull
  @Override
  default Iterable<? extends BasicElement> getPredecessors() {
    // The mapping is lazy and runs on each iteration; ids that resolve to no element are filtered
    // out instead of being yielded as null.
    final BasicDatabase db = parent(BasicDatabase.class);
    return JBIterable.from(getDependsOnIds())
      .map(id -> db.findIdentifiedElement(id))
      .filter(e -> e != null);
  }
}
