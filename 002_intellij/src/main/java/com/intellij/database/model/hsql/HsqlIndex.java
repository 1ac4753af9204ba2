/*
 * Describes an HSQL index as a leaf of the database model whose only required input is its owning
 * table. Parent, major object and schema are all read through getTable, so an index with a null
 * table yields null for each of them. It has no child families or children, and by default has no
 * comment, no columns and is not unique. exportProperties writes name–value pairs to a consumer,
 * skipping each property still at its default, and getPropertyNames lists the same nine keys in
 * the same order.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicIdentifiedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.INDEX;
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
  default @NotNull NamingIdentifyingFamily<? extends HsqlIndex> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default HsqlSchema getSchema() {
    // The schema is not stored on the index but resolved through the table on every call; with no
    // table there is nothing to ask, so null is returned.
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

  @NotNull
  @Override
  default Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  /**
   * Each property reaches the consumer only when it carries information: ObjectId unless it equals
   * Long.MIN_VALUE, Name unless null or NO_NAME, boolean flags only when true, Comment only when
   * non-null, and the column collections only when non-empty. For a unique index named IDX on
   * columns A and B with no id set, the consumer receives Name, ColNames and Unique, in that
   * order.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }

    String name = getName();
    // The != test compares references, so only the shared NO_NAME instance itself is treated as
    // having no name.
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

    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) {
      consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    }

    boolean unique = isUnique();
    if (unique) {
      consumer.accept("Unique", PropertyConverter.export(unique));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Keys appear in the order exportProperties emits them, so a property added to the export
    // belongs in this list as well.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "ReverseColNames", "Unique");
  }
}
