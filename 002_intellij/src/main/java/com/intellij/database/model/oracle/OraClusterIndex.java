/*
 * Describes an Oracle index that belongs to a cluster, as a leaf model element of kind INDEX. Its
 * parent, major object and schema all come from getCluster, so an implementation only needs the
 * cluster link and the naming accessors. The other getters return fixed defaults: null, empty, or
 * true for uniqueness. exportProperties reads every value back through its getter, so an
 * overridden getter is exported without further changes.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraClusterIndex extends OraInfraIndex, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  /**
   * The only link to the enclosing cluster; getDbParent, getMajorObject and getSchema all route
   * through it, so a null here makes all three null.
   */
  @Nullable OraCluster getCluster();

  @Override
  default @Nullable OraCluster getDbParent() {
    return getCluster();
  }

  @Override
  default @Nullable OraCluster getMajorObject() {
    return getCluster();
  }

  @Override
  default @Nullable SingletonFamily<? extends OraClusterIndex> getParentFamily() {
    return null;
  }

  /**
   * Unique by default; this flag is not among the exported properties below.
   */
  default boolean isUnique() {
    return true;
  }

  @Override
  default @Nullable OraSchema getSchema() {
    // The schema is taken from the cluster rather than stored, so an index without a cluster has
    // no schema.
    OraCluster parent = getCluster();
    return parent != null ? parent.getSchema() : null;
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
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default @Nullable String getTablespaceName() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Each property is emitted only when it differs from its default: Long.MIN_VALUE for the id,
    // null or NO_NAME for the name, false for flags, null for strings and dates, empty for the
    // column list. For example, an index with id 42, name "IDX1" and everything else left at
    // default yields just ObjectId and Name.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // NO_NAME is compared by reference, so only that exact constant object is skipped.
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
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    String tablespaceName = getTablespaceName();
    if (tablespaceName != null) {
      consumer.accept("TablespaceName", PropertyConverter.export(tablespaceName));
    }
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Listed in the same order that exportProperties emits them; keep both in step when adding a
    // property.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp", "TablespaceName", "ColNames");
  }
}
