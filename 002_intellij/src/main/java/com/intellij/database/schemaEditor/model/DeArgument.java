/*
 * Models an argument of a routine for editing. Direction, data type, nullability, default and kind
 * come from editedObject, cast to DasArgument, when it is set; otherwise they fall back to IN,
 * UNKNOWN, false, null and ARGUMENT. The routine field is the parent, and copyFrom sends it
 * through the copier after the base state is copied.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeArgument extends DeObject implements DasArgument {
  /**
   * Returned by getParent and getRoutine; it stays null when the instance is built with the
   * model-only constructor.
   */
  public DeRoutine routine;

  public DeArgument(@NotNull DeModel model) {
    super(model);
  }

  public DeArgument(@NotNull String name, @NotNull DeModel model, @Nullable DeRoutine routine) {
    super(name, model);
    this.routine = routine;
  }

  @NotNull
  @Override
  public DeObject emptyClone(@NotNull DeModel model) {
    // Only the model is set and routine stays null, so copyFrom is expected to fill the rest.
    return new DeArgument(model);
  }

  @Nullable
  @Override
  public DeObject getParent() {
    return routine;
  }

  public DasRoutine getRoutine() {
    return routine;
  }

  @Override
  public @NotNull Direction getArgumentDirection() {
    // The cast assumes any edited object is a DasArgument; another type would throw
    // ClassCastException.
    return editedObject == null ? Direction.IN : ((DasArgument)editedObject).getArgumentDirection();
  }

  @NotNull
  @Override
  public DeObject copyFrom(@NotNull DeObject o, boolean copyChildren, @NotNull DeCopier copier) {
    super.copyFrom(o, copyChildren, copier);
    DeArgument argument = (DeArgument)o;
    // The routine goes through copier.copy with the same copyChildren flag, so the copy can point
    // at the copier's counterpart instead of the source's routine.
    routine = copier.copy(argument.routine, copyChildren);
    return this;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    return editedObject == null ? DataType.UNKNOWN : ((DasArgument)editedObject).getDataType();
  }

  @Override
  public boolean isNotNull() {
    // False when there is no edited object.
    return editedObject != null && ((DasArgument)editedObject).isNotNull();
  }

  @Nullable
  @Override
  public String getDefault() {
    return editedObject == null ? null : ((DasArgument)editedObject).getDefault();
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return editedObject == null ? ObjectKind.ARGUMENT : editedObject.getKind();
  }
}
