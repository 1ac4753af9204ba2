// Stand-in for the host platform: LinkListener (com.intellij.ui.components.labels).
package com.intellij.ui.components.labels;

public interface LinkListener<T> {
}
