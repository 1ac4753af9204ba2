/*
 * Models a Derby synonym as a leaf element of a schema that records the object it stands for
 * through a target schema name, object kind and object name. It has no families or children, and
 * its parent is the schema from getSchema. The default target accessors report no target (null
 * names and kind NONE), so an implementation overrides them to describe one. exportProperties
 * writes each property that holds a value, in the same order as getPropertyNames.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;

/**
 * Derby SYNONYM.
 */
public interface DerbySynonym extends BasicSynonym, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SYNONYM;
  }

  @Override
  @Nullable DerbySchema getSchema();

  @Override
  default @Nullable DerbySchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends DerbySynonym> getParentFamily() {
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
  default @Nullable String getTargetSchemaName() {
    return null;
  }

  @Override
  default @NotNull ObjectKind getTargetObjectKind() {
    // NONE is the no-target marker; exportProperties treats it like null and skips
    // TargetObjectKind.
    return ObjectKind.NONE;
  }

  @Override
  default @Nullable String getTargetObjectName() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> out) {
    long oid = getObjectId();
    // Long.MIN_VALUE means the id is left out; every other id is exported.
    if (oid != Long.MIN_VALUE) out.accept("ObjectId", export(oid));

    String name = getName();
    // Name is skipped when null or when it is the NO_NAME constant itself, compared by reference.
    if (name != null && name != NO_NAME) out.accept("Name", export(name));

    boolean nameSurrogate = isNameSurrogate();
    // The three name flags are written only when true.
    if (nameSurrogate) out.accept("NameSurrogate", export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) out.accept("NameScripted", export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) out.accept("NameQuoted", export(nameQuoted));

    String comment = getComment();
    // With the default getComment returning null, Comment appears only when an implementation
    // overrides it.
    if (comment != null) out.accept("Comment", export(comment));

    String target_schema_name = getTargetSchemaName();
    if (target_schema_name != null) out.accept("TargetSchemaName", export(target_schema_name));

    ObjectKind target_object_kind = getTargetObjectKind();
    // Both null and NONE are skipped, so a synonym keeping the default kind exports no
    // TargetObjectKind.
    if (target_object_kind != null && target_object_kind != ObjectKind.NONE) out.accept("TargetObjectKind", export(target_object_kind));

    String target_object_name = getTargetObjectName();
    if (target_object_name != null) out.accept("TargetObjectName", export(target_object_name));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Lists every property name exportProperties can emit, in the order it emits them; a single
    // export may hold only a subset.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "TargetSchemaName", "TargetObjectKind", "TargetObjectName");
  }
}
