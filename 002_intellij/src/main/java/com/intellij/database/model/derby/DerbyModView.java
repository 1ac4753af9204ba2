/*
 * Mutable form of a Derby view in the model. It narrows the schema, parent family and column
 * family to their modifiable Derby types, and exposes the columns as the view's only child family.
 * It fills the view from a string property map. Parent lookups all route through getSchema and
 * child lookups through getColumns, so implementers supply those accessors and the setters.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DerbyModView extends DerbyView, DerbyModLikeTable, DerbyModSourceAware {

  @NotNull
  @Override
  DerbyModSchema getSchema();

  @NotNull
  @Override
  default DerbyModSchema getDbParent() {
    // The database parent is the owning schema, so implementations only need to provide getSchema.
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends DerbyModView> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends DerbyModViewColumn> getColumns();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are the view's only child family, and getDbChildren below walks that same family.
    return Collections.singletonList(getColumns());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getColumns());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Each key is optional, and a missing key leaves its attribute untouched. For example,
    // {Name=V1, System=true} calls only setName and setSystem, so applying a partial map never
    // resets other fields.
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String system = properties.get("System");
    if (name != null) {
      // Each value is converted by PropertyConverter before its setter runs: importString for text
      // keys, importBoolean for the flag keys.
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (system != null) {
      setSystem(PropertyConverter.importBoolean(system));
    }
  }
}
