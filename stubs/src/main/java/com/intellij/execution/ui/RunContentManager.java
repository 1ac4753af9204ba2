// Stand-in for the host platform: RunContentManager, the tabs of the Run tool window. There is no tool window here: the
// descriptors shown are only kept.
package com.intellij.execution.ui;

import com.intellij.execution.Executor;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunContentManager {
  private final List<RunContentDescriptor> myDescriptors = new CopyOnWriteArrayList<>();

  private final java.util.Map<RunContentDescriptor, Executor> myExecutors = new java.util.concurrent.ConcurrentHashMap<>();

  public void showRunContent(@NotNull Executor executor, @NotNull RunContentDescriptor descriptor) {
    myDescriptors.add(descriptor);
    myExecutors.put(descriptor, executor);
  }

  /** The run of the process shown for the executor. */
  @org.jetbrains.annotations.Nullable
  public RunContentDescriptor findContentDescriptor(Executor executor, com.intellij.execution.process.ProcessHandler handler) {
    for (RunContentDescriptor descriptor : myDescriptors) {
      if (descriptor.getProcessHandler() == handler && myExecutors.get(descriptor) == executor) return descriptor;
    }
    return null;
  }

  @NotNull
  public List<RunContentDescriptor> getAllDescriptors() {
    return myDescriptors;
  }
}
