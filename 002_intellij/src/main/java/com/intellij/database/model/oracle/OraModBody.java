/*
 * Declares the setters for a modifiable Oracle body's errors, flags, dependencies, timestamps and
 * comment; only the varargs error setter is implemented here.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModBody extends OraBody, OraModSchemaObject, OraModSourceAware, OraModMixinBody {
  @Override
  void setErrors(@NotNull List<SourceError> errors);

  @Override
  default void setErrors(SourceError... errors) {
    // Arrays.asList wraps the array as a fixed-size list backed by it and forwards that list to
    // the List overload; a null array throws NullPointerException here.
    this.setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  void setObfuscated(boolean obfuscated);

  @Override
  void setDependsOnIds(@NotNull Set<Long> dependsOnIds);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  void setComment(@Nullable String comment);
}
