/*
 * Writable Oracle inner routine: it narrows the arguments family to modifiable arguments and
 * re-declares the comment, routine-kind and deterministic setters for this type.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModInnerRoutine extends OraInnerRoutine, OraModRoutine {
  @Override
  @NotNull ModPositioningNamingFamily<? extends OraModArgument> getArguments();

  @Override
  void setComment(@Nullable String value);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind value);

  @Override
  void setDeterministic(boolean value);
}
