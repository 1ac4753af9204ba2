// Stand-in for the host platform: ExpandableItemsHandler (com.intellij.ui).
package com.intellij.ui;

public interface ExpandableItemsHandler<T> {
  /** Client property set on a component while its renderer paints an expanded (too wide) item. */
  com.intellij.openapi.util.Key<Boolean> EXPANDED_RENDERER = com.intellij.openapi.util.Key.create("ExpandedRenderer");
}
