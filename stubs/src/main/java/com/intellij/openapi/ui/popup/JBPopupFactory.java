// Stand-in for the host platform: creates popups.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.popup.ComponentPopupBuilderImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();

  public static JBPopupFactory getInstance() {
    return INSTANCE;
  }

  @NotNull
  public ComponentPopupBuilder createComponentPopupBuilder(@NotNull JComponent content, @Nullable JComponent preferableFocusComponent) {
    return new ComponentPopupBuilderImpl(content, preferableFocusComponent);
  }

  /** A list popup over the step's choices. */
  @NotNull
  public ListPopup createListPopup(@NotNull PopupStep<?> step) {
    return new ListPopup() {
      @NotNull
      @Override
      public PopupStep<?> getListStep() {
        return step;
      }

      @Override
      public void showInBestPositionFor(@NotNull com.intellij.openapi.editor.Editor editor) {
      }
    };
  }

  /** A list popup over the actions of the group (the stand-in shows nothing; the step lists the actions). */
  @NotNull
  public ListPopup createActionGroupPopup(@Nullable String title, @NotNull com.intellij.openapi.actionSystem.ActionGroup actionGroup,
                                          @NotNull com.intellij.openapi.actionSystem.DataContext dataContext, boolean showNumbers,
                                          boolean showDisabledActions, boolean honorActionMnemonics, @Nullable Runnable disposeCallback,
                                          int maxRowCount, @Nullable com.intellij.openapi.util.Condition<? super com.intellij.openapi.actionSystem.AnAction> preselectActionCondition) {
    return createListPopup(new com.intellij.openapi.ui.popup.util.BaseListPopupStep<>(title, actionGroup.getChildren(null)));
  }
}
