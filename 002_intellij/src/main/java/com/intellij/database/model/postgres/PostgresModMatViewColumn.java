/*
 * Defines the editable form of a column in a mat view. The column's parent is its mat view, and
 * its schema is found by going through that mat view, so a column needs an owner before either
 * getter can answer. It has no child families, so both child views are empty. importProperties
 * copies position, naming flags, comment, data type, not-null flag and state number from a string
 * map, running only the setters whose keys are present.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModLikeColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModMatViewColumn extends PostgresMatViewColumn, PostgresBaseModLikeColumn, BasicModColumn, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull PostgresModMatView getMatView();

  @Override
  @NotNull
  default PostgresModMatView getDbParent() {
    // Returns the owning mat view as the tree parent, failing with IllegalStateException if
    // getMatView returns null despite its non-null declaration.
    @Nullable PostgresModMatView t = getMatView();
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatViewColumn", "getDbParent"));
    return t;
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresModMatViewColumn> getParentFamily();

  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    // Schema lookup takes two steps, first the mat view and then its schema; a null mat view fails
    // here with NullPointerException before the null check on the schema runs.
    @Nullable PostgresModSchema t = getMatView().getSchema();
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatViewColumn", "getSchema"));
    return t;
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A column is a leaf in the model, so it reports no families.
    @Nullable List<? extends ModFamily<? extends BasicModElement>> t = Collections.emptyList();
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatViewColumn", "getFamilies"));
    return t;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Empty child iterable, matching the empty family list above.
    @Nullable JBIterable<? extends BasicModElement> t = JBIterable.empty();
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatViewColumn", "getDbChildren"));
    return t;
  }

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

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/postgres/PostgresModMatViewColumn", "importProperties"));
    // Keys are looked up exactly as written, and absent keys leave the current values alone, so an
    // empty map changes nothing.
    @Nullable String position = properties.get("Position");
    @Nullable String name = properties.get("Name");
    @Nullable String nameSurrogate = properties.get("NameSurrogate");
    @Nullable String nameScripted = properties.get("NameScripted");
    @Nullable String nameQuoted = properties.get("NameQuoted");
    @Nullable String comment = properties.get("Comment");
    @Nullable String dataType = properties.get("DataType");
    @Nullable String notNull = properties.get("NotNull");
    @Nullable String stateNumber = properties.get("StateNumber");
    // Position is converted to a short before being set, matching the setter's parameter type.
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // The data type is built from its string value by PropertyConverter, and the setter is
    // declared non-null.
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    if (stateNumber != null) setStateNumber(PropertyConverter.importLong(stateNumber));
  }
}
