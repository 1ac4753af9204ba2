// Stand-in for the host platform: ComponentWithActions (com.intellij.openapi.ui), a component with its own toolbar actions.
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.ActionGroup;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ComponentWithActions {
  @Nullable
  ActionGroup getToolbarActions();

  @Nullable
  JComponent getSearchComponent();

  @Nullable
  String getToolbarPlace();

  @Nullable
  JComponent getToolbarContextComponent();

  @NotNull
  JComponent getComponent();

  boolean isContentBuiltIn();

  /** A component with no actions of its own, shown in a panel. */
  class Impl extends javax.swing.JPanel implements ComponentWithActions {
    private final JComponent myComponent;

    public Impl(@NotNull JComponent component) {
      super(new java.awt.BorderLayout());
      myComponent = component;
      add(component, java.awt.BorderLayout.CENTER);
    }

    @Nullable
    @Override
    public ActionGroup getToolbarActions() {
      return null;
    }

    @Nullable
    @Override
    public JComponent getSearchComponent() {
      return null;
    }

    @Nullable
    @Override
    public String getToolbarPlace() {
      return null;
    }

    @Nullable
    @Override
    public JComponent getToolbarContextComponent() {
      return null;
    }

    @NotNull
    @Override
    public JComponent getComponent() {
      return myComponent;
    }

    @Override
    public boolean isContentBuiltIn() {
      return false;
    }
  }
}
