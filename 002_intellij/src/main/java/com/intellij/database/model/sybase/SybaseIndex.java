/*
 * Describes a Sybase index as a leaf element whose parent, major object and schema all come from
 * the one abstract getTable, with the schema taken from that table and null when there is no
 * table. Most other getters default to empty, zero or false values. exportProperties reports only
 * the properties that differ from those defaults, under the keys listed by getPropertyNames.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicArrangedIndex;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseIndex extends BasicNamedElement, BasicIndex, BasicArrangedIndex, BasicMinorObject, BasicArrangedElement, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  /**
   * The only abstract member here. getDbParent, getMajorObject and getSchema all derive from it,
   * so a null table makes all three null.
   */
  @Override
  @Nullable
  SybaseTable getTable();

  @Override
  @Nullable
  default SybaseTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default SybaseTable getMajorObject() {
    return getTable();
  }

  /**
   * Returns null by default, so an index has no parent family unless an implementation overrides
   * this.
   */
  @Override
  @Nullable
  default PositioningNamingFamily<? extends SybaseIndex> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default SybaseSchema getSchema() {
    // Reads the table once and asks it for its schema, so an index without a table has no schema.
    final SybaseTable table = getTable();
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

  /**
   * Zero is the default position, and exportProperties treats zero as absent and writes no
   * Position entry.
   */
  @Override
  default short getPosition() {
    return 0;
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

  @Override
  @NotNull
  default Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  default boolean isClustering() {
    return false;
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  /**
   * Passes a property to the consumer only when it differs from its default: a nonzero position, a
   * non-null name that is not the NO_NAME constant, true flags, a non-null comment, and non-empty
   * column lists or sets. When every default is in place, nothing is written. An index named ix
   * with columns [a, b] yields only Name and ColNames.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    final short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    final String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    final boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    final boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    final String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    final List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    final Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) {
      consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    }
    final boolean clustering = isClustering();
    if (clustering) {
      consumer.accept("Clustering", PropertyConverter.export(clustering));
    }
    final boolean unique = isUnique();
    if (unique) {
      consumer.accept("Unique", PropertyConverter.export(unique));
    }
  }

  /**
   * Lists the same ten keys, in the same order, that exportProperties may write.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "ReverseColNames", "Clustering", "Unique");
  }
}
