// Stand-in for the host platform: the custom library tables plug-ins register (an application service).
package com.intellij.openapi.roots.libraries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LibraryTablesRegistrar {
  private final List<LibraryTable> myCustomTables = new ArrayList<>();

  /** The application service (registered in the stand-in's plugin.xml). */
  @NotNull
  public static LibraryTablesRegistrar getInstance() {
    return com.intellij.openapi.components.ServiceManager.getService(LibraryTablesRegistrar.class);
  }

  public synchronized void registerLibraryTable(@NotNull LibraryTable libraryTable) {
    // A table whose level is already registered replaces the old one here; the platform throws.
    myCustomTables.removeIf(t -> t.getTableLevel().equals(libraryTable.getTableLevel()));
    myCustomTables.add(libraryTable);
  }

  @NotNull
  public synchronized List<LibraryTable> getCustomLibraryTables() {
    return new ArrayList<>(myCustomTables);
  }

  @Nullable
  public synchronized LibraryTable getCustomLibraryTableByLevel(String level) {
    for (LibraryTable table : myCustomTables) if (table.getTableLevel().equals(level)) return table;
    return null;
  }
}
