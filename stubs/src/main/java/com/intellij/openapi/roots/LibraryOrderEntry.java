// Stand-in for the host platform: LibraryOrderEntry, a module's dependency on a library.
package com.intellij.openapi.roots;

import com.intellij.openapi.roots.libraries.Library;
import org.jetbrains.annotations.Nullable;

public interface LibraryOrderEntry extends ExportableOrderEntry {
  /** The library, or null when the entry names one that does not exist. */
  @Nullable
  Library getLibrary();
}
