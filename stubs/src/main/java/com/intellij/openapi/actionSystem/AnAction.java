// Stand-in for the host platform: an action the user performs.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
  private final Presentation myTemplatePresentation = new Presentation();

  private boolean myEnabledInModalContext;

  public final void setEnabledInModalContext(boolean enabledInModalContext) {
    myEnabledInModalContext = enabledInModalContext;
  }

  public final boolean isEnabledInModalContext() {
    return myEnabledInModalContext;
  }

  public AnAction() {
  }

  public AnAction(@Nullable Icon icon) {
    this(null, null, icon);
  }

  public AnAction(@Nullable String text) {
    this(text, null, null);
  }

  public AnAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
    myTemplatePresentation.setIcon(icon);
  }

  public void update(@NotNull AnActionEvent e) {
  }

  /** The update made just before the action runs. */
  public void beforeActionPerformedUpdate(@NotNull AnActionEvent e) {
    update(e);
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e);

  /** Whether a toolbar shows the action's text and not only its icon. */
  public boolean displayTextInToolbar() {
    return false;
  }

  @NotNull
  public final Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  @Nullable
  public final String getTemplateText() {
    return myTemplatePresentation.getText();
  }

  @Nullable
  public static com.intellij.openapi.project.Project getEventProject(@Nullable AnActionEvent e) {
    return e == null ? null : e.getProject();
  }

  private ShortcutSet myShortcutSet;

  @Nullable
  public ShortcutSet getShortcutSet() {
    // an action with no shortcuts has an empty set, as in the host
    return myShortcutSet != null ? myShortcutSet : new CustomShortcutSet(new javax.swing.KeyStroke[0]);
  }

  protected void setShortcutSet(@Nullable ShortcutSet shortcutSet) {
    myShortcutSet = shortcutSet;
  }

  /** Takes the shortcuts of the other action. */
  public final void copyShortcutFrom(@Nullable AnAction sourceAction) {
    setShortcutSet(sourceAction == null ? null : sourceAction.getShortcutSet());
  }

  /** Takes the text, description, icon and shortcuts of the other action. */
  public final void copyFrom(@NotNull AnAction sourceAction) {
    Presentation from = sourceAction.getTemplatePresentation();
    myTemplatePresentation.setText(from.getText());
    myTemplatePresentation.setDescription(from.getDescription());
    myTemplatePresentation.setIcon(from.getIcon());
    copyShortcutFrom(sourceAction);
  }

  /** Makes this action's own shortcuts run it while the component (or a child of it) has the focus. */
  public final void registerCustomShortcutSet(@Nullable javax.swing.JComponent component, @Nullable com.intellij.openapi.Disposable parentDisposable) {
    // The disposable is ignored here, so the key strokes stay registered, while the host
    // unregisters them when it is disposed.
    if (component != null && myShortcutSet != null) registerCustomShortcutSet(myShortcutSet, component);
  }

  /** Makes the key strokes run this action while the component (or a child of it) has the focus. */
  public final void registerCustomShortcutSet(@NotNull ShortcutSet shortcutSet, @NotNull javax.swing.JComponent component) {
    AnAction action = this;
    for (javax.swing.KeyStroke stroke : shortcutSet.getKeyStrokes()) {
      component.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(stroke, action);
      component.getActionMap().put(action, new javax.swing.AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent ev) {
          AnActionEvent event = AnActionEvent.createFromAnAction(action, null, ActionPlaces.UNKNOWN,
                                                                 com.intellij.ide.DataManager.getInstance().getDataContext(component));
          action.update(event);
          if (event.getPresentation().isEnabled()) action.actionPerformed(event);
        }
      });
    }
  }

  public boolean isDumbAware() {
    // This is always false here, while the host answers true for actions that implement DumbAware.
    return false;
  }

  @Override
  public String toString() {
    return String.valueOf(myTemplatePresentation.getText());
  }
}
