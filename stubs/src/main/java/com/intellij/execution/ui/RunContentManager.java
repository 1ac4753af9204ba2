// Stand-in for the host platform: RunContentManager, the tabs of the Run tool window. There is no tool window here: the
// descriptors shown are only kept.
package com.intellij.execution.ui;

import com.intellij.execution.Executor;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunContentManager {
  private final List<RunContentDescriptor> myDescriptors = new CopyOnWriteArrayList<>();

  public void showRunContent(@NotNull Executor executor, @NotNull RunContentDescriptor descriptor) {
    myDescriptors.add(descriptor);
  }

  @NotNull
  public List<RunContentDescriptor> getAllDescriptors() {
    return myDescriptors;
  }
}
