// Stand-in for the host platform: DataManagerImpl (com.intellij.ide.impl).
package com.intellij.ide.impl;

public class DataManagerImpl {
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
