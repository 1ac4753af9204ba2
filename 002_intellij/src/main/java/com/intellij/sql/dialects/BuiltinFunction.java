package com.intellij.sql.dialects;

import com.intellij.database.model.DasObject;

import org.jetbrains.annotations.Nullable;

/**
 * A function the dialect knows without any database (from its functions.xml).
 */
public interface BuiltinFunction extends DasObject {
  /**
   * The type the function is called on as a method ("value.fn(...)"), or null for a function that
   * is called on its own.
   */
  @Nullable
  String getPostfixType();
}
