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

  /** A balloon showing the HTML text, coloured for the message type. */
  @NotNull
  public BalloonBuilder createHtmlTextBalloonBuilder(@NotNull String htmlContent, @Nullable com.intellij.openapi.ui.MessageType messageType,
                                                     @Nullable javax.swing.event.HyperlinkListener listener) {
    // The message type and hyperlink listener are ignored, so the balloon gets no type colouring
    // and its links do nothing; the platform uses both.
    javax.swing.JLabel label = new javax.swing.JLabel(htmlContent.startsWith("<html>") ? htmlContent : "<html>" + htmlContent + "</html>");
    return createBalloonBuilder(label);
  }

  /** A balloon showing the content component. */
  @NotNull
  public BalloonBuilder createBalloonBuilder(@NotNull JComponent content) {
    return new com.intellij.ui.BalloonImpl.Builder(content);
  }

  @NotNull
  public ComponentPopupBuilder createComponentPopupBuilder(@NotNull JComponent content, @Nullable JComponent preferableFocusComponent) {
    return new ComponentPopupBuilderImpl(content, preferableFocusComponent);
  }

  /** A popup to choose an item of the list. */
  @NotNull
  public <T> PopupChooserBuilder<T> createListPopupBuilder(@NotNull javax.swing.JList<T> list) {
    return new PopupChooserBuilder<>(list);
  }

  /** How the user picks an action in an action group popup. */
  public enum ActionSelectionAid {
    NUMBERING, ALPHA_NUMBERING, SPEEDSEARCH, MNEMONICS
  }

  @NotNull
  public ListPopup createActionGroupPopup(@Nullable String title, @NotNull com.intellij.openapi.actionSystem.ActionGroup actionGroup,
                                          @NotNull com.intellij.openapi.actionSystem.DataContext dataContext,
                                          @Nullable ActionSelectionAid selectionAidMethod, boolean showDisabledActions) {
    return createActionGroupPopup(title, actionGroup, dataContext, selectionAidMethod == ActionSelectionAid.NUMBERING,
                                  showDisabledActions, selectionAidMethod == ActionSelectionAid.MNEMONICS, null, -1, null);
  }

  public ListPopup createActionGroupPopup(@Nullable String title, @NotNull com.intellij.openapi.actionSystem.ActionGroup actionGroup,
                                          @NotNull com.intellij.openapi.actionSystem.DataContext dataContext, boolean showNumbers,
                                          @Nullable Runnable disposeCallback, int maxRowCount) {
    return createActionGroupPopup(title, actionGroup, dataContext, showNumbers, false, false, disposeCallback, maxRowCount, null);
  }

  /** A list popup over the step's choices. */
  @NotNull
  public ListPopup createListPopup(@NotNull PopupStep<?> step) {
    return new com.intellij.ui.popup.list.ListPopupImpl((ListPopupStep<?>)step);
  }

  /** A list popup over the actions of the group (the stand-in shows nothing; the step lists the actions). */
  @NotNull
  public ListPopup createActionGroupPopup(@Nullable String title, @NotNull com.intellij.openapi.actionSystem.ActionGroup actionGroup,
                                          @NotNull com.intellij.openapi.actionSystem.DataContext dataContext, boolean showNumbers,
                                          boolean showDisabledActions, boolean honorActionMnemonics, @Nullable Runnable disposeCallback,
                                          int maxRowCount, @Nullable com.intellij.openapi.util.Condition<? super com.intellij.openapi.actionSystem.AnAction> preselectActionCondition) {
    // The data context, flags, dispose callback, row limit and preselect condition are all
    // ignored: the step lists every child of the group, shown by String.valueOf, while the
    // platform builds the list from each action's presentation and honours these options.
    return createListPopup(new com.intellij.openapi.ui.popup.util.BaseListPopupStep<>(title, actionGroup.getChildren(null)));
  }
}
