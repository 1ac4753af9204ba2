/*
 * Models a DB2 check constraint as a leaf owned by a table. Parent, major object and schema all
 * come from getTable, and it has no child families or children. By default the comment, column
 * names and predicate are unset. exportProperties writes the name fields, comment, columns and
 * predicate only when they are set, in the order that getPropertyNames gives.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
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

public interface Db2Check extends Db2Constraint, BasicCheck, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  @Nullable
  @Override
  Db2Table getTable();

  @Nullable
  @Override
  default Db2Table getDbParent() {
    // The table serves as both tree parent and major object.
    return getTable();
  }

  @Nullable
  @Override
  default Db2Table getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default @NotNull NamingFamily<? extends Db2Check> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default Db2Schema getSchema() {
    Db2Table table = getTable();
    // The schema is reached through the table; a check with no table has no schema.
    return table != null ? table.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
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
    // An empty column list means none are recorded, and export then skips ColNames.
    return Collections.emptyList();
  }

  @Nullable
  @Override
  default String getPredicate() {
    // A null predicate is not exported.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // A name equal to the NO_NAME sentinel by reference is treated as absent.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    List<String> colNames = getColNames();
    // Columns are exported only when the list is non-empty, converted to one value by
    // exportListOfString.
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    String predicate = getPredicate();
    // The predicate text is exported as is, only when it is not null.
    if (predicate != null) consumer.accept("Predicate", PropertyConverter.export(predicate));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Must match exportProperties in both names and order.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Predicate");
  }
}
