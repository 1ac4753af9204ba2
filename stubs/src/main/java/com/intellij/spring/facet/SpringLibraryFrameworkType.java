// Stand-in for the host's Spring plug-in: a Spring sub-framework (Security, Data...) added to a module with its library.
package com.intellij.spring.facet;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import icons.SpringApiIcons;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class SpringLibraryFrameworkType extends LibraryBasedFrameworkType {
  protected SpringLibraryFrameworkType(@NotNull String id, @NotNull Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id, libraryTypeClass);
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return SpringApiIcons.Spring;
  }
}
