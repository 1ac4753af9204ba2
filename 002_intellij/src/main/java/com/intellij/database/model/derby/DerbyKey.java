/*
 * Describes a Derby key constraint as a leaf element under a table, deriving parent, major object
 * and schema from the abstract getTable(). Comment, columns and the primary flag default to null,
 * empty and false, and exportProperties sends the consumer only the values that depart from those
 * defaults.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;

public interface DerbyKey extends DerbyConstraint, BasicKey, BasicLeaf {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * The sole abstract getter; each table-derived accessor below returns null when this does.
   */
  @Override
  @Nullable
  DerbyTable getTable();

  @Nullable
  @Override
  default DerbyTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default DerbyTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends DerbyKey> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default DerbySchema getSchema() {
    DerbyTable table = getTable();
    // Null-safe lookup: the schema belongs to the owning table, so a key with no table has none.
    return table != null ? table.getSchema() : null;
  }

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

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * False by default, so a key counts as non-primary unless an implementation overrides this.
   */
  @Override
  default boolean isPrimary() {
    return false;
  }


  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // An unnamed key (null, or the NO_NAME instance by reference) exports no Name entry.
    if (name != null && name != NO_NAME) consumer.accept("Name", export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", export(comment));
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) consumer.accept("ColNames", exportListOfString(colNames));
    boolean primary = isPrimary();
    // Example: a primary key on column ID with no comment emits Name if one is set, then ColNames
    // and Primary, and nothing for Comment.
    if (primary) consumer.accept("Primary", export(primary));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Seven names in the same order as the accept calls above; a new property has to be added in
    // both places.
    return Arrays.asList(
      "Name","NameSurrogate","NameScripted","NameQuoted","Comment","ColNames","Primary"
    );
  }
}
