// Stand-in for the host platform: a framework the user can add to a module, supported by a downloadable library.
package com.intellij.framework.library;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * Keeps the framework id and its library type class; getLibraryType builds the library type itself
 * instead of asking the platform.
 */
public abstract class LibraryBasedFrameworkType extends com.intellij.framework.FrameworkTypeEx {
  public static final ExtensionPointName<LibraryBasedFrameworkType> EP_NAME = ExtensionPointName.create("com.intellij.framework.type");

  private final String myId;
  private final Class<? extends DownloadableLibraryType> myLibraryTypeClass;

  protected LibraryBasedFrameworkType(@NotNull String id, @NotNull Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id);
    myId = id;
    myLibraryTypeClass = libraryTypeClass;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public abstract String getPresentableName();

  @Override
  @Nullable
  public Icon getIcon() {
    return null;
  }

  @NotNull
  public Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return myLibraryTypeClass;
  }

  /** An instance of the framework's library type. */
  @NotNull
  public DownloadableLibraryType getLibraryType() {
    // Each call builds a new instance through the no-argument constructor, where the platform
    // returns the one registered extension instance; a class without such a constructor throws
    // IllegalStateException.
    try {
      java.lang.reflect.Constructor<? extends DownloadableLibraryType> constructor = myLibraryTypeClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + myLibraryTypeClass.getName(), e);
    }
  }
}
