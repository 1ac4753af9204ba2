// Stand-in for the host platform: DataManagerImpl (com.intellij.ide.impl).
package com.intellij.ide.impl;

public class DataManagerImpl {
  /** The editor, unless it is disposed. */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.openapi.editor.Editor validateEditor(@org.jetbrains.annotations.Nullable com.intellij.openapi.editor.Editor editor) {
    if (editor instanceof com.intellij.openapi.editor.ex.EditorEx && ((com.intellij.openapi.editor.ex.EditorEx)editor).isDisposed()) return null;
    return editor;
  }

  /** The data context of a component: what the data providers on its way up to the root give. */
  public static class MyDataContext implements com.intellij.openapi.actionSystem.DataContext {
    private final com.intellij.openapi.actionSystem.DataContext myDelegate;

    public MyDataContext(java.awt.Component component) {
      myDelegate = com.intellij.ide.DataManager.getInstance().getDataContext(component);
    }

    @Override
    public Object getData(@org.jetbrains.annotations.NotNull String dataId) {
      return myDelegate.getData(dataId);
    }
  }
}
