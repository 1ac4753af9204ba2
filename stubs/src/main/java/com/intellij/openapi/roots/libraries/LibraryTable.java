// Stand-in for the host platform: a set of named libraries at one level (project, application, a custom level).
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EventListener;
import java.util.Iterator;

public interface LibraryTable {
  @NotNull
  Library[] getLibraries();

  Library createLibrary();

  Library createLibrary(@Nullable String name);

  void removeLibrary(@NotNull Library library);

  @NotNull
  Iterator<Library> getLibraryIterator();

  @Nullable
  Library getLibraryByName(@NotNull String name);

  @NotNull
  String getTableLevel();

  @NotNull
  LibraryTablePresentation getPresentation();

  default boolean isEditable() {
    return true;
  }

  @NotNull
  ModifiableModel getModifiableModel();

  void addListener(@NotNull Listener listener);

  void addListener(@NotNull Listener listener, @NotNull Disposable parentDisposable);

  void removeListener(@NotNull Listener listener);

  /** Changes to the table that take effect on commit. */
  interface ModifiableModel extends Disposable {
    Library createLibrary(String name);

    Library createLibrary(String name, @Nullable PersistentLibraryKind type);

    void removeLibrary(@NotNull Library library);

    void commit();

    @NotNull
    Iterator<Library> getLibraryIterator();

    @Nullable
    Library getLibraryByName(@NotNull String name);

    @NotNull
    Library[] getLibraries();

    boolean isChanged();

    @Override
    default void dispose() {
    }
  }

  interface Listener extends EventListener {
    default void afterLibraryAdded(@NotNull Library newLibrary) {
    }

    default void afterLibraryRenamed(@NotNull Library library) {
    }

    default void beforeLibraryRemoved(@NotNull Library library) {
    }

    default void afterLibraryRemoved(@NotNull Library library) {
    }
  }
}
