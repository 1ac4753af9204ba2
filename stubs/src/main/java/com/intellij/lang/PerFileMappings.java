// Stand-in for the host platform: values (a dialect, a language) mapped to files and directories; a file without
// its own mapping takes that of its nearest mapped directory, and null stands for the project.
package com.intellij.lang;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Map;

public interface PerFileMappings<T> {
  @NotNull
  Map<VirtualFile, T> getMappings();

  void setMappings(@NotNull Map<VirtualFile, T> mappings);

  /** The values offered in the settings page. */
  @NotNull
  default Collection<T> getAvailableValues() {
    return java.util.Collections.emptyList();
  }

  /** The values offered for the file in the settings page: the available values by default. */
  @NotNull
  default Collection<T> getValueVariants(@Nullable VirtualFile file) {
    return getAvailableValues();
  }

  /** The value a file has without any mapping; none by default. */
  @Nullable
  default T getDefaultMapping(@Nullable VirtualFile file) {
    return null;
  }

  /** Maps the file (or, for null, the project) to the value; null removes the mapping. */
  default void setMapping(@Nullable VirtualFile file, @Nullable T value) {
    Map<VirtualFile, T> mappings = new java.util.HashMap<>(getMappings());
    if (value == null) mappings.remove(file);
    else mappings.put(file, value);
    setMappings(mappings);
  }

  /** The value for the file: its own, its nearest directory's, the project's, else null. */
  @Nullable
  T getMapping(@Nullable VirtualFile file);
}
