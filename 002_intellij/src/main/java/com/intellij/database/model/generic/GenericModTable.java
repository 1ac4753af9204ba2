/*
 * Defines the editable form of a generic table. It is a schema child that owns six child families:
 * columns, indices, keys, foreign keys, checks and triggers. It exposes them both as a list of
 * families and as one flat sequence of children. importProperties maps string entries from a
 * name/value map onto the typed setters.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModTable extends GenericTable, GenericModLikeTable {
  @NotNull
  @Override
  GenericModSchema getSchema();

  @NotNull
  @Override
  default GenericModSchema getDbParent() {
    // The parent in the element tree is the owning schema. The annotated local only restates the
    // non-null contract for the nullness inspection.
    @SuppressWarnings("ConstantConditions") @NotNull GenericModSchema v = getSchema();
    return v;
  }

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModTable> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends GenericModTableColumn> getColumns();

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModIndex> getIndices();

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModKey> getKeys();

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModForeignKey> getForeignKeys();

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModCheck> getChecks();

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModTrigger> getTriggers();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The order is columns, indices, keys, foreign keys, checks, triggers. getDbChildren walks the
    // same families in the same order, so a new family must be added to both. Arrays.asList gives
    // a fixed-size list, so callers cannot add or remove entries.
    @SuppressWarnings("ConstantConditions") @NotNull List<? extends ModFamily<? extends BasicModElement>> v = Arrays.asList(
      getColumns(),
      getIndices(),
      getKeys(),
      getForeignKeys(),
      getChecks(),
      getTriggers()
    );
    return v;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Starting from an empty iterable typed as BasicModElement lets each append accept any family.
    // A table with two columns and one index yields those three elements, with the columns first.
    return JBIterable.
      <BasicModElement>empty().
      append(getColumns()).
      append(getIndices()).
      append(getKeys()).
      append(getForeignKeys()).
      append(getChecks()).
      append(getTriggers());
  }

  @Override
  void setComment(@Nullable String v);

  @Override
  void setSystem(boolean v);

  void setTemporary(boolean v);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Every key is optional, and a null lookup skips its setter, so absent entries leave the
    // current value untouched. For example, a map holding only Name="t1" and System="true" changes
    // just the name and the system flag.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    String temporary = properties.get("Temporary");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
    if (temporary != null) setTemporary(PropertyConverter.importBoolean(temporary));
  }
}
