package com.intellij.database.script;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Offers the consoles a query can run in: for an action's data context (no query at hand, e.g.
 * "open console") and for a query element in an editor. Each choice is a {@link Runner}; the
 * callers gather the runners of all providers and let the user pick one.
 */
public abstract class PersistenceConsoleProvider {
  /**
   * Implementations are registered under this extension point, and callers query all of them.
   */
  public static final ExtensionPointName<PersistenceConsoleProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.database.consoleProvider");

  public abstract boolean hasRunners(@NotNull DataContext dataContext);

  public abstract boolean hasRunners(@NotNull PsiElement element, @Nullable Editor editor);

  @NotNull
  public abstract List<Runner> getRunners(@NotNull DataContext dataContext);

  @NotNull
  public abstract List<Runner> getRunners(@NotNull PsiElement element, @Nullable Editor editor);

  /**
   * One choice in the console popup. A runner with sub-runners is a group: choosing it shows the
   * sub-runners (titled by {@link #getSubRunnersTitle()}), the default one preselected.
   */
  public abstract static class Runner implements Runnable {
    public abstract String getDisplayName();

    @Nullable
    public abstract Icon getIcon();

    /** The background in the popup (the data source color), null for none. */
    @Nullable
    public Color getColor() {
      return null;
    }

    /** True for a console that is open already; such runners are listed first. */
    public boolean isAlreadyRunning() {
      return false;
    }

    /** True for the sub-runner preselected when the group is shown. */
    public boolean isDefaultSubRunner() {
      return false;
    }

    @NotNull
    public List<Runner> getSubRunners() {
      // A runner without sub-runners is a plain choice, not a group.
      return Collections.emptyList();
    }

    /** The title of the sub-runners popup; null keeps the caller's one. */
    @Nullable
    public String getSubRunnersTitle() {
      return null;
    }

    @Override
    public String toString() {
      // Popups and lists that render items through toString show the display name.
      return getDisplayName();
    }
  }
}
