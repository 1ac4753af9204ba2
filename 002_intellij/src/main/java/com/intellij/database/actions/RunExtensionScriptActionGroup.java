/*
 * Builds a menu group of runnable database extension scripts. update shows the group only when
 * SchemaScripts reports scripts as available for the event's data context. getChildren rebuilds
 * the children on every call from SchemaScripts.getScriptFiles(): one run action per file, then a
 * separator and an action that opens the scripts directory. Each run action keeps its file and
 * hands it, with the event's data context, to SchemaScripts.runScript.
 */
package com.intellij.database.actions;

import com.intellij.database.view.generators.SchemaScripts;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see SchemaScripts
 */
public class RunExtensionScriptActionGroup extends ActionGroup implements DumbAware {

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(SchemaScripts.areAvailableIn(e.getDataContext()));
  }

  @Override
  public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
    // Nothing is cached, so the menu lists whatever script files SchemaScripts returns at the
    // moment it is opened.
    List<RunScriptAction> runActions = ContainerUtil.map(SchemaScripts.getScriptFiles(), RunScriptAction::new);
    List<AnAction> allActions = ContainerUtil.append(runActions, new Separator(), new EditScriptsAction());
    return ContainerUtil.toArray(allActions, new AnAction[allActions.size()]);
  }

  private static class RunScriptAction extends DumbAwareAction {
    private final VirtualFile myScript;

    private RunScriptAction(@NotNull VirtualFile script) {
      // Escaping keeps characters in the file name that the menu would read as mnemonic markers
      // shown literally.
      super(StringUtil.escapeMnemonics(script.getName()), "Execute database extension script", null);
      myScript = script;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      SchemaScripts.runScript(e.getDataContext(), myScript);
    }
  }

  private static class EditScriptsAction extends DumbAwareAction {
    public EditScriptsAction() {
      super("Go to Scripts Directory", "", null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      VirtualFile scriptsDir = SchemaScripts.getScriptsDirectory();
      // If there is no project or no scripts directory, the action does nothing; navigate(true)
      // also requests focus.
      if (project != null && scriptsDir != null) {
        new OpenFileDescriptor(project, scriptsDir).navigate(true);
      }
    }
  }
}
