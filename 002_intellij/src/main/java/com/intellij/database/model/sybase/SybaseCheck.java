/*
 * Models a CHECK constraint on a Sybase table as a leaf constraint whose parent, major object and
 * schema all come from getTable. Families and children are always empty. The getters repeat the
 * defaults from SybaseConstraint (no comment, no columns, not deferrable), and the predicate
 * defaults to null. exportProperties emits each property only when it differs from its unset
 * marker, starting with the object id. It uses the key order that getPropertyNames returns.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseCheck extends SybaseConstraint, BasicCheck, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  @Nullable
  @Override
  SybaseTable getTable();

  @Nullable
  @Override
  default SybaseTable getDbParent() {
    // Parent and major object are the same table, so both are null when the check is detached.
    return getTable();
  }

  @Nullable
  @Override
  default SybaseTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends SybaseCheck> getParentFamily() {
    // No parent family is exposed; the check is reached through its table.
    return null;
  }

  @Nullable
  @Override
  default SybaseSchema getSchema() {
    SybaseTable parent = getTable();
    // A missing table yields a null schema rather than an exception.
    return parent != null ? parent.getSchema() : null;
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
    // The empty list is the unset state; exportProperties skips ColNames when the list is empty,
    // so a default check exports no column list.
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  @Nullable
  @Override
  default String getPredicate() {
    // A null predicate means no condition text is known, and the Predicate key is omitted.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Object Id
    long objectId = getObjectId();
    // Long.MIN_VALUE marks an unassigned id, so any other value, including zero or a negative id,
    // is exported.
    if (objectId != Long.MIN_VALUE)       consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // Only the NO_NAME sentinel instance is skipped, because the test uses reference equality.
    if (name != null && name != ModelConsts.NO_NAME)       consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate)       consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted)       consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted)       consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null)       consumer.accept("Comment", PropertyConverter.export(comment));
    List<String> colNames = getColNames();
    // The column list goes through exportListOfString, not the scalar export overloads.
    if (!colNames.isEmpty())       consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    boolean deferrable = isDeferrable();
    if (deferrable)       consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred)       consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    String predicate = getPredicate();
    // Example: a check with id 42, a name and a predicate, with all else default, emits ObjectId,
    // Name and Predicate, in that order.
    if (predicate != null)       consumer.accept("Predicate", PropertyConverter.export(predicate));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // ObjectId comes first, matching the first entry exportProperties emits; the two lists must
    // stay aligned.
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "ColNames",
      "Deferrable",
      "InitiallyDeferred",
      "Predicate"
    );
  }
}
