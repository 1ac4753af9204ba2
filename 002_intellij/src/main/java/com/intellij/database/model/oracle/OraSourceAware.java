package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface OraSourceAware extends BasicSourceAware, BasicIdentifiedElement, OraMixinSourceAware {
  @Override
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @SuppressWarnings("unused")
  default boolean isObfuscated() {
    return false;
  }

  /**
   * The returned empty set is immutable, so callers cannot add ids to it.
   */
  @Override
  default @NotNull Set<Long> getDependsOnIds() {
    return Collections.emptySet();
  }
}
