/*
 * Models a DB2 index as a named leaf under a table and writes out its non-default properties. The
 * table gives the parent and major object, and one level further up, the schema. Columns are kept
 * as an ordered list plus a set of reverse columns, and uniqueness is a flag, all defaulting to
 * empty or false. exportProperties writes only values that differ from those defaults, in the key
 * order of getPropertyNames.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;
import static com.intellij.database.model.properties.PropertyConverter.exportSetOfString;
import static java.util.Arrays.asList;

public interface Db2Index extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicLeaf {
  @Override @NotNull default ObjectKind getKind() {return ObjectKind.INDEX;}

  @Override
  @Nullable
  Db2Table getTable();

  /**
   * The table is both database parent and major object of the index.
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
   * Returns null, so no family holding the index is reported.
   */
  @Nullable
  @Override
  default NamingFamily<? extends Db2Index> getParentFamily() {
    return null;
  }

  /**
   * Null when there is no table or the table itself has no schema.
   */
  @Nullable
  @Override
  default Db2Schema getSchema() {
    Db2Table table = getTable();
    return table != null ? table.getSchema() : null;
  }

  /**
   * As a leaf the index has no child kinds, families or children.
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

  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * Defaults to an empty set, which exportProperties skips.
   */
  @Override
  @NotNull
  default Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  /**
   * False by default, and false is never exported, so only unique indexes carry the Unique key.
   */
  @Override
  default boolean isUnique() {
    return false;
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

    // Each collection is checked only for emptiness, since both getters are declared not null.
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", exportListOfString(colNames));
    }

    // The set goes through exportSetOfString, while the list above uses exportListOfString.
    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) {
      consumer.accept("ReverseColNames", exportSetOfString(reverseColNames));
    }

    // For a unique index on [A] with no reverse columns, the keys written are Name if set, any
    // true name flags, ColNames and Unique.
    boolean unique = isUnique();
    if (unique) {
      consumer.accept("Unique", export(unique));
    }
  }

  /**
   * Matches exportProperties key for key and in the same order.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "ReverseColNames", "Unique");
  }
}
