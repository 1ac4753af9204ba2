// Stand-in for the host platform: makes file pointer containers, which live until their parent is disposed.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

public class VirtualFilePointerManager {
  private static final VirtualFilePointerManager INSTANCE = new VirtualFilePointerManager();

  @NotNull
  public static VirtualFilePointerManager getInstance() {
    return INSTANCE;
  }

  @NotNull
  public VirtualFilePointerContainer createContainer(@NotNull Disposable parent) {
    VirtualFilePointerContainer container = new VirtualFilePointerContainer();
    Disposer.register(parent, container::clear);
    return container;
  }
}
