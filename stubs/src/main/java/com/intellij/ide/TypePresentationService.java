// Stand-in for the host platform: TypePresentationService, the icon and name shown for an object by its type.
package com.intellij.ide;

import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class TypePresentationService {
  private static final TypePresentationService INSTANCE = new TypePresentationService();

  @NotNull
  public static TypePresentationService getService() {
    return INSTANCE;
  }

  /** The icon of the object: its own when it has one, a file's by its type; else none. */
  @Nullable
  public Icon getIcon(Object o) {
    // No type presenters are consulted here, unlike the host.
    if (o instanceof Iconable) return ((Iconable)o).getIcon(0);
    if (o instanceof VirtualFile) return ((VirtualFile)o).getFileType().getIcon();
    return null;
  }

  /** The name of the object's type: its simple class name. */
  @Nullable
  public String getTypePresentableName(Class<?> type) {
    return type.getSimpleName();
  }
}
