package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"VisibilityModifier", "NullableProblems", "SpellCheckingInspection", "UnusedDeclaration"})
public interface OraBody extends OraSchemaObject, BasicMinorObject, BasicSchemaObject, OraSourceAware, BasicLeaf, OraMixinBody {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.BODY;
  }

  // Together with isInvalid returning false, this describes a body with no recorded source errors
  // by default.
  @Override
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default boolean isObfuscated() {
    return false;
  }

  // An empty set means no dependencies are reported for the body.
  @Override
  default @NotNull Set<Long> getDependsOnIds() {
    return Collections.emptySet();
  }

  // A null timestamp means the creation time is unknown, and getModifiedTimestamp treats the
  // modification time the same way.
  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }
}
