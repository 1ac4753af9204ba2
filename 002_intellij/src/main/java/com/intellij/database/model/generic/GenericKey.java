/*
 * Supplies default behaviour for a read-only key constraint that is a leaf in the database model.
 * It has no child families or children, and its parent, major object and schema all come from the
 * table it belongs to. Its defaults describe a key with no comment, no columns, not deferrable and
 * not primary. exportProperties writes its state as name/value pairs to a consumer, and
 * getPropertyNames lists those same nine property names in the same order.
 */
package com.intellij.database.model.generic;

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

/**
 * Among the members declared here, only getTable lacks a default; the rest return fixed values or
 * derive them from that table.
 */
public interface GenericKey extends GenericConstraint, BasicKey, BasicLeaf {
  /**
   * Always the {@link ObjectKind#KEY}
   */
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * The {@link GenericTable} containing this constraint.
   */
  @Nullable
  @Override
  GenericTable getTable();

  /**
   * Always the same object that being wrapped by the {@link GenericKey#getTable()}.
   */
  @Nullable
  @Override
  default GenericTable getDbParent() {
    return getTable();
  }

  /**
   * Always the same object that being wrapped by the {@link GenericKey#getTable()}.
   */
  @Nullable
  @Override
  default GenericTable getMajorObject() {
    return getTable();
  }

  /**
   * Always {@code null}.
   */
  @Nullable
  @Override
  default NamingFamily<? extends GenericKey> getParentFamily() {
    return null;
  }

  /**
   * Delegate to the {@link GenericKey#getTable()}.
   */
  @Nullable
  @Override
  default GenericSchema getSchema() {
    GenericTable table = getTable();
    // A key not attached to any table yields a null schema instead of failing.
    return table == null ? null : table.getSchema();
  }

  /**
   * This is a leaf object. Always empty.
   */
  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  /**
   * This is a leaf object. Always empty.
   */
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * This is a leaf object. Always empty.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * The code comment if any.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  /**
   * The name of columns referenced by this key.
   */
  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * With isInitiallyDeferred and isPrimary, these false defaults mean exportProperties emits none
   * of those three flags unless an implementer overrides them.
   */
  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  @Override
  default boolean isPrimary() {
    return false;
  }

  /**
   * Writes only non-default values: a non-null name that is not the no-name constant, flags that
   * are true, a non-null comment and a non-empty column list. For example, a key named pk_users on
   * column id with isPrimary true emits Name, ColNames and Primary, and nothing for the false
   * flags or the null comment.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The name is compared by reference with the shared NO_NAME constant, so a name that is that
    // constant object is not exported.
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
      // The whole column list goes out as one value through exportListOfString, not one entry per
      // column.
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    boolean deferrable = isDeferrable();
    if (deferrable) {
      consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    }
    boolean primary = isPrimary();
    if (primary) {
      consumer.accept("Primary", PropertyConverter.export(primary));
    }
  }

  /**
   * Keep this in step with the accept calls in exportProperties: it names the same nine properties
   * in the same order, even when an export emits fewer.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Name",
                         "NameSurrogate",
                         "NameScripted",
                         "NameQuoted",
                         "Comment",
                         "ColNames",
                         "Deferrable",
                         "InitiallyDeferred",
                         "Primary");
  }

}
