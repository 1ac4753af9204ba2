/*
 * Describes an HSQL foreign key constraint as a leaf under its table. The table serves as the
 * database parent and as the major object, and the schema is reached through the table. The
 * column-name, referenced-object and cascade-rule accessors default to empty lists, nulls and
 * no_action. With those defaults, exportProperties emits only the name flags and the comment.
 * Implementations that supply real values make the matching keys appear in the export, in the
 * order given by getPropertyNames.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlForeignKey
  extends HsqlConstraint, BasicForeignKey, BasicLeaf {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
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
    // The owning table plays both roles, so getDbParent() and getMajorObject() always return the
    // same object.
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends HsqlForeignKey> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default HsqlSchema getSchema() {
    // No schema is stored on the key itself. It is derived from the table, and a null table yields
    // a null schema.
    HsqlTable t = getTable();
    return t != null ? t.getSchema() : null;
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

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    // With these defaults, an implementation that overrides nothing exports none of the column or
    // reference keys.
    return Collections.emptyList();
  }

  @Override
  default @Nullable String getRefSchemaName() {
    return null;
  }

  @Override
  default @Nullable String getRefTableName() {
    return null;
  }

  @Override
  default @Nullable String getRefKeyName() {
    return null;
  }

  @Override
  default @NotNull List<String> getRefColNames() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull CascadeRule getOnDelete() {
    // no_action is the default, and the export treats it as absent.
    return CascadeRule.no_action;
  }

  @Override
  default @NotNull CascadeRule getOnUpdate() {
    return CascadeRule.no_action;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    java.util.List<String> colNames = getColNames();
    // Column lists go through exportListOfString and are written only when non-empty. For example,
    // a list holding ID writes "ColNames", while an empty list writes nothing.
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
    String refTableName = getRefTableName();
    if (refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(refTableName));
    String refKeyName = getRefKeyName();
    if (refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
    java.util.List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
    CascadeRule onDelete = getOnDelete();
    // Rules equal to no_action are omitted. For example, a cascade rule on delete writes
    // "OnDelete", while the default writes nothing.
    if (onDelete != null && onDelete != CascadeRule.no_action) consumer.accept("OnDelete", PropertyConverter.export(onDelete));
    CascadeRule onUpdate = getOnUpdate();
    if (onUpdate != null && onUpdate != CascadeRule.no_action) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // This order follows the export sequence: the name flags and comment, then the local columns,
    // then the reference details, then the two cascade rules.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames",
                         "RefSchemaName", "RefTableName", "RefKeyName", "RefColNames", "OnDelete", "OnUpdate");
  }
}
