/*
 * Represents a routine in the schema editor whose routine details come from the wrapped
 * DasRoutine. Each accessor returns a neutral value (null, Kind.NONE or an empty iterable) when
 * nothing is wrapped; otherwise it delegates, passing arguments through the wrapper.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeRoutine extends DeWrapper<DasRoutine> implements DasRoutine {
  public DeRoutine(@NotNull DeModel model) {
    super(model);
  }

  public DeRoutine(@NotNull String name, @NotNull DeModel model, @Nullable DeObject parent) {
    super(name, model, parent);
  }

  @Nullable
  @Override
  public String getPackageName() {
    return getWrappee() == null ? null : getWrappee().getPackageName();
  }

  @NotNull
  @Override
  public Kind getRoutineKind() {
    return getWrappee() == null ? Kind.NONE : getWrappee().getRoutineKind();
  }

  @NotNull
  @Override
  public Iterable<? extends DasArgument> getArguments() {
    // Each argument is passed through wrapper(), so callers get wrapped objects instead of the raw
    // database arguments.
    return getWrappee() == null ? JBIterable.empty() : JBIterable.from(getWrappee().getArguments()).transform(wrapper());
  }

  @Nullable
  @Override
  public DasArgument getReturnArgument() {
    // The return argument is wrapped the same way and then cast back to DasArgument.
    return getWrappee() == null ? null : (DasArgument)wrap(getWrappee().getReturnArgument());
  }

  @NotNull
  @Override
  public DeObject emptyClone(@NotNull DeModel model) {
    return new DeRoutine(model);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    // A routine that is not yet linked to an edited object reports ROUTINE; otherwise it reports
    // the edited object's kind.
    return editedObject == null ? ObjectKind.ROUTINE : editedObject.getKind();
  }
}
