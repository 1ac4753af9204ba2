// Stand-in for the host platform: ExpandableItemsHandler (com.intellij.ui).
package com.intellij.ui;

public interface ExpandableItemsHandler<T> {
}
