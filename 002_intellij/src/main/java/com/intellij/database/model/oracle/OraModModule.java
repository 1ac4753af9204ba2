package com.intellij.database.model.oracle;

import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see OraModule
 */
public interface OraModModule extends OraModule, OraModMajorObject, OraModSourceAware {
  @Override
  @NotNull ModSingletonFamily<? extends OraModBody> getBodies();

  @Override
  @NotNull ModNamingFamily<? extends OraModInnerRoutine> getRoutines();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  /**
   * Wraps the array with Arrays.asList and passes it to the List overload; no arguments gives an
   * empty list.
   */
  @Override
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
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
}
