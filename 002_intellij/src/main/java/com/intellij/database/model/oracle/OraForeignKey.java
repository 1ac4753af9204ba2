/*
 * Models an Oracle foreign key as a leaf constraint of kind FOREIGN_KEY, whose parent, major
 * object and schema all come from getTable. It repeats the constraint defaults also found in
 * OraConstraint. It adds null defaults for the referenced schema, table and key names, and
 * no_action as the delete rule. exportProperties pulls every value through its getter and emits
 * only non-default ones, so the properties a consumer sees depend on which getters an
 * implementation overrides.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraForeignKey extends OraConstraint, BasicForeignKey, BasicLeaf, OraMixinForeignKey {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Override
  @Nullable OraTable getTable();

  @Override
  default @Nullable OraTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable OraTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraForeignKey> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable OraSchema getSchema() {
    // The key reports its table's schema rather than one of its own.
    OraTable parent = getTable();
    return parent != null ? parent.getSchema() : null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  @Override
  default @Nullable String getRefSchemaName() {
    return null;
  }

  @Override
  default @Nullable String getRefTableName() {
    return null;
  }

  @Override
  default @Nullable String getRefKeyName() {
    return null;
  }

  @Override
  default @NotNull CascadeRule getOnDelete() {
    // no_action is the default delete rule, and exportProperties leaves it out.
    return CascadeRule.no_action;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Emission follows the skip-default rule: a key with id 5, name "FK_EMP", RefTableName "DEPT"
    // and OnDelete left at no_action yields ObjectId, Name and RefTableName only.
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
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    List<String> colNames = getColNames();
    // Columns are exported as one list value, and an empty list is left out rather than written as
    // an empty entry.
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    boolean deferrable = isDeferrable();
    // Deferral flags appear only when true, matching the false defaults above.
    if (deferrable) {
      consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    }
    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) {
      consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
    }
    String refTableName = getRefTableName();
    if (refTableName != null) {
      consumer.accept("RefTableName", PropertyConverter.export(refTableName));
    }
    String refKeyName = getRefKeyName();
    if (refKeyName != null) {
      consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
    }
    CascadeRule onDelete = getOnDelete();
    // Only a rule other than no_action is exported, so an absent OnDelete entry corresponds to
    // no_action; the null check covers overrides that return null despite the annotation.
    if (onDelete != null && onDelete != CascadeRule.no_action) {
      consumer.accept("OnDelete", PropertyConverter.export(onDelete));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Matches the emission order in exportProperties, with the foreign-key entries after the
    // common name, comment and timestamp ones.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp", "ColNames", "Deferrable", "InitiallyDeferred", "RefSchemaName", "RefTableName", "RefKeyName", "OnDelete");
  }
}
