/*
 * Declares the mutable Oracle trigger contract that OraModTableTrigger builds on, combining the
 * trigger, schema-object, column-list and source-aware model interfaces and re-declaring their
 * setters for this type.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModTrigger extends OraTrigger, OraModSchemaObject, BasicModTrigger, BasicModColumniation, OraModSourceAware {

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  /**
   * Varargs overload of setErrors: the array is wrapped with Arrays.asList, so the list passed on
   * is a fixed-size view of it, and a null array throws NullPointerException.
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

  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Wraps column names the same way, so calling it with no arguments gives the List setter an
   * empty list.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
}
