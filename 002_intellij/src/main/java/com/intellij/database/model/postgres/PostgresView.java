/*
 * Models a PostgreSQL view as a node in a database model tree, with default methods supplying
 * almost everything an implementer would otherwise write. Its children are grouped into three
 * families (columns, rules and triggers), and getFamilyKinds, getFamilies and getDbChildren all
 * walk them in that same order, so the kind list and the family list line up by index. Most
 * property getters return neutral values: no comment, not system, state number 0, no errors,
 * valid, and check option NONE. exportProperties sends each property to a consumer as a name/value
 * pair, but skips any value equal to its neutral default.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseView;
import com.intellij.database.model.properties.PostgresCheckOption;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres View
 */
public interface PostgresView extends PostgresLikeStoredTable, PostgresBaseView {
  @Override
  @NotNull default ObjectKind getKind() {return ObjectKind.VIEW;}

  @Override
  @Nullable
  PostgresSchema getSchema();

  /**
   * The tree parent is simply the schema, so a view whose schema is null has no parent.
   */
  @Override
  @Nullable
  default PostgresSchema getDbParent() {return getSchema();}

  /**
   * Returns null, so no parent family is supplied at this level.
   */
  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends PostgresView> getParentFamily() {return null;}

  @Override
  @NotNull
  PositioningNamingFamily<? extends PostgresViewColumn> getColumns();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends PostgresRule> getRules();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends PostgresTrigger> getTriggers();

  @Override
  @NotNull default List<ObjectKind> getFamilyKinds() {
    // The order COLUMN, RULE, TRIGGER must match getFamilies, so that index 0, 1 and 2 in both
    // lists refer to the same family.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.RULE, ObjectKind.TRIGGER);
  }

  @Override
  @NotNull default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getRules(), getTriggers());
  }

  @Override
  @NotNull default JBIterable<? extends BasicElement> getDbChildren() {
    // Chains all columns, then all rules, then all triggers into one iterable, matching the family
    // order above.
    return JBIterable.<BasicElement>empty()
      .append(getColumns())
      .append(getRules())
      .append(getTriggers());
  }

  @Override
  @Nullable default String getComment() {return null;}

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }

  @Override
  @NotNull default List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  /**
   * This getter is declared here rather than overridden; NONE is also the value that
   * exportProperties treats as absent.
   */
  @NotNull default PostgresCheckOption getCheckOption() {
    return PostgresCheckOption.NONE;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long $objectId = getObjectId();
    // Long.MIN_VALUE marks a missing object id: an id of 42 is exported, while MIN_VALUE produces
    // no "ObjectId" entry.
    if ($objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export($objectId));
    }
    String $name = getName();
    // The name is compared by reference with the NO_NAME sentinel, so only that exact instance is
    // skipped; an equal but separate string would still be exported.
    if ($name != null && $name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export($name));
    }
    boolean $nameSurrogate = isNameSurrogate();
    // Boolean flags are written only when true, so a false flag leaves no entry at all.
    if ($nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export($nameSurrogate));
    }
    boolean $nameScripted = isNameScripted();
    if ($nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export($nameScripted));
    }
    boolean $nameQuoted = isNameQuoted();
    if ($nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export($nameQuoted));
    }
    String $comment = getComment();
    if ($comment != null) {
      consumer.accept("Comment", PropertyConverter.export($comment));
    }
    boolean $isSystem = isSystem();
    if ($isSystem) {
      consumer.accept("System", PropertyConverter.export($isSystem));
    }
    long $stateNumber = getStateNumber();
    // The default state number 0 is omitted; any other value, negative ones included, is exported.
    if ($stateNumber != 0) {
      consumer.accept("StateNumber", PropertyConverter.export($stateNumber));
    }
    boolean $isInvalid = isInvalid();
    if ($isInvalid) {
      consumer.accept("Invalid", PropertyConverter.export($isInvalid));
    }
    PostgresCheckOption $checkOption = getCheckOption();
    // Both null and NONE count as no check option and are left out.
    if ($checkOption != null && $checkOption != PostgresCheckOption.NONE) {
      consumer.accept("CheckOption", PropertyConverter.export($checkOption));
    }
  }

  @Override
  @NotNull default List<String> getPropertyNames() {
    // Fixed, ordered list of the property names this view type recognises.
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "System",
      "StateNumber",
      "Errors",
      "Invalid",
      "CheckOption");
  }
}
