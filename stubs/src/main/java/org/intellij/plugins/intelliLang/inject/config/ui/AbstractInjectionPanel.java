// Stand-in for the host platform (IntelliLang plugin): a panel that edits an injection: reset fills it from the
// injection, apply writes it back.
package org.intellij.plugins.intelliLang.inject.config.ui;

import com.intellij.openapi.project.Project;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractInjectionPanel<T extends BaseInjection> {
  protected final Project myProject;
  /** The injection being edited; apply writes into it. */
  protected final T myOrigInjection;
  private final List<AbstractInjectionPanel<?>> myOtherPanels = new ArrayList<>();
  private T myEditCopy;

  protected AbstractInjectionPanel(@NotNull T injection, @NotNull Project project) {
    myOrigInjection = injection;
    myProject = project;
  }

  /** Sets the copy the sub-panels work on. */
  public final void init(@NotNull T copy) {
    myEditCopy = copy;
  }

  /** Adds a panel reset and applied together with this one. */
  protected void addPanel(@NotNull AbstractInjectionPanel<?> panel) {
    myOtherPanels.add(panel);
  }

  public final void apply() {
    for (AbstractInjectionPanel<?> panel : myOtherPanels) panel.apply();
    apply(myOrigInjection);
  }

  public final void reset() {
    for (AbstractInjectionPanel<?> panel : myOtherPanels) panel.reset();
    resetImpl();
  }

  protected abstract void apply(T other);

  protected abstract void resetImpl();

  public abstract JComponent getComponent();
}
