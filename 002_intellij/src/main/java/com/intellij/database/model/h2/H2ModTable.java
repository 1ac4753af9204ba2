/*
 * Modifiable H2 table model element owned by a schema, holding six child families: columns,
 * indices, keys, foreign keys, checks and triggers. The family getters are left to the
 * implementation. getFamilies and getDbChildren both assemble the families in one fixed order, so
 * a walk over families and a walk over children see the same sequence. importProperties copies the
 * name flags, comment, system flag and temporary flag from a string map onto the setters.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2ModTable extends H2Table, H2ModLikeTable {
  @Override
  @NotNull H2ModSchema getSchema();

  @NotNull
  @Override
  default H2ModSchema getDbParent() {
    // The parent is the schema returned by getSchema, not a separately held reference.
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModTable> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends H2ModTableColumn> getColumns();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends H2ModIndex> getIndices();

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModKey> getKeys();

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModForeignKey> getForeignKeys();

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModCheck> getChecks();

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModTrigger> getTriggers();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList gives a fixed-size list over the six families in this order, so adding or
    // removing entries throws UnsupportedOperationException. Keeping this order equal to
    // getDbChildren keeps both walks consistent.
    return Arrays.asList(new ModFamily[]{getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers()});
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Concatenates the contents of the six families in the same order as getFamilies. The raw
    // local lets the chained iterable be returned under the wildcard element type.
    JBIterable iterable = JBIterable.empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks()).append(getTriggers());
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  void setTemporary(boolean temporary);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All values are read first and then applied in this key order. Missing keys leave their
    // property untouched, and unknown keys are ignored.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    String temporary = properties.get("Temporary");
    if (name != null) {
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
    // System and Temporary go through importBoolean like the name flags. For example, a map
    // holding only Temporary calls setTemporary alone.
    if (system != null) {
      setSystem(PropertyConverter.importBoolean(system));
    }
    if (temporary != null) {
      setTemporary(PropertyConverter.importBoolean(temporary));
    }
  }

}
