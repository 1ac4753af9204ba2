// Stand-in for the host platform: describes the libraries of downloadable library types (no downloads here).
package com.intellij.framework.library;

import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;
import org.jetbrains.annotations.NotNull;

public class DownloadableLibraryService {
  private static final DownloadableLibraryService INSTANCE = new DownloadableLibraryService();

  @NotNull
  public static DownloadableLibraryService getInstance() {
    return INSTANCE;
  }

  @NotNull
  public CustomLibraryDescription createDescriptionForType(@NotNull Class<? extends DownloadableLibraryType> typeClass) {
    return new CustomLibraryDescription() {
      @Override
      public String toString() {
        return typeClass.getName();
      }
    };
  }
}
