/*
 * A mutable Redshift table in the model tree, whose parent is its schema. It owns columns, keys
 * and foreign keys as three child families. getFamilies and getDbChildren both list these in that
 * order. Besides the inherited setters, it declares Redshift distribution-style and backup-mode
 * setters. importProperties converts each value present in a string map with PropertyConverter and
 * applies it through the setter of the same name.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModTable;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.RedshiftTableBackupMode;
import com.intellij.database.model.properties.RedshiftTableDistStyle;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModTable extends RedshiftTable, RedshiftModLikeStoredTable, PostgresBaseModTable {
  @Override
  @NotNull
  RedshiftModSchema getSchema();

  @Override
  @NotNull
  default RedshiftModSchema getDbParent() {
    // The parent is the schema from getSchema. A null schema raises IllegalStateException rather
    // than being returned.
    RedshiftModSchema schema = getSchema();
    if (schema == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModTable.getDbParent must not return null");
    }
    return schema;
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModTable> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends RedshiftModTableColumn> getColumns();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModKey> getKeys();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModForeignKey> getForeignKeys();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // This gives a fixed-size list of the three families, in the same order that getDbChildren
    // walks them.
    List list = Arrays.asList(new ModFamily[]{this.getColumns(), this.getKeys(), this.getForeignKeys()});
    if (list == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModTable.getFamilies must not return null");
    }
    return list;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The elements are chained onto an empty JBIterable: every column first, then keys, then
    // foreign keys, each in its own family's order.
    JBIterable iterable = JBIterable.empty().append(this.getColumns()).append(this.getKeys()).append(this.getForeignKeys());
    if (iterable == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModTable.getDbChildren must not return null");
    }
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean flag);

  @Override
  void setStateNumber(long number);

  void setDistStyle(@NotNull RedshiftTableDistStyle distStyle);

  void setBackupMode(@NotNull RedshiftTableBackupMode backupMode);

  @Override
  void setTemporary(boolean flag);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A null map is rejected with IllegalArgumentException before any setter is called.
    if (properties == null) {
      throw new IllegalArgumentException("Argument for @NotNull parameter 'properties' of com/intellij/database/model/redshift/RedshiftModTable.importProperties must not be null");
    }
    // An absent key gives null and leaves its property unchanged, so callers can pass only the
    // properties that changed.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    String stateNumber = properties.get("StateNumber");
    String distStyle = properties.get("DistStyle");
    String backupMode = properties.get("BackupMode");
    String temporary = properties.get("Temporary");
    // Setters run in the order written, each only when its key is present. For example,
    // {Temporary=true} calls setTemporary(true) alone. If a converter throws, the earlier setters
    // stay applied.
    if (objectId != null) {
      this.setObjectId(PropertyConverter.importLong(objectId));
    }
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
    if (system != null) {
      this.setSystem(PropertyConverter.importBoolean(system));
    }
    if (stateNumber != null) {
      this.setStateNumber(PropertyConverter.importLong(stateNumber));
    }
    // The two Redshift table enums are parsed by their own converters before they reach the
    // @NotNull setters.
    if (distStyle != null) {
      this.setDistStyle(PropertyConverter.importRedshiftTableDistStyle(distStyle));
    }
    if (backupMode != null) {
      this.setBackupMode(PropertyConverter.importRedshiftTableBackupMode(backupMode));
    }
    if (temporary != null) {
      this.setTemporary(PropertyConverter.importBoolean(temporary));
    }
  }
}
