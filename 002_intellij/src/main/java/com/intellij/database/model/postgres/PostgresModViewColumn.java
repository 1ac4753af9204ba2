/*
 * Models a modifiable column of a Postgres view: the column belongs to a modifiable view and takes
 * its parent and schema from that view, and it has no child families or children of its own.
 * Values arrive as a map of property names to strings in importProperties. Each present value is
 * converted through PropertyConverter and passed to its setter, and absent keys leave the current
 * value unchanged. The setters are abstract, so an implementing class decides how each value is
 * stored.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModViewColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Joins the read-only view column contract with the modifiable arranged and named element
 * contracts, so one object carries both the getters and the setters that importProperties calls.
 */
public interface PostgresModViewColumn extends PostgresViewColumn,
                                               PostgresBaseModViewColumn,
                                               BasicModArrangedElement,
                                               BasicModNamedElement {
  @Override
  @NotNull PostgresModView getView();

  @Override
  default @NotNull PostgresModView getDbParent() {
    return getView();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresModViewColumn> getParentFamily();
  @Override
  default @NotNull PostgresModSchema getSchema() {
    return getView().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  // modifiable

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  @Override
  void setStateNumber(long stateNumber);

  /**
   * All keys are read first, then applied in a fixed order: position, name and its three flags,
   * comment, data type, not-null, state number. A missing key or one mapped to null is skipped, so
   * a map holding only {"Comment": "x"} changes just the comment and leaves position, type and the
   * rest as they were.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String stateNumber = properties.get("StateNumber");
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    if (stateNumber != null) setStateNumber(PropertyConverter.importLong(stateNumber));
  }
}
