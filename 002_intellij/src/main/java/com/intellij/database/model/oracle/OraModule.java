package com.intellij.database.model.oracle;

import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModule extends OraMajorObject, OraSourceAware {

  @NotNull
  SingletonFamily<? extends OraBody> getBodies();
  
  @NotNull
  NamingFamily<? extends OraInnerRoutine> getRoutines();

  
  
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<SourceError> getErrors() {
    // Collections.emptyList and emptySet return immutable instances, so callers must not add to
    // them.
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default boolean isObfuscated() {
    return false;
  }

  @NotNull
  @Override
  default Set<Long> getDependsOnIds() {
    return Collections.emptySet();
  }

  @Nullable
  @Override
  default Date getCreatedTimestamp() {
    return null;
  }

  @Nullable
  @Override
  default Date getModifiedTimestamp() {
    return null;
  }

}
