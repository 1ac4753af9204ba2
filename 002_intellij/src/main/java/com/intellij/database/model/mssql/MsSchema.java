/*
 * Describes a schema node in the database model: it reports the SCHEMA kind, sits under a
 * database, and owns seven child families (sequences, alias types, table types, tables, views,
 * routines, synonyms). getFamilyKinds, getFamilies and getDbChildren all list those families in
 * one shared order, so the kind at each index matches the family at that index. exportProperties
 * writes each property only when it differs from its default, and getPropertyNames lists every key
 * it can write, in the same order.
 */
package com.intellij.database.model.mssql;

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

public interface MsSchema extends BasicSchema, BasicIdentifiedElement, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Override
  @Nullable
  MsDatabase getDatabase();

  /**
   * The model parent is the owning database, so this is null whenever getDatabase returns null.
   */
  @Override
  @Nullable
  default MsDatabase getDbParent() {
    return getDatabase();
  }

  /**
   * No parent family by default, so callers must handle null.
   */
  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends MsSchema> getParentFamily() {
    return null;
  }

  /**
   * Each family getter must return a non-null family even when the schema holds no such objects,
   * because getFamilies and getDbChildren call all seven without null checks.
   */
  @NotNull NamingIdentifyingFamily<? extends MsSequence> getSequences();

  @NotNull NamingIdentifyingFamily<? extends MsAliasType> getAliasTypes();

  @NotNull NamingIdentifyingFamily<? extends MsTableType> getTableTypes();

  @NotNull NamingIdentifyingFamily<? extends MsTable> getTables();

  @NotNull NamingIdentifyingFamily<? extends MsView> getViews();

  @NotNull NamingIdentifyingFamily<? extends MsRoutine> getRoutines();

  @NotNull NamingIdentifyingFamily<? extends MsSynonym> getSynonyms();

  /**
   * Keep this order in step with getFamilies and getDbChildren; a new family needs its kind added
   * here at the same index.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(
      ObjectKind.SEQUENCE, ObjectKind.ALIAS_TYPE, ObjectKind.TABLE_TYPE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SYNONYM
    );
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(
      getSequences(), getAliasTypes(), getTableTypes(), getTables(), getViews(), getRoutines(), getSynonyms()
    );
  }

  /**
   * Starts from an empty iterable typed as BasicElement so the differently typed families can be
   * appended in turn, in the same order as getFamilyKinds.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty()
      .append(getSequences())
      .append(getAliasTypes())
      .append(getTableTypes())
      .append(getTables())
      .append(getViews())
      .append(getRoutines())
      .append(getSynonyms());
  }

  /**
   * These defaults make exportProperties omit Comment, IntrospectionTimestamp, Current and Visible
   * unless an implementation overrides them.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  @Override
  default Date getIntrospectionTimestamp() {
    return null;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  /**
   * A checksum of 0 counts as unset, and exportProperties writes a checksum only when it is
   * nonzero.
   */
  default long getAliasTypesCheckSum() {
    return 0L;
  }

  default long getTableTypesCheckSum() {
    return 0L;
  }

  /**
   * Emits a key only for a non-default value, after converting the value to a String with
   * PropertyConverter.export. For example, a schema with object id 7, name "dbo" and every other
   * getter at its default hands the consumer exactly two pairs, ObjectId then Name.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = this.getObjectId();
    // Long.MIN_VALUE marks an unset object id, so it is never exported.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = this.getName();
    // Skipped when null or when it is the ModelConsts.NO_NAME instance itself, since the
    // comparison is by reference.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = this.isNameSurrogate();
    // Boolean flags are written only when true, so false is never emitted.
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = this.isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = this.isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = this.getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    Date introspectionTimestamp = this.getIntrospectionTimestamp();
    if (introspectionTimestamp != null) {
      consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
    }
    boolean current = this.isCurrent();
    if (current) {
      consumer.accept("Current", PropertyConverter.export(current));
    }
    boolean visible = this.isVisible();
    if (visible) {
      consumer.accept("Visible", PropertyConverter.export(visible));
    }
    long aliasTypesCheckSum = this.getAliasTypesCheckSum();
    if (aliasTypesCheckSum != 0L) {
      consumer.accept("AliasTypesCheckSum", PropertyConverter.export(aliasTypesCheckSum));
    }
    long tableTypesCheckSum = this.getTableTypesCheckSum();
    if (tableTypesCheckSum != 0L) {
      consumer.accept("TableTypesCheckSum", PropertyConverter.export(tableTypesCheckSum));
    }
  }

  /**
   * Lists every key exportProperties can write, in the order it writes them, so the two methods
   * must change together.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "IntrospectionTimestamp", "Current", "Visible",
      "AliasTypesCheckSum", "TableTypesCheckSum"
    );
  }
}
