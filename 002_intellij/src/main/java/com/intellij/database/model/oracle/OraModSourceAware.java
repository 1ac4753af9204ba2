package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface OraModSourceAware extends OraSourceAware, BasicModSourceAware, BasicModIdentifiedElement {
  @Override
  void setErrors(@NotNull List<SourceError> value);

  /**
   * Convenience overload. The arguments are passed as a fixed-size list view over the varargs
   * array.
   */
  default void setErrors(SourceError... value) {
    setErrors(Arrays.asList(value));
  }

  @Override
  void setInvalid(boolean value);

  void setObfuscated(boolean value);

  void setDependsOnIds(@NotNull Set<Long> value);
}
