/*
 * Defines the modifiable Sybase table, owned by a schema and holding six child families: columns,
 * indices, keys, foreign keys, checks and triggers. getFamilies and getDbChildren list the
 * families in that same order, so children come out columns first and triggers last.
 * importProperties maps a string property map onto identity, naming, comment, state number and the
 * system flag, converting each value through PropertyConverter.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModTable extends SybaseTable, SybaseModLikeTable {
  @NotNull
  @Override
  SybaseModSchema getSchema();

  /**
   * A table's tree parent is its schema, so going up from a column reaches the table and then the
   * schema.
   */
  @NotNull
  @Override
  default SybaseModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModTable> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends SybaseModTableColumn> getColumns();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends SybaseModIndex> getIndices();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModKey> getKeys();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModForeignKey> getForeignKeys();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModCheck> getChecks();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModTrigger> getTriggers();

  /**
   * A family added here needs the same entry at the same position in getDbChildren, or the two
   * views of the table would disagree.
   */
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getIndices())
      .append(getKeys())
      .append(getForeignKeys())
      .append(getChecks())
      .append(getTriggers());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(int stateNumber);

  @Override
  void setSystem(boolean system);

  /**
   * Each setter runs only for a key that exists, so a map with "System" alone sets only the system
   * flag. "StateNumber" goes through importInt to match setStateNumber(int), and "ObjectId" goes
   * through importLong.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String stateNumber = properties.get("StateNumber");
    String system = properties.get("System");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (stateNumber != null) setStateNumber(PropertyConverter.importInt(stateNumber));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
  }
}
