/*
 * Describes a materialized view in a Postgres schema. Its parent is the schema from getSchema. It
 * owns four child families (columns, indices, rules and triggers), exposed as kinds, as family
 * objects and as a flat child sequence, all in one shared order. exportProperties writes only
 * properties that differ from their defaults. The default getters give no comment, not system,
 * state 0 and not invalid, so those keys appear only when an implementer overrides them.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMatView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseSourceAware;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresMatView extends PostgresLikeStoredTable, BasicMatView, PostgresBaseSourceAware {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.MAT_VIEW;
  }

  @Override
  @Nullable
  PostgresSchema getSchema();

  @Override
  @Nullable
  default PostgresSchema getDbParent() {
    return getSchema();
  }

  /**
   * Returns null, so this view reports no containing family even though getDbParent gives a
   * schema.
   */
  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends PostgresMatView> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends PostgresMatViewColumn> getColumns();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends PostgresIndex> getIndices();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends PostgresRule> getRules();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends PostgresTrigger> getTriggers();

  /**
   * Uses the same order as getFamilies and getDbChildren; a new family must be added at the same
   * position in all three.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.RULE, ObjectKind.TRIGGER);
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getRules(), getTriggers());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Chains the members of each family in turn, so all columns come before any index, then rules,
    // then triggers.
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getRules()).append(getTriggers());
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }

  @Override
  @NotNull
  default List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // An id equal to Long.MIN_VALUE is treated as unset and is not exported.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // Skips a missing name and the NO_NAME sentinel instance.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    // Boolean flags are exported only when true, so a false flag leaves no entry.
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
    // Example: a view with id 42, name mv, all flags false and the default getters emits exactly
    // two entries, ObjectId and Name.
    long stateNumber = getStateNumber();
    if (stateNumber != 0) {
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
    boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
  }

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Names the property keys of this kind; the exported ones appear here in the same relative
    // order.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "StateNumber", "Errors", "Invalid");
  }
}
