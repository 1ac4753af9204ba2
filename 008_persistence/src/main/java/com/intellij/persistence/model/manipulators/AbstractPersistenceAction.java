package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An action of one manipulator. Its menu text is the created element's type name; the action name
 * titles the write command.
 */
public abstract class AbstractPersistenceAction<T extends PersistenceManipulator> implements PersistenceAction {
  private final T myManipulator;
  private final String myActionName;
  /**
   * The presentation is built once and kept; its enabled flag also decides whether
   * getActiveManipulator returns the manipulator.
   */
  private final Presentation myPresentation;

  protected AbstractPersistenceAction(T manipulator, String actionName, String typeName, @Nullable Icon icon) {
    myManipulator = manipulator;
    myActionName = actionName;
    myPresentation = new Presentation(typeName);
    myPresentation.setIcon(icon);
  }

  public T getManipulator() {
    return myManipulator;
  }

  @NotNull
  public Presentation getPresentation() {
    return myPresentation;
  }

  public int getGroupId() {
    // Every action built on this base falls into the same menu group unless a subclass overrides
    // this.
    return 0;
  }

  public String getActionName() {
    return myActionName;
  }

  /**
   * Does nothing, so the presentation keeps whatever state it was given unless a subclass changes
   * it here.
   */
  public void update(AnActionEvent e) {
  }

  /**
   * The own manipulator while the action is enabled.
   */
  @Nullable
  public PersistenceManipulator getActiveManipulator() {
    // Disabling the presentation makes the action report no manipulator, so it no longer counts as
    // applicable.
    return myPresentation.isEnabled() ? myManipulator : null;
  }

  public boolean preInvoke(UserResponse response) {
    // Asks nothing by default, so the action always goes ahead.
    return true;
  }

  /**
   * The element the action writes to; null leaves the action out of the target choice.
   */
  @Nullable
  protected PsiElement getTargetElement() {
    return null;
  }

  public void putTargetElement(Map<PersistenceAction, PsiElement> map) {
    PsiElement element = getTargetElement();
    // The map is keyed by this action, so a second call replaces the element put earlier.
    if (element != null) map.put(this, element);
  }

  public void addAffectedElements(@NotNull Collection<PsiElement> affectedElements) {
  }

  public void postInvoke(PersistenceAction action, UserResponse response) {
  }
}
