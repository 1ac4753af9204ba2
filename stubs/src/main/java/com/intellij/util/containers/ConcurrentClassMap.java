// Stand-in for the host platform: ConcurrentClassMap (com.intellij.util.containers).
package com.intellij.util.containers;

public class ConcurrentClassMap<T> {
}
