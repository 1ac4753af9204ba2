/*
 * Defaults for a routine: no routine kind, no arguments, not deterministic and no package. The
 * return argument is found by scanning the arguments by direction.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicRoutine extends BasicElement, BasicSourceAware, DasRoutine {
  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }

  @Override
  default @NotNull Iterable<? extends BasicArgument> getArguments() {
    return Collections.emptyList();
  }

  @Override
  default @Nullable BasicArgument getReturnArgument() {
    // Returns the first argument whose direction is RETURN or RESULT. With no such argument,
    // including the default empty list, the result is null.
    for (BasicArgument it : getArguments()) {
      DasArgument.Direction direction = it.getArgumentDirection();
      if (direction == DasArgument.Direction.RETURN || direction == DasArgument.Direction.RESULT) {
        return it;
      }
    }
    return null;
  }

  default boolean isDeterministic() {
    return false;
  }

  @Override
  default @Nullable String getPackageName() {
    return null;
  }
}
