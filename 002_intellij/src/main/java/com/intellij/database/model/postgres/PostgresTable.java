/*
 * Models a PostgreSQL table as a node in the database model tree. It reports its kind, takes its
 * schema as its parent, and exposes its child objects as seven families: columns, indices, keys,
 * foreign keys, checks, rules and triggers. The kind list, the family list and the child iteration
 * all name those seven in the same order, so adding a family means changing all three together.
 * Scalar properties default to empty, false or zero values, and exportProperties sends a property
 * to the consumer only when its value differs from that default.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseTable;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Joins the table-like stored object contract with the Postgres base table contract and narrows
 * every family getter to its Postgres element type.
 */
public interface PostgresTable extends PostgresLikeStoredTable, PostgresBaseTable {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable PostgresSchema getSchema();

  @Override
  default @Nullable PostgresSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresTable> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends PostgresTableColumn> getColumns();

  @Override
  @NotNull NamingIdentifyingFamily<? extends PostgresIndex> getIndices();

  @Override
  @NotNull NamingIdentifyingFamily<? extends PostgresKey> getKeys();

  @Override
  @NotNull NamingIdentifyingFamily<? extends PostgresForeignKey> getForeignKeys();

  @Override
  @NotNull NamingIdentifyingFamily<? extends PostgresCheck> getChecks();

  @Override
  @NotNull NamingIdentifyingFamily<? extends PostgresRule> getRules();

  @Override
  @NotNull NamingIdentifyingFamily<? extends PostgresTrigger> getTriggers();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Kinds are listed in the same order as the families in getFamilies, so element i of this list
    // describes element i of that one.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY,
                         ObjectKind.CHECK, ObjectKind.RULE, ObjectKind.TRIGGER);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    // Each call builds a new fixed-size list over the current families, in the order
    // getFamilyKinds gives.
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(),
                         getChecks(), getRules(), getTriggers());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Chains the seven families into one sequence, columns first and triggers last, and follows
    // the family order above.
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys())
      .append(getChecks()).append(getRules()).append(getTriggers());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default long getStateNumber() {
    // Zero is also the value exportProperties treats as unset, so a table that keeps this default
    // has no StateNumber entry.
    return 0;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }

  default boolean isWithOids() {
    return false;
  }

  default @NotNull List<Long> getAncestorIds() {
    return Collections.emptyList();
  }

  default @NotNull Set<Long> getSuccessorIds() {
    return Collections.emptySet();
  }

  @SuppressWarnings("DuplicatedCode")
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE serves as the "no id" marker, and no ObjectId entry is written for it.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // The name is skipped when it is null or is the NO_NAME constant itself. A table named
    // "orders" that keeps every other default sends only ObjectId, if it has one, and Name.
    if ((name != null) && (name != ModelConsts.NO_NAME)) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
    long stateNumber = getStateNumber();
    if (stateNumber != 0) {
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
    boolean temporary = isTemporary();
    if (temporary) {
      consumer.accept("Temporary", PropertyConverter.export(temporary));
    }
    boolean withOids = isWithOids();
    if (withOids) {
      consumer.accept("WithOids", PropertyConverter.export(withOids));
    }
    List<Long> ancestorIds = getAncestorIds();
    // An empty collection is skipped, so the consumer cannot tell an empty ancestor list from a
    // missing one.
    if (!ancestorIds.isEmpty()) {
      consumer.accept("AncestorIds", PropertyConverter.exportListOfLong(ancestorIds));
    }
    Set<Long> successorIds = getSuccessorIds();
    if (!successorIds.isEmpty()) {
      consumer.accept("SuccessorIds", PropertyConverter.exportSetOfLong(successorIds));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // These keys match the ones exportProperties writes and appear in the same order, which the
    // export code must keep.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "StateNumber",
                         "Temporary", "WithOids", "AncestorIds", "SuccessorIds");
  }
}
