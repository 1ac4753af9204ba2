/*
 * Gives Sybase stored procedures and functions a shared contract, fixing their kind to ROUTINE and
 * narrowing getArguments to a positioned family of Sybase arguments.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The basic interface for stored procedures and functions of Sybase
  */
public interface SybaseRoutine extends BasicRoutine, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends SybaseArgument> getArguments();

  @Nullable
  @Override default String getComment() {
    // No comment is modelled by default; implementations can override this.
    return null;
  }
}
