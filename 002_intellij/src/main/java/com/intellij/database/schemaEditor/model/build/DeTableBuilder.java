package com.intellij.database.schemaEditor.model.build;

import org.jetbrains.annotations.NotNull;

/**
 * Builder of a table: each with* call starts a builder of a new child; add() puts the child into
 * the table, leave() returns to the table builder.
 */
public interface DeTableBuilder<Self> {
  /**
   * The ? is the child builder's own type. Its leave() returns this builder's Self.
   */
  DeTableColumnBuilder<Self, ?> withColumn(@NotNull String name);

  DeTableKeyBuilder<Self, ?> withKey(@NotNull String name);

  DeTableIndexBuilder<Self, ?> withIndex(@NotNull String name);

  DeTableForeignKeyBuilder<Self, ?> withForeignKey(@NotNull String name);

  interface DeTableChildBuilder<Parent, Self> {
    /**
     * Returns the child builder, so further child calls or leave() can follow.
     */
    Self add();

    /**
     * Goes back to the parent builder.
     */
    Parent leave();
  }

  interface DeTableColumnBuilder<Parent, Self> extends DeTableChildBuilder<Parent, Self> {
  }

  interface DeTableKeyBuilder<Parent, Self> extends DeTableChildBuilder<Parent, Self> {
    /**
     * Makes the key the primary key of the table (or clears it); with removePrev the previous
     * primary key is dropped from the table.
     */
    Self setPrimary(boolean primary, boolean removePrev);
  }

  interface DeTableIndexBuilder<Parent, Self> extends DeTableChildBuilder<Parent, Self>, DeIndexBuilder<Self> {
  }

  interface DeTableForeignKeyBuilder<Parent, Self> extends DeTableChildBuilder<Parent, Self> {
  }
}
