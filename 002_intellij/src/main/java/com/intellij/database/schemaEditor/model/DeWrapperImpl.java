/*
 * Concrete generic wrapper whose kind mirrors the edited object's kind, falling back to
 * ObjectKind.NONE when nothing is being edited.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeWrapperImpl<Das extends DasObject> extends DeWrapper<Das> {
  public DeWrapperImpl(@NotNull DeModel model) {
    super(model);
  }

  public DeWrapperImpl(@NotNull String name, @NotNull DeModel model, @Nullable DeObject parent) {
    super(name, model, parent);
  }

  @Override
  public @Nullable DeObject getParent() {
    return super.getParent();
  }

  @Override
  public @NotNull DeObject emptyClone(@NotNull DeModel model) {
    // Produces a blank wrapper of this class on the given model, with no name and no parent.
    return new DeWrapperImpl<>(model);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return editedObject == null ? ObjectKind.NONE : editedObject.getKind();
  }
}
