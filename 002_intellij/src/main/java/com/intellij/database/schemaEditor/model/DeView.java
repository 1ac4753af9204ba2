/*
 * Model node for a view that wraps a table-like database object and exposes it as the base view.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeView extends DeWrapperImpl<DasTable> {
  public DeView(@NotNull DeModel model) {
    super(model);
  }

  public DeView(@NotNull String name, @NotNull DeModel model, @Nullable DeObject parent) {
    super(name, model, parent);
  }

  @Override
  public @NotNull DeObject emptyClone(@NotNull DeModel model) {
    // Returns a bare DeView with no name or parent, so clones keep this subclass.
    return new DeView(model);
  }

  public @Nullable DasTable getBaseView() {
    return super.getWrappee();
  }
}
