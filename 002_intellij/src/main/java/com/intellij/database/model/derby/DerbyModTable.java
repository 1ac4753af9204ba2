/*
 * Defines the editable form of a Derby table in the database model: the table sits under a schema
 * and owns six child families (columns, indices, keys, foreign keys, checks and triggers).
 * getFamilies and getDbChildren both present those families in one fixed order. importProperties
 * fills the table's own names, comment and flags from a string map through PropertyConverter.
 * Implementations supply the family accessors and setters, and the default methods here only
 * combine them.
 */
package com.intellij.database.model.derby;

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

/**
 * Model interface for the props of {@link DerbyTable}.
 */
public interface DerbyModTable extends DerbyTable, DerbyModLikeTable {
  /**
   * @return containing {@link DerbySchema}. It can not be {@code null}.
   */
  @Override
  @NotNull
  DerbyModSchema getSchema();

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getSchema()}
 */
  @Override
  @NotNull
  default DerbyModSchema getDbParent() {
    // The parent is the same object getSchema returns, so the upward link and the schema accessor
    // agree unless an implementation overrides this default.
    return getSchema();
  }

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getSchema()}
 */
  @Override
  @NotNull
  ModNamingFamily<? extends DerbyModTable> getParentFamily();

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends DerbyModTableColumn> getColumns();

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  ModNamingFamily<? extends DerbyModIndex> getIndices();

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  ModNamingFamily<? extends DerbyModKey> getKeys();

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  ModNamingFamily<? extends DerbyModForeignKey> getForeignKeys();

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  ModNamingFamily<? extends DerbyModCheck> getChecks();

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  ModNamingFamily<? extends DerbyModTrigger> getTriggers();

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList gives a fixed-size list, so callers cannot add or remove families; the order
    // is columns, indices, keys, foreign keys, checks, triggers, the same order getDbChildren uses
    // below.
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Chains the same six families in the same order, so iteration yields every column before any
    // index, every index before any key, and so on; an empty family adds nothing to the sequence.
    JBIterable iterable = JBIterable.empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks()).append(getTriggers());
    return iterable;
  }

  /**
   * {@inheritDoc}
   * <hr>
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * {@inheritDoc}
   * <hr>
   */
  @Override
  void setSystem(boolean system);

  /**
   * Changes the {@code temporary} state.
   * @param temporary boolean to set
   */
  void setTemporary(boolean temporary);

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All keys are read before any setter runs; a key missing from the map gives null, and that
    // property keeps its current value, so a partial map updates only what it names.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    String temporary = properties.get("Temporary");
    // Setters run in a fixed order: name, naming flags, comment, system, temporary. For a map
    // holding only "Name" and "Temporary", exactly two calls happen, setName and then
    // setTemporary.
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
    // System and Temporary both go through importBoolean into primitive booleans; System uses the
    // overridden setSystem, while setTemporary is declared on this interface.
    if (system != null) {
      this.setSystem(PropertyConverter.importBoolean(system));
    }
    if (temporary != null) {
      this.setTemporary(PropertyConverter.importBoolean(temporary));
    }
  }
}
