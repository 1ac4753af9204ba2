/*
 * Defines the editable form of a view: a schema child with source whose only children are its
 * columns. The columns are exposed both as a single-family list and as the child sequence. Import
 * fills the name flags, comment and system flag from a string map.
 */
package com.intellij.database.model.generic;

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

public interface GenericModView extends GenericView, GenericModLikeTable, GenericModSourceAware {
  @NotNull
  @Override
  GenericModSchema getSchema();

  @NotNull
  @Override
  default GenericModSchema getDbParent() {
    // The parent is the owning schema. The local only restates the non-null contract for the
    // inspection.
    @SuppressWarnings("ConstantConditions") @NotNull GenericModSchema v = getSchema();
    return v;
  }

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModView> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends GenericModViewColumn> getColumns();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are the only family, and the singleton list cannot be modified. getDbChildren
    // iterates the same family, so the two stay in step.
    @SuppressWarnings("ConstantConditions") @NotNull List<? extends ModFamily<? extends BasicModElement>> v =
      Collections.singletonList(getColumns());
    return v;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @SuppressWarnings("ConstantConditions") @NotNull JBIterable<? extends BasicModElement> v = JBIterable.from(getColumns());
    return v;
  }

  @Override
  void setComment(@Nullable String v);

  @Override
  void setSystem(boolean v);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // There are six optional keys, and absent ones skip their setter. Unlike the table import,
    // there is no Temporary key, so such an entry is ignored.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
  }
}
