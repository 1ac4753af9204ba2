/*
 * Declares a two-method contract: isSupported checks a single DasObject, and load takes objects, a
 * DatabaseConnection and a StringBuilder, returns DasObjects, and may throw any Exception.
 */
package com.intellij.database.dialects;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasObject;

import org.jetbrains.annotations.NotNull;

public interface DefinitionProvider {
  boolean isSupported(@NotNull DasObject object);

  Iterable<DasObject> load(@NotNull Iterable<? extends DasObject> model, @NotNull DatabaseConnection connection, @NotNull StringBuilder builder) throws Exception;
}
