/*
 * Describes a Derby foreign key as a leaf model element whose parent, major object and schema all
 * come from the one abstract getTable(). Reference getters default to null or empty and both
 * cascade rules default to no_action, so an implementation overrides only what it knows.
 * exportProperties reads each getter in turn and passes on only values that differ from these
 * defaults, while getPropertyNames lists every name it can emit, in the same order.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;

public interface DerbyForeignKey extends DerbyConstraint, BasicForeignKey, BasicLeaf {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /**
   * The only abstract accessor here; getDbParent, getMajorObject and getSchema all route through
   * it, so a key with no table yields null for each.
   */
  @Override
  @Nullable
  DerbyTable getTable();

  @Nullable
  @Override
  default DerbyTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default DerbyTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends DerbyForeignKey> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default DerbySchema getSchema() {
    // Reads the table once and asks it for the schema; a missing table gives a null schema instead
    // of a NullPointerException.
    DerbyTable table = getTable();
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

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Nullable
  @Override
  default String getRefSchemaName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefTableName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefKeyName() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getRefColNames() {
    return Collections.emptyList();
  }

  /**
   * no_action doubles as the unset value: exportProperties skips it, so a rule left at the default
   * never appears in the output.
   */
  @Override
  @NotNull
  default CascadeRule getOnDelete() {
    return CascadeRule.no_action;
  }

  @Override
  @NotNull
  default CascadeRule getOnUpdate() {
    return CascadeRule.no_action;
  }


  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The name is dropped when null or when it is the very NO_NAME object (a reference check, not
    // equals), so an unnamed key exports no Name entry.
    if (name != null && name != NO_NAME) consumer.accept("Name", export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Boolean flags are written only when true; false is the implied default and is never emitted.
    if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", export(comment));
    List<String> colNames = getColNames();
    // Empty column lists are omitted; with every default left in place only the name-related
    // entries can appear.
    if (!colNames.isEmpty()) consumer.accept("ColNames", exportListOfString(colNames));
    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) consumer.accept("RefSchemaName", export(refSchemaName));
    String refTableName = getRefTableName();
    if (refTableName != null) consumer.accept("RefTableName", export(refTableName));
    String refKeyName = getRefKeyName();
    if (refKeyName != null) consumer.accept("RefKeyName", export(refKeyName));
    List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) consumer.accept("RefColNames", exportListOfString(refColNames));
    CascadeRule onDelete = getOnDelete();
    // Example: a key whose getOnDelete returns a rule other than no_action and whose getOnUpdate
    // returns no_action emits OnDelete but no OnUpdate entry.
    if (onDelete != null && onDelete != CascadeRule.no_action) consumer.accept("OnDelete", export(onDelete));
    CascadeRule onUpdate = getOnUpdate();
    if (onUpdate != null && onUpdate != CascadeRule.no_action) consumer.accept("OnUpdate", export(onUpdate));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Keep these names and the accept calls above in the same set and order; all twelve are listed
    // even when a given key exports fewer.
    return Arrays.asList(
      "Name","NameSurrogate","NameScripted","NameQuoted","Comment","ColNames","RefSchemaName","RefTableName","RefKeyName","RefColNames","OnDelete","OnUpdate"
    );
  }
}
