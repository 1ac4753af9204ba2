// Stand-in for the host platform: InvokerSupplier (com.intellij.util.concurrency).
package com.intellij.util.concurrency;

import org.jetbrains.annotations.NotNull;

public interface InvokerSupplier {
  @NotNull
  Invoker getInvoker();
}
