/*
 * Supplies defaults for a standalone Oracle routine: kind ROUTINE, a positional argument family,
 * no comment, routine kind NONE and not deterministic. Implementations override these getters to
 * report real values.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraRoutine extends BasicRoutine, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  /**
   * Arguments form a positioning family, so their order is meaningful.
   */
  @Override
  @NotNull PositioningNamingFamily<? extends OraArgument> getArguments();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    // NONE is the value that export code treats as the default and leaves out.
    return DasRoutine.Kind.NONE;
  }

  @Override
  default boolean isDeterministic() {
    return false;
  }
}
