// Stand-in for the host platform: Invoker (com.intellij.util.concurrency).
package com.intellij.util.concurrency;

public abstract class Invoker {
}
