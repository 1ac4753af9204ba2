// Stand-in for the host platform: ViewContext (com.intellij.execution.ui.layout), the data keys of a run layout.
package com.intellij.execution.ui.layout;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.ui.content.Content;

public interface ViewContext {
  DataKey<Content[]> CONTENT_KEY = DataKey.create("runnerContents");
}
