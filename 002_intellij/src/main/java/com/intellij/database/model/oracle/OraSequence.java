/*
 * Describes a sequence as a leaf in the database model: its parent is its schema, it has no
 * families and no children, and every property has a default of null, false or zero.
 * exportProperties reads the getters in a fixed order and gives the consumer only values that
 * differ from those defaults. The names it uses appear in the same order in getPropertyNames, so
 * the two methods have to be kept in step.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicSequence;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraSequence extends OraMajorObject, BasicSequence, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  @Override
  @Nullable OraSchema getSchema();

  /**
   * The parent is whatever getSchema returns, so it is null whenever no schema is set.
   */
  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraSequence> getParentFamily() {
    return null;
  }

  /**
   * Kinds and families are both empty, which matches getDbChildren yielding nothing: a sequence
   * has no child elements.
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
  default @Nullable SequenceIdentity getSequenceIdentity() {
    return null;
  }

  @Override
  default boolean isBelongsToColumn() {
    return false;
  }

  /**
   * Ordered, cycled and cache size default to false, false and 0, and exportProperties treats
   * exactly these values as unset and leaves them out.
   */
  @SuppressWarnings("unused")
  default boolean isOrdered() {
    return false;
  }

  @SuppressWarnings("unused")
  default boolean isCycled() {
    return false;
  }

  @SuppressWarnings("unused")
  default int getCacheSize() {
    return 0;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE is the one objectId for which nothing is written; any other id, including 0
    // or a negative value, is exported.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // NO_NAME is compared by reference, so only that exact constant instance is skipped, along
    // with null.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    // Boolean flags are written only when true, so to the consumer a false flag looks the same as
    // a missing entry.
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
    SequenceIdentity sequenceIdentity = getSequenceIdentity();
    if (sequenceIdentity != null) {
      consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
    }
    boolean belongsToColumn = isBelongsToColumn();
    if (belongsToColumn) {
      consumer.accept("BelongsToColumn", PropertyConverter.export(belongsToColumn));
    }
    // Example: a sequence with Ordered true, Cycled false and a cache size of 20 yields Ordered
    // and CacheSize entries, but no Cycled entry.
    boolean ordered = isOrdered();
    if (ordered) {
      consumer.accept("Ordered", PropertyConverter.export(ordered));
    }
    boolean cycled = isCycled();
    if (cycled) {
      consumer.accept("Cycled", PropertyConverter.export(cycled));
    }
    int cacheSize = getCacheSize();
    // Any non-zero cache size is exported, negative values included; only 0 is dropped.
    if (cacheSize != 0) {
      consumer.accept("CacheSize", PropertyConverter.export(cacheSize));
    }
  }

  /**
   * Builds a new fixed-size list of the 13 property names on each call, in the same order that
   * exportProperties emits them.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp",
      "SequenceIdentity", "BelongsToColumn", "Ordered", "Cycled", "CacheSize"
    );
  }
}
