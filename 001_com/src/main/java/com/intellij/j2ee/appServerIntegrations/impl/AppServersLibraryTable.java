/*
 * Provides a fixed, read-only library table for application server libraries, with its
 * presentation taken from ApplicationServersManagerImpl. It can also pick out the libraries whose
 * properties mark them as framework libraries of a named server. The static form takes any library
 * iterator, so the same filter works for libraries that are not in this table.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.javaee.appServers.library.AppServerFrameworkLibraryProperties;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.impl.libraries.LibraryTableBase;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryProperties;
import com.intellij.openapi.roots.libraries.LibraryTablePresentation;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class AppServersLibraryTable extends LibraryTableBase {
  @NotNull
  public String getTableLevel() {
    // Identifier of this table's level, kept separate from other library tables.
    return "application_server_libraries";
  }

  @NotNull
  public LibraryTablePresentation getPresentation() {
    return ApplicationServersManagerImpl.APP_SERVER_LIBRARY_TABLE_PRESENTATION;
  }

  /**
   * Returning false marks the table as one that users cannot edit.
   */
  public boolean isEditable() {
    return false;
  }

  @NotNull
  public List<Pair<Library, AppServerFrameworkLibraryProperties>> getApplicationServerFrameworkLibraries(@NotNull final String appServerName) {
    // Runs the shared static filter over this table's own libraries.
    return getApplicationServerFrameworkLibraries(appServerName, getLibraryIterator());
  }

  @NotNull
  public static List<Pair<Library, AppServerFrameworkLibraryProperties>> getApplicationServerFrameworkLibraries(@NotNull final String appServerName,
                                                                                                               final Iterator<Library> libraryIterator) {
    // The result is always a new list, and it is empty when no library matches.
    final List<Pair<Library, AppServerFrameworkLibraryProperties>> libraries = new ArrayList<Pair<Library, AppServerFrameworkLibraryProperties>>();
    while (libraryIterator.hasNext()) {
      // Every library given by the iterator must be a LibraryEx, because the cast fails for any
      // other type.
      final LibraryEx library = (LibraryEx)libraryIterator.next();
      final LibraryProperties properties = library.getProperties();
      // Libraries with other properties, or with no properties, are skipped.
      if (!(properties instanceof AppServerFrameworkLibraryProperties)) continue;
      final AppServerFrameworkLibraryProperties libraryProperties = (AppServerFrameworkLibraryProperties)properties;
      // Compares names exactly and case-sensitively. A library whose server name is null does not
      // match, because equals is called on the non-null argument.
      if (appServerName.equals(libraryProperties.getServerName())) {
        libraries.add(Pair.<Library, AppServerFrameworkLibraryProperties>create(library, libraryProperties));
      }
    }
    return libraries;
  }
}
