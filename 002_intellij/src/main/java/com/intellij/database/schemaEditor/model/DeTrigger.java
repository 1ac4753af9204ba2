package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasTrigger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Trigger node that wraps a DasTrigger through DeWrapperImpl; emptyClone supplies a bare trigger
 * for copying, and getBaseTrigger returns the wrapped trigger, which may be null.
 */
public class DeTrigger extends DeWrapperImpl<DasTrigger> {
  public DeTrigger(@NotNull DeModel model) {
    super(model);
  }

  public DeTrigger(@NotNull String name, @NotNull DeModel model, @Nullable DeObject parent) {
    super(name, model, parent);
  }

  @Override
  public @NotNull DeObject emptyClone(@NotNull DeModel model) {
    return new DeTrigger(model);
  }

  public @Nullable DasTrigger getBaseTrigger() {
    return super.getWrappee();
  }
}
