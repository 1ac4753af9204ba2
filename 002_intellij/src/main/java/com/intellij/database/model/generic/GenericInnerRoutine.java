/*
 * Describes a routine nested inside another object as a named, overloadable, source-aware element
 * whose arguments come from a positioning naming family; its kind is ROUTINE, its comment is null
 * and its routine kind is NONE unless an implementation overrides them.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericInnerRoutine extends BasicRoutine, BasicOverloadable, GenericSourceAware, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends GenericArgument> getArguments();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * NONE is the default routine kind, so an implementation must override this to report a specific
   * kind.
   */
  @Override
  @NotNull
  default DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }
}
