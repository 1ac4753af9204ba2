// Stand-in for the host platform: InvokerSupplier (com.intellij.util.concurrency).
package com.intellij.util.concurrency;

public interface InvokerSupplier {
}
