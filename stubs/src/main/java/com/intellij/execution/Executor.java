// Stand-in for the host platform: Executor (com.intellij.execution).
package com.intellij.execution;

public abstract class Executor {
}
