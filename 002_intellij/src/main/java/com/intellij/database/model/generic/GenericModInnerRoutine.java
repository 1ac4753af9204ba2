/*
 * Declares the editable form of a generic inner routine: its arguments come back as a family that
 * tracks both position and name, and setters change its comment and routine kind.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModInnerRoutine extends GenericInnerRoutine, BasicModRoutine, GenericModSourceAware, BasicModNamedElement {
  @NotNull
  @Override
  ModPositioningNamingFamily<? extends GenericModArgument> getArguments();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);
}
