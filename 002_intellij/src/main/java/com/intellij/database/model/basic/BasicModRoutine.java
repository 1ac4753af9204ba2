/*
 * Mutable routine that can find or create the argument that carries its return value.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.families.ModFamily;

import org.jetbrains.annotations.NotNull;

public interface BasicModRoutine extends BasicRoutine, BasicModElement {
  default void setRoutineKind(DasRoutine.Kind kind) {
  }

  @NotNull
  default BasicModArgument createOrGetReturnArgument() {
    BasicModArgument argument = (BasicModArgument)getReturnArgument();
    // With no return argument yet, a new one is created in the arguments family and tagged with
    // the RETURN direction.
    if (argument == null) {
      ModFamily<? extends BasicModArgument> arguments = (ModFamily<? extends BasicModArgument>)getArguments();
      argument = arguments.createNewOne();
      argument.setArgumentDirection(DasArgument.Direction.RETURN);
    }
    else {
      // An existing return argument is reused as is, and its sync-pending flag is cleared.
      argument.resetSyncPending();
    }
    return argument;
  }
}
