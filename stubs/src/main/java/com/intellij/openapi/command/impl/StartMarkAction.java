// Stand-in for the host platform: the undo mark set when an in-place refactoring starts.
package com.intellij.openapi.command.impl;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public class StartMarkAction {
  private final Document myDocument;
  private final String myCommandName;

  public StartMarkAction(@NotNull Document document, @NotNull String commandName) {
    myDocument = document;
    myCommandName = commandName;
  }

  @NotNull
  public Document getDocument() {
    return myDocument;
  }

  @NotNull
  public String getCommandName() {
    return myCommandName;
  }
}
