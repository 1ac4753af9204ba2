/*
 * Describes an index as a leaf schema object owned by a table: getTable feeds the parent, the
 * major object and the schema, and the index has no child families or children. Its comment,
 * column list, reverse-column set and unique flag default to null, empty or false.
 * exportProperties emits each property only when it differs from that default, and
 * getPropertyNames names the same keys in the same order.
 */
package com.intellij.database.model.generic;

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
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  @Override
  @Nullable
  GenericTable getTable();

  @Override
  @Nullable
  default GenericTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default GenericTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable
  default NamingFamily<? extends GenericIndex> getParentFamily() {
    return null;
  }

  /**
   * An index with no table reports no schema instead of throwing.
   */
  @Override
  @Nullable
  default GenericSchema getSchema() {
    GenericTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  /**
   * As a leaf it declares no family kinds, no families and no children, and these three empty
   * results must stay consistent.
   */
  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * This is a Set rather than a List, so export writes it with exportSetOfString instead of
   * exportListOfString.
   */
  @NotNull
  @Override
  default Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  /**
   * Non-unique is the default and is never exported; only true produces a Unique entry.
   */
  @Override
  default boolean isUnique() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The reference check skips only the NO_NAME sentinel instance itself, not other strings with
    // the same text.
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
    // The column list and the reverse-column set are each written only when non-empty, so an index
    // with columns [id] and no reverse columns exports ColNames but not ReverseColNames.
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) {
      consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    }
    boolean unique = isUnique();
    if (unique) {
      consumer.accept("Unique", PropertyConverter.export(unique));
    }
  }

  /**
   * Lists every key exportProperties can emit, in emission order; a new property needs an entry in
   * both places.
   */
  @Override
  @NotNull
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "ReverseColNames", "Unique");
  }
}
