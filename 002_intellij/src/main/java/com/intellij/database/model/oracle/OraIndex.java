/*
 * Models an Oracle table index as a leaf in the database object tree, and resolves its parent,
 * major object and schema through getTable. Every other descriptive getter defaults to null, empty
 * or false, so an implementation overrides only the values it actually holds. exportProperties
 * reads those getters in a fixed order and emits only the non-default ones as name/value pairs.
 * getPropertyNames lists the same keys in the same order.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraIndex extends OraLikeIndex, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  /**
   * The only abstract member here. getDbParent, getMajorObject and getSchema all derive from it,
   * so a null table leaves all three null.
   */
  @Override
  @Nullable
  OraTable getTable();

  @Override
  default @Nullable OraTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable OraTable getMajorObject() {
    return getTable();
  }

  /**
   * Defaults to null, so these defaults give the index no parent family to report.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraIndex> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable OraSchema getSchema() {
    OraTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  /**
   * With no family kinds, no families and no children, the index ends the tree as a leaf.
   */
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
  default boolean isUnique() {
    return false;
  }

  default boolean isClustering() {
    return false;
  }

  @Override
  default boolean isFunctionBased() {
    return false;
  }

  default boolean isBitmap() {
    return false;
  }

  @Override
  default @NotNull Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  /**
   * Emits each property only when it differs from its default, so a missing key means null, empty
   * or false. For example, objectId 42, name IDX and isUnique true yield ObjectId, Name and
   * Unique, in that order.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    long objectId;
    // Long.MIN_VALUE marks an absent object id, so no entry is emitted for it.
    if ((objectId = this.getObjectId()) != Long.MIN_VALUE) nameValueConsumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name;
    // The name is compared by reference with the shared ModelConsts.NO_NAME constant, so only that
    // exact instance counts as having no name.
    if ((name = this.getName()) != null && name != ModelConsts.NO_NAME) nameValueConsumer.accept("Name", PropertyConverter.export(name));
    boolean nameFlag;
    // The assignment inside the condition both tests and keeps the flag, and only true flags are
    // exported.
    if (nameFlag = this.isNameSurrogate()) nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(nameFlag));
    if (nameFlag = this.isNameScripted()) nameValueConsumer.accept("NameScripted", PropertyConverter.export(nameFlag));
    if (nameFlag = this.isNameQuoted()) nameValueConsumer.accept("NameQuoted", PropertyConverter.export(nameFlag));
    String comment;
    if ((comment = this.getComment()) != null) nameValueConsumer.accept("Comment", PropertyConverter.export(comment));
    java.util.Date createdTimestamp;
    if ((createdTimestamp = this.getCreatedTimestamp()) != null) nameValueConsumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    java.util.Date modifiedTimestamp;
    if ((modifiedTimestamp = this.getModifiedTimestamp()) != null) nameValueConsumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    String tablespaceName;
    if ((tablespaceName = this.getTablespaceName()) != null) nameValueConsumer.accept("TablespaceName", PropertyConverter.export(tablespaceName));
    java.util.List<String> colNames;
    // Lists and sets are skipped when empty; otherwise the list or set exporter converts the whole
    // collection.
    if (!(colNames = this.getColNames()).isEmpty()) nameValueConsumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    java.util.Set<String> reverseColNames;
    if (!(reverseColNames = this.getReverseColNames()).isEmpty()) nameValueConsumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    boolean flag;
    if (flag = this.isUnique()) nameValueConsumer.accept("Unique", PropertyConverter.export(flag));
    if (flag = this.isClustering()) nameValueConsumer.accept("Clustering", PropertyConverter.export(flag));
    if (flag = this.isFunctionBased()) nameValueConsumer.accept("FunctionBased", PropertyConverter.export(flag));
    if (flag = this.isBitmap()) nameValueConsumer.accept("Bitmap", PropertyConverter.export(flag));
  }

  /**
   * Must list the keys that exportProperties can emit, in the same order, so a new property has to
   * be added in both places. Arrays.asList builds a new fixed-size list on each call.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp", "TablespaceName", "ColNames", "ReverseColNames", "Unique", "Clustering", "FunctionBased", "Bitmap");
  }
}
