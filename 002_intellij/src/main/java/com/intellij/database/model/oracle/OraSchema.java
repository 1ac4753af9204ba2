/*
 * Models an Oracle schema whose parent is the root and which holds ten object families, from
 * sequences through synonyms. getFamilyKinds, getFamilies and getDbChildren list these families in
 * the same order. exportProperties writes the object id, name flags, comment, timestamps, comments
 * hash and flags, skipping each value left at its default. getPropertyNames gives the keys in the
 * same order as the export.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraSchema extends BasicSchema, BasicIdentifiedElement, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Nullable
  OraRoot getRoot();

  @Override
  default @Nullable OraRoot getDbParent() {
    // The schema's database parent is the root.
    return getRoot();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraSchema> getParentFamily() {
    // Null, so no parent family is reported as holding this schema.
    return null;
  }

  /**
   * Each family getter must return a non-null family, which may be empty; the three listing
   * methods below depend on all ten.
   */
  @NotNull NamingIdentifyingFamily<? extends OraSequence> getSequences();

  @NotNull NamingIdentifyingFamily<? extends OraCluster> getClusters();

  @NotNull NamingIdentifyingFamily<? extends OraTable> getTables();

  @NotNull NamingIdentifyingFamily<? extends OraView> getViews();

  @NotNull NamingIdentifyingFamily<? extends OraMatView> getMatViews();

  @NotNull NamingIdentifyingFamily<? extends OraPackage> getPackages();

  @NotNull NamingIdentifyingFamily<? extends OraObjectType> getObjectTypes();

  @NotNull NamingIdentifyingFamily<? extends OraCollectionType> getCollectionTypes();

  @NotNull NamingIdentifyingFamily<? extends OraSingleRoutine> getRoutines();

  @NotNull NamingIdentifyingFamily<? extends OraSynonym> getSynonyms();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Positions must match getFamilies one for one; for example, index 5 is PACKAGE, paired with
    // getPackages.
    return Arrays.asList(
      ObjectKind.SEQUENCE,
      ObjectKind.CLUSTER,
      ObjectKind.TABLE,
      ObjectKind.VIEW,
      ObjectKind.MAT_VIEW,
      ObjectKind.PACKAGE,
      ObjectKind.OBJECT_TYPE,
      ObjectKind.COLLECTION_TYPE,
      ObjectKind.ROUTINE,
      ObjectKind.SYNONYM);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    // There are ten families, one for each kind above and in the same order.
    return Arrays.asList(
      getSequences(),
      getClusters(),
      getTables(),
      getViews(),
      getMatViews(),
      getPackages(),
      getObjectTypes(),
      getCollectionTypes(),
      getRoutines(),
      getSynonyms());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // All families are chained into one iterable, with sequences first and synonyms last; an empty
    // family adds nothing.
    return JBIterable.<BasicElement>empty().append(getSequences()).append(getClusters()).append(getTables()).append(getViews()).append(getMatViews()).append(getPackages()).append(getObjectTypes()).append(getCollectionTypes()).append(getRoutines()).append(getSynonyms());
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @Nullable
  default Date getIntrospectionTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default Date getCreatedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default Date getModifiedTimestamp() {
    return null;
  }

  default long getCommentsHash() {
    // Zero stands for no hash, and exportProperties skips it.
    return 0;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE marks an unset object id, so an id of 0 is still exported.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // This compares by reference with the NO_NAME constant, as in the other exporters.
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
    Date introspectionTimestamp = getIntrospectionTimestamp();
    // Timestamps are written only when non-null, so with the default getters none is exported.
    if (introspectionTimestamp != null) {
      consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
    }
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    long commentsHash = getCommentsHash();
    // A zero hash is the default and is not written.
    if (commentsHash != 0) {
      consumer.accept("CommentsHash", PropertyConverter.export(commentsHash));
    }
    boolean current = isCurrent();
    // Current and Visible are written only when true; both default to false.
    if (current) {
      consumer.accept("Current", PropertyConverter.export(current));
    }
    boolean visible = isVisible();
    if (visible) {
      consumer.accept("Visible", PropertyConverter.export(visible));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // These keys follow the order of the accept calls above and must stay in step with them.
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "IntrospectionTimestamp",
      "CreatedTimestamp",
      "ModifiedTimestamp",
      "CommentsHash",
      "Current",
      "Visible");
  }
}
