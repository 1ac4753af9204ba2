// Stand-in for the host platform: PresentationProvider (com.intellij.ide.presentation).
package com.intellij.ide.presentation;

public abstract class PresentationProvider<T> {
}
