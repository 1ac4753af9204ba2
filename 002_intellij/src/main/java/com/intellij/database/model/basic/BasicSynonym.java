/*
 * Resolves a synonym to the object it names by going through schemas. getTargetSchema picks the
 * synonym's own schema when no target schema name is set, and otherwise a sibling schema found by
 * that name. getTargetObject then looks up the target name in that schema, either under one
 * declared kind or across the schema's family kinds. getOrigin repeats that lookup through chains
 * of synonyms. getTargetPath builds the name parts. The defaults give no target, so
 * implementations supply the names and kind.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.ObjectKind;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicSynonym extends BasicMajorObject, DasSynonym {
  @Nullable
  default String getTargetSchemaName() {
    return null;
  }

  @Nullable
  default BasicSchema getTargetSchema() {
    // With no target schema name the synonym's own schema is the target; siblings are reached
    // through the own schema, so a named target with no own schema gives null.
    BasicSchema mySchema = getSchema();
    String refSchemaName = getTargetSchemaName();

    return refSchemaName == null ? mySchema : mySchema != null ? mySchema.getSibling(refSchemaName) : null;
  }

  @NotNull
  default ObjectKind getTargetObjectKind() {
    return ObjectKind.NONE;
  }

  @Nullable
  default String getTargetObjectName() {
    return null;
  }

  @Nullable
  default BasicMajorObject getTargetObject() {
    ObjectKind targetObjectKind = getTargetObjectKind();
    String targetObjectName = getTargetObjectName();

    // A null or empty name means no target and returns before any schema lookup.
    if (targetObjectName == null || targetObjectName.isEmpty()) return null;

    BasicSchema targetSchema = getTargetSchema();
    if (targetSchema == null) return null;

    if (targetObjectKind != ObjectKind.NONE) {
      return targetSchema.findChild(targetObjectKind, targetObjectName, BasicMajorObject.class);
    }

    // With kind NONE the kinds are tried in getFamilyKinds order and the first match wins, so if a
    // table and a view are both named X, the kind listed first is returned.
    for (ObjectKind kind : targetSchema.getFamilyKinds()) {
      BasicMajorObject child = targetSchema.findChild(kind, targetObjectName, BasicMajorObject.class);
      if (child != null) return child;
    }

    return null;
  }

  @Nullable
  default BasicMajorObject getOrigin() {
    BasicMajorObject targetObject = getTargetObject();

    // Each pass follows one synonym hop; a synonym whose target does not resolve ends the loop
    // with null.
    while (targetObject != null && targetObject instanceof BasicSynonym) {
      targetObject = ((BasicSynonym)targetObject).getTargetObject();
    }

    return targetObject;
  }

  @Deprecated
  @Nullable
  @Override
  default DasObject resolveTarget() {
    return getTargetObject();
  }

  @Override
  default @NotNull Iterable<String> getTargetPath() {
    String targetObjectName = getTargetObjectName();
    if (targetObjectName == null || targetObjectName.length() == 0) return Collections.emptyList();

    BasicElement parent = getDbParent();
    String parentName = parent != null ? parent.getRealName() : null;
    
    String targetSchemaName = getTargetSchemaName();
    // The schema is left out when it equals the parent's real name: target schema S under parent S
    // gives [X], target schema T gives [T, X].
    return targetSchemaName == null || targetSchemaName.equals(parentName)
           ? Collections.singletonList(targetObjectName)
           : Arrays.asList(targetSchemaName, targetObjectName);
  }
}
