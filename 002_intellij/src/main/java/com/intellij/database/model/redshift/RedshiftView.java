/*
 * Models a Redshift view as a child of its schema whose only family is its column list. The
 * columns come from the abstract getColumns, which feeds both getFamilies and getDbChildren, so
 * the view's children are exactly its columns. Comment, system flag, state number and validity
 * default to empty values. exportProperties sends the object id, the name flags and those values
 * to the consumer, skipping any that hold their default.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseView;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftView extends RedshiftLikeStoredTable, PostgresBaseView {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  /**
   * This is abstract here, and getDbParent returns it directly, so a view without a schema has no
   * parent.
   */
  @Override
  @Nullable
  RedshiftSchema getSchema();

  @Override
  default @Nullable RedshiftSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends RedshiftView> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends RedshiftViewColumn> getColumns();

  @Override
  @NotNull 
  default List<ObjectKind> getFamilyKinds() {
    // Column is the single kind, matching getFamilies, which holds only the column family.
    return Collections.singletonList(ObjectKind.COLUMN);
  }

  @Override
  @NotNull 
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getColumns());
  }

  @Override
  @NotNull 
  default JBIterable<? extends BasicElement> getDbChildren() {
    // This wraps the same column family that getFamilies returns, so iterating the children yields
    // the view's columns.
    return JBIterable.from(getColumns());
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
    long objectId = getObjectId();
    // Long.MIN_VALUE marks a missing id, so 0 and negative ids other than that value are still
    // exported.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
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
    // The defaults above are false, 0 and false, so unless an implementation overrides them,
    // System, StateNumber and Invalid are never sent.
    boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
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
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "StateNumber", "Errors", "Invalid");
  }
}
