/*
 * Describes a PostgreSQL foreign key as a leaf model element whose parent, major object and schema
 * all come from the owning table returned by getTable. Every other attribute has a neutral default
 * here: empty lists, null strings, false flags, a zero referenced-table id and no_action rules.
 * Implementing types may override these defaults. exportProperties walks the properties in a fixed
 * order and hands each one to the consumer, converted by PropertyConverter, only when it differs
 * from its neutral value. getPropertyNames returns the full key list in that same order.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresForeignKey extends PostgresConstraint, PostgresBaseForeignKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /**
   * The only abstract member declared here; getDbParent, getMajorObject and getSchema all delegate
   * to it, so a null table makes all three null.
   */
  @Override
  @Nullable
  PostgresTable getTable();

  @Override
  default @Nullable PostgresTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable PostgresTable getMajorObject() {
    return getTable();
  }

  /**
   * No parent family is reported, and getFamilyKinds, getFamilies and getDbChildren below are all
   * empty, which keeps the key a childless leaf.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresForeignKey> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable PostgresSchema getSchema() {
    final PostgresTable table = getTable();
    return table != null ? table.getSchema() : null;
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
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * Zero is the neutral value: exportProperties skips RefTableId when it is 0, so a real id of 0
   * would never be written.
   */
  @Override
  default long getRefTableId() {
    return 0L;
  }

  @Override
  default @NotNull List<Short> getRefColPositions() {
    return Collections.emptyList();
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
  default @NotNull List<String> getRefColNames() {
    return Collections.emptyList();
  }

  /**
   * no_action is the neutral rule for both OnDelete and OnUpdate; exportProperties writes them
   * only for a rule other than no_action.
   */
  @Override
  default @NotNull CascadeRule getOnDelete() {
    return CascadeRule.no_action;
  }

  @Override
  default @NotNull CascadeRule getOnUpdate() {
    return CascadeRule.no_action;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE suppresses the ObjectId entry; any other value, including 0, is written.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // Identity comparison: only the exact ModelConsts.NO_NAME instance is skipped, while an equal
    // string built elsewhere would still be written.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    // The name flags are written only when true, so a missing flag stands for false.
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
    boolean deferrable = isDeferrable();
    if (deferrable) {
      consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    }
    List<String> colNames = getColNames();
    // Lists are written only when non-empty; for example ColNames ["a","b"] with RefTableId 0
    // yields a ColNames entry and no RefTableId entry.
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    long refTableId = getRefTableId();
    if (refTableId != 0) {
      consumer.accept("RefTableId", PropertyConverter.export(refTableId));
    }
    List<Short> refColPositions = getRefColPositions();
    if (!refColPositions.isEmpty()) {
      consumer.accept("RefColPositions", PropertyConverter.exportListOfShort(refColPositions));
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
    List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) {
      consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
    }
    CascadeRule onDelete = getOnDelete();
    // Both null and no_action suppress the entry, so the two cannot be told apart in the exported
    // output.
    if (onDelete != null && onDelete != CascadeRule.no_action) {
      consumer.accept("OnDelete", PropertyConverter.export(onDelete));
    }
    CascadeRule onUpdate = getOnUpdate();
    if (onUpdate != null && onUpdate != CascadeRule.no_action) {
      consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
    }
  }

  /**
   * Lists all 17 keys exportProperties can emit, in the order it emits them, so the two methods
   * stay in step only if edited together; Arrays.asList gives a fixed-size list built anew on each
   * call.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Deferrable",
                         "InitiallyDeferred", "ColNames", "RefTableId", "RefColPositions", "RefSchemaName", "RefTableName",
                         "RefKeyName", "RefColNames", "OnDelete", "OnUpdate");
  }
}
