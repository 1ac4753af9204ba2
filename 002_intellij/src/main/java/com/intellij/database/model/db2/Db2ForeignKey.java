/*
 * Models a DB2 foreign key as a leaf constraint owned by a table, and writes out its non-default
 * properties. Parent, major object and schema are all resolved through getTable, and the schema is
 * null when the table is missing. The local column list and the referenced schema, table, key and
 * columns default to empty or null, which exportProperties treats as absent. Keys are written in
 * the order given by getPropertyNames.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;
import static java.util.Arrays.asList;

public interface Db2ForeignKey extends Db2Constraint, BasicForeignKey, BasicLeaf {
  @Override @NotNull default ObjectKind getKind() {return ObjectKind.FOREIGN_KEY;}

  @Override
  @Nullable
  Db2Table getTable();

  /**
   * The owning table serves as both database parent and major object.
   */
  @Override
  @Nullable
  default Db2Table getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default Db2Table getMajorObject() {
    return getTable();
  }

  /**
   * Returns null, so no containing family is reported for the key.
   */
  @Nullable
  @Override
  default NamingFamily<? extends Db2ForeignKey> getParentFamily() {
    return null;
  }

  /**
   * Derives the schema from the table rather than storing it; null when there is no table or the
   * table has no schema.
   */
  @Nullable
  @Override
  default Db2Schema getSchema() {
    Db2Table table = getTable();
    return table != null ? table.getSchema() : null;
  }

  /**
   * As a leaf the key has no families and no children.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Column lists default to empty, and exportProperties writes them only when non-empty, so the
   * default adds no key.
   */
  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * The referenced schema, table and key names default to null, and each is exported only when
   * set.
   */
  @Override
  @Nullable
  default String getRefSchemaName() {
    return null;
  }

  @Override
  @Nullable
  default String getRefTableName() {
    return null;
  }

  @Override
  @Nullable
  default String getRefKeyName() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getRefColNames() {
    return Collections.emptyList();
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {

    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", export(name));
    }

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", export(nameSurrogate));
    }

    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", export(nameScripted));
    }

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", export(nameQuoted));
    }

    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", export(comment));
    }

    // getColNames is declared not null, so only emptiness is checked; for columns [A, B]
    // referencing table T, this adds ColNames and later RefTableName, while RefSchemaName,
    // RefKeyName and RefColNames stay out.
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", exportListOfString(colNames));
    }

    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) {
      consumer.accept("RefSchemaName", export(refSchemaName));
    }

    String refTableName = getRefTableName();
    if (refTableName != null) {
      consumer.accept("RefTableName", export(refTableName));
    }

    String refKeyName = getRefKeyName();
    if (refKeyName != null) {
      consumer.accept("RefKeyName", export(refKeyName));
    }

    // The referenced column list is exported independently of the local one, so the output may
    // hold lists of different lengths.
    List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) {
      consumer.accept("RefColNames", exportListOfString(refColNames));
    }
  }

  /**
   * Same keys and order as exportProperties; an actual export writes only those with non-default
   * values.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "RefSchemaName", "RefTableName", "RefKeyName", "RefColNames");
  }
}
