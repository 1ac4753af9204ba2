/*
 * Models a PostgreSQL index as a leaf element owned by a PostgresLikeStoredTable, from which its
 * parent, major object and schema are taken. Column lists, reverse column names, the condition and
 * the unique and function-based flags default to empty, null or false here. exportProperties emits
 * each property through PropertyConverter in a fixed order, skipping any that still holds its
 * neutral value. getPropertyNames names the same eleven keys in the same order.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicIdentifiedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  /**
   * The owner is typed as the broader stored-table interface rather than PostgresTable;
   * getDbParent, getMajorObject and getSchema all yield null when it is null.
   */
  @Override
  @Nullable
  PostgresLikeStoredTable getTable();

  @Override
  default @Nullable PostgresLikeStoredTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable PostgresLikeStoredTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresIndex> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable PostgresSchema getSchema() {
    final PostgresLikeStoredTable table = getTable();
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
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * A set, so it holds no duplicates; it is exported with exportSetOfString and only when
   * non-empty.
   */
  @Override
  default @NotNull Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  /**
   * Null means no condition and omits the Condition entry, while an empty string would still be
   * written.
   */
  @Override
  default @Nullable String getCondition() {
    return null;
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  @Override
  default boolean isFunctionBased() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE suppresses the ObjectId entry; any other value is written.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // Identity comparison: only the exact ModelConsts.NO_NAME instance is skipped.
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
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    // For example, columns ["x"] with an empty reverse set give a ColNames entry only, while a
    // reverse set {"x"} adds a ReverseColNames entry as well.
    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) {
      consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    }
    String condition = getCondition();
    if (condition != null) {
      consumer.accept("Condition", PropertyConverter.export(condition));
    }
    boolean unique = isUnique();
    // Unique and FunctionBased are written only when true, so a missing entry stands for false.
    if (unique) {
      consumer.accept("Unique", PropertyConverter.export(unique));
    }
    boolean functionBased = isFunctionBased();
    if (functionBased) {
      consumer.accept("FunctionBased", PropertyConverter.export(functionBased));
    }
  }

  /**
   * Eleven keys in the exact order exportProperties emits them; a fresh fixed-size list is
   * returned each call.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames",
                         "ReverseColNames", "Condition", "Unique", "FunctionBased");
  }
}
