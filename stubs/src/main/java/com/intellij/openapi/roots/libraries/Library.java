// Stand-in for the host platform: a named set of roots (jars, directories) by kind, in a library table.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Library extends JDOMExternalizable, Disposable {
  Library[] EMPTY_ARRAY = new Library[0];

  @Nullable
  String getName();

  @NotNull
  String[] getUrls(@NotNull OrderRootType rootType);

  @NotNull
  VirtualFile[] getFiles(@NotNull OrderRootType rootType);

  @NotNull
  ModifiableModel getModifiableModel();

  @Nullable
  LibraryTable getTable();

  /** Changes to the library that take effect on commit. */
  interface ModifiableModel extends Disposable {
    @NotNull
    String[] getUrls(@NotNull OrderRootType rootType);

    void setName(@NotNull String name);

    String getName();

    void addRoot(@NotNull String url, @NotNull OrderRootType rootType);

    void addRoot(@NotNull VirtualFile file, @NotNull OrderRootType rootType);

    boolean removeRoot(@NotNull String url, @NotNull OrderRootType rootType);

    void commit();

    boolean isChanged();
  }
}
