/*
 * A minimal DasObject that carries only a name and an object kind, both fixed at construction. The
 * nested Typed variant adds an SqlType.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;

public class ReservedEntity implements DasObject {
  public final ObjectKind kind;
  public final String name;

  public ReservedEntity(@NotNull String name, @NotNull ObjectKind kind) {
    this.kind = kind;
    this.name = name;
  }

  @Override
  @NotNull
  public String getName() {
    return name;
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return kind;
  }

  public static class Typed extends ReservedEntity {
    public final SqlType type;

    /**
     * Unlike name and kind, type has no NotNull annotation, so it may be null.
     */
    public Typed(@NotNull String name, @NotNull ObjectKind kind, SqlType type) {
      super(name, kind);
      this.type = type;
    }
  }
}
