package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One "New..." action of a manipulator. It runs in steps: preInvoke asks the user, the targets and
 * affected elements are collected, invokeAction edits inside one write command, postInvoke follows.
 */
public interface PersistenceAction {
  @NotNull
  Presentation getPresentation();

  /**
   * Actions are grouped by id in menus, lower ids first.
   */
  int getGroupId();

  String getActionName();

  void update(AnActionEvent e);

  /**
   * The manipulator the action would work on now, or null when it does not apply.
   */
  @Nullable
  PersistenceManipulator getActiveManipulator();

  /**
   * Asks the user what is needed; false cancels the action.
   */
  boolean preInvoke(UserResponse response);

  /**
   * Puts the element this action writes to, keyed by the action.
   */
  void putTargetElement(Map<PersistenceAction, PsiElement> map);

  /**
   * The elements added here are covered by the write command together with the targets.
   */
  void addAffectedElements(@NotNull Collection<PsiElement> affectedElements);

  /**
   * The edit itself, run inside the write command; throwing aborts the edit.
   */
  void invokeAction(@NotNull Collection<PsiElement> result) throws IncorrectOperationException;

  /**
   * Follow-up after the edit, given the action that ran and the same user response object.
   */
  void postInvoke(PersistenceAction action, UserResponse response);
}
