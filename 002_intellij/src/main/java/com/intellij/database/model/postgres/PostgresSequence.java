/*
 * Represents a PostgreSQL sequence as a leaf under a schema: its parent is the schema, and it has
 * no families or children. Identity, cycling and column-ownership properties default to null or
 * false. exportProperties reports only the values an implementation sets away from those defaults,
 * in the same order that getPropertyNames lists them.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSequence;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseCatalogObject;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresSequence
    extends PostgresBaseCatalogObject, BasicSequence, BasicMajorObject, BasicNamedElement, BasicIdentifiedElement, BasicLeaf,
            PostgresMixinSequence {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  /**
   * The owning schema also serves as getDbParent, so a null schema leaves the sequence without a
   * parent.
   */
  @Override
  @Nullable
  PostgresSchema getSchema();

  @Override
  default @Nullable PostgresSchema getDbParent() {
    return getSchema();
  }

  /**
   * No parent family is given for sequences, so null is returned.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresSequence> getParentFamily() {
    return null;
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
  default long getStateNumber() {
    return 0L;
  }

  /**
   * Null means no identity settings, and the export then leaves SequenceIdentity out.
   */
  @Override
  default @Nullable SequenceIdentity getSequenceIdentity() {
    return null;
  }

  /**
   * Defaults to false, and only a true value is exported, under the name Cycled.
   */
  default boolean isCycled() {
    return false;
  }

  @Override
  default boolean isBelongsToColumn() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Leaves out an id of Long.MIN_VALUE, a null name or the ModelConsts.NO_NAME instance, false
    // flags, a state number of 0 and a null identity. For example, a sequence with id 3, name s
    // and isCycled true gives ObjectId, Name and Cycled.
    long objectId = getObjectId();
    if(objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    if(name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if(nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if(nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if(nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if(comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    long stateNumber = getStateNumber();
    if(stateNumber != 0L) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    SequenceIdentity sequenceIdentity = getSequenceIdentity();
    if(sequenceIdentity != null) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
    boolean cycled = isCycled();
    if(cycled) consumer.accept("Cycled", PropertyConverter.export(cycled));
    boolean belongsToColumn = isBelongsToColumn();
    if(belongsToColumn) consumer.accept("BelongsToColumn", PropertyConverter.export(belongsToColumn));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Matches exportProperties one for one, in the order the values are emitted.
    return Arrays
        .asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted",
                "Comment", "StateNumber", "SequenceIdentity", "Cycled",
                "BelongsToColumn");
  }
}
