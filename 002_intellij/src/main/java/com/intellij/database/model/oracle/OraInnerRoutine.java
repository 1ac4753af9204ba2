/*
 * Describes a routine nested as a minor object inside another object. Its defaults are kind
 * ROUTINE, no comment, routine kind NONE, and not deterministic.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraInnerRoutine extends OraRoutine, BasicMinorObject {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  /**
   * Left abstract, so each implementation must supply its own argument family.
   */
  @Override
  @NotNull
  PositioningNamingFamily<? extends OraArgument> getArguments();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }

  @Override
  default boolean isDeterministic() {
    return false;
  }
}
