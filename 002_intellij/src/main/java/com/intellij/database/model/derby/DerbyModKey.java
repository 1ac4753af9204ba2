/*
 * Describes a modifiable Derby key constraint that belongs to a table. It carries a primary flag
 * instead of the index's unique flag and reverse column set. The parent and the schema come from
 * getTable, and the key exposes no families or children. importProperties fills the name, naming
 * flags, comment, column list and primary flag from a string map, touching only the entries that
 * are present.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"SpellCheckingInspection", "unused", "DuplicatedCode"})
public interface DerbyModKey extends DerbyKey, DerbyModConstraint, BasicModKey {
  @Override
  @NotNull DerbyModTable getTable();

  // The tree parent is the owning table, taken from getTable so that both always agree.
  @Override
  default @NotNull DerbyModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends DerbyModKey> getParentFamily();

  // The schema is derived through the table on every call rather than held separately.
  @Override
  default @NotNull DerbyModSchema getSchema() {
    return getTable().getSchema();
  }

  // A key is a leaf element: it has no families, which matches the empty child iterable below.
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setColNames(@NotNull List<String> value);

  // Forwards to the List overload through Arrays.asList, which wraps the given array without
  // copying it.
  @Override
  default void setColNames(String... value) {
    setColNames(Arrays.asList(value));
  }

  @Override
  void setPrimary(boolean value);

  // A missing key means that value is left as it is. For example, the map {Primary=...} results in
  // a single setPrimary call.
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String primary = properties.get("Primary");

    if (name != null) {
      this.setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      this.setComment(PropertyConverter.importString(comment));
    }
    if (colNames != null) {
      this.setColNames(PropertyConverter.importListOfString(colNames));
    }
    if (primary != null) {
      this.setPrimary(PropertyConverter.importBoolean(primary));
    }
  }
}
