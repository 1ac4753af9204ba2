/*
 * Describes an HSQL key constraint as a leaf element owned by a table: parent, major object and
 * schema are all derived from getTable, and a key without a table has no schema. It has no child
 * families or children, and by default has no comment, no columns and is not primary.
 * exportProperties writes only non-default properties to a consumer, and getPropertyNames gives
 * the seven keys in matching order; unlike the index, no ObjectId is exported.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlKey extends HsqlConstraint, BasicKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Nullable
  @Override
  HsqlTable getTable();

  @Nullable
  @Override
  default HsqlTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default HsqlTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default @NotNull NamingFamily<? extends HsqlKey> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default HsqlSchema getSchema() {
    // The schema is not kept on the key; a null table gives a null schema instead of failing.
    HsqlTable table = getTable();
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

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isPrimary() {
    return false;
  }

  /**
   * Properties are sent in a fixed order and only when set: Name when non-null and not the NO_NAME
   * instance (compared by reference), flags only when true, Comment when non-null, ColNames when
   * non-empty. A primary key named PK on column ID yields Name, ColNames and Primary; with the
   * default getters for comment, columns and primary left in place, only Name and the name flags
   * can appear.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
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

    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }

    boolean primary = isPrimary();
    if (primary) {
      consumer.accept("Primary", PropertyConverter.export(primary));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // This list must stay in step with exportProperties; a property exported there belongs here
    // too.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Primary");
  }
}
