// Stand-in for the host platform: ImmutableList (com.intellij.util.containers).
package com.intellij.util.containers;

public abstract class ImmutableList<E> extends java.util.AbstractList<E> {
}
