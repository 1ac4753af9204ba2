// Stand-in for the host platform: the breakpoints of one debugger kind for the breakpoints dialog and the gutter.
package com.intellij.xdebugger.impl.breakpoints.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointGroupingRule;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BreakpointPanelProvider<B> {
  public abstract void createBreakpointsGroupingRules(Collection<XBreakpointGroupingRule> rules);

  public abstract void addListener(BreakpointsListener listener, Project project, Disposable disposable);

  protected abstract void removeListener(BreakpointsListener listener);

  public abstract int getPriority();

  @Nullable
  public abstract B findBreakpoint(@NotNull Project project, @NotNull Document document, int offset);

  @Nullable
  public abstract GutterIconRenderer getBreakpointGutterIconRenderer(Object breakpoint);

  public abstract void onDialogClosed(Project project);

  public abstract void provideBreakpointItems(Project project, Collection<BreakpointItem> items);

  public interface BreakpointsListener {
    void breakpointsChanged();
  }
}
