package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model component representing routines.
 */
public interface OraModRoutine extends OraRoutine, BasicModRoutine, BasicModNamedElement {

  /**
   * See {@link OraRoutine#getArguments()}.
   * @return the family of the routine's arguments.
   */
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends OraModArgument> getArguments();

  /**
   * See {@link OraRoutine#getComment()}.
   * @param comment see {@link #getComment()}
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Sets the routine kind.
   * @param kind the routine kind
   */
  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind kind);

  /**
   * See {@link OraRoutine#isDeterministic()}.
   * @param deterministic see {@link #isDeterministic()}
   */
  void setDeterministic(boolean deterministic);
}
