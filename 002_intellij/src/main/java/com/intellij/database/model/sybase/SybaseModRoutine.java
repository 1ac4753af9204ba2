/*
 * Narrows a Sybase routine to its modifiable form, typing its argument family as modifiable
 * arguments and declaring a comment setter that accepts null.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModRoutine extends SybaseRoutine, BasicModRoutine, BasicModNamedElement {
  @NotNull
  @Override
  ModPositioningNamingFamily<? extends SybaseModArgument> getArguments();

  @Override
  void setComment(@Nullable String comment);
}
