package com.intellij.persistence;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Application service of the persistence support: manipulator registry, model browsers and the
 * composite write command that model edits run in.
 */
public abstract class PersistenceHelper {
  /**
   * One instance per application, taken from ServiceManager.
   */
  public static PersistenceHelper getHelper() {
    return ServiceManager.getService(PersistenceHelper.class);
  }

  @NotNull
  public abstract ManipulatorsRegistry getManipulatorsRegistry();

  /**
   * A new browser that accepts every role.
   */
  @NotNull
  public abstract PersistenceModelBrowser createModelBrowser();

  /**
   * One browser shared by callers that need no restriction.
   */
  public abstract PersistenceModelBrowser getSharedModelBrowser();

  /**
   * Runs all the runnables in the one composite write command named actionName. affectedElements
   * are the elements they change, and indicatorRef carries the progress indicator.
   */
  public abstract void runCompositeWriteCommandAction(@NotNull Project project, @NotNull String actionName,
                                                      @NotNull Collection<PsiElement> affectedElements,
                                                      @NotNull Ref<ProgressIndicator> indicatorRef,
                                                      @NotNull Runnable... runnables);
}
