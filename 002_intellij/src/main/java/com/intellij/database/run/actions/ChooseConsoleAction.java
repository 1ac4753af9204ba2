/*
 * Attaches a JDBC console to a non-console file opened in the editor. update labels the button
 * with the attached console's title or the template text, and enables it only when the file has
 * data sources it can run against. actionPerformed hands the entries from getRunners to the shared
 * chooser, and the chosen entry's callback attaches, switches or detaches the console. update and
 * getRunners call getDataSourcesForExec with the same arguments, so the enabled state matches the
 * choices offered.
 */
package com.intellij.database.run.actions;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.util.DbImplUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.console.JdbcConsoleProvider.attachConsole;
import static com.intellij.database.console.JdbcConsoleProvider.getRunningConsoles;
import static com.intellij.database.console.JdbcConsoleProvider.newPriorityRunner;
import static com.intellij.database.console.JdbcConsoleProvider.newRunner;
import static com.intellij.database.util.DbImplUtil.getDataSourcesForExec;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.containers.ContainerUtil.newArrayList;

public class ChooseConsoleAction extends AlignedIconWithTextAction implements DumbAware {
  @Override
  public void update(AnActionEvent e) {
    PsiFile psiFile = e.getData(CommonDataKeys.PSI_FILE);
    VirtualFile file = PsiUtilCore.getVirtualFile(psiFile);
    // Console files themselves, and events with no PSI file, hide the action entirely.
    if (psiFile == null || DbConsoleRootType.isConsoleFile(file)) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }

    JdbcConsole console = JdbcConsoleProvider.getAttachedConsole(e.getProject(), file);
    JComponent button = (JComponent)e.getPresentation().getClientProperty(CUSTOM_COMPONENT_PROPERTY);
    boolean isSqlFile = psiFile instanceof SqlFile || psiFile.getFileType() == SqlFileType.INSTANCE;
    boolean isPopup = ActionPlaces.isPopupPlace(e.getPlace());
    boolean enabled = !DbImplUtil.getDataSourcesForExec(psiFile, true, false).isEmpty();
    // In a popup, or with no attached console, the label falls back to the template text or
    // "Attach Console". Otherwise it shows the console title.
    String fullText = console == null || isPopup ?
                      notNullize(getTemplatePresentation().getText(), "Attach Console") :
                      console.getTitle();
    // Labels longer than 30 characters are cut to 30 with an ellipsis added, so a 42-character
    // title shows its first 30 characters plus the ellipsis. The full text stays as the
    // description.
    String text = fullText.length() <= 30 ? fullText : fullText.substring(0, 30) + "\u2026";
    // In a popup the action shows only for SQL files with no attached console. On a toolbar it
    // shows whenever the label is non-empty.
    boolean visible = (console == null && isSqlFile || !isPopup) && isNotEmpty(text);
    String tooltipText = enabled ? "Switch attached console" : "Attached console";
    // The arrow icon appears only on an enabled toolbar button, and its variant depends on whether
    // the Darcula theme is active. Disabled or popup presentations get no icon.
    Icon icon = !enabled || isPopup ? null : UIUtil.isUnderDarcula() ? AllIcons.General.ComboArrow : AllIcons.General.ComboBoxButtonArrow;
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(visible);
    e.getPresentation().setText(text, false);
    e.getPresentation().setDescription(fullText);
    e.getPresentation().setDisabledIcon(icon);
    e.getPresentation().setIcon(icon);
    // The custom component property may be unset, so the tooltip and text-left-of-icon layout are
    // applied only when a button is present.
    if (button != null) {
      button.setToolTipText(tooltipText);
      ((ActionButtonWithText)button).setHorizontalTextPosition(SwingConstants.LEFT);
    }
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    PsiFile psiFile = e.getData(CommonDataKeys.PSI_FILE);
    if (psiFile == null) return;
    JdbcConsole console = JdbcConsole.findConsole(e);
    RunQueryInConsoleIntentionAction.chooseAndRunRunners(getRunners(psiFile, console), null, e);
  }

  @NotNull
  protected static List<PersistenceConsoleProvider.Runner> getRunners(@NotNull PsiFile psiFile, @Nullable JdbcConsole current) {
    Project project = psiFile.getProject();
    VirtualFile file = notNull(PsiUtilCore.getVirtualFile(psiFile));
    JBIterable<DbDataSource> ds = getDataSourcesForExec(psiFile, true, false);
    // Consoles are matched to allowed data sources by unique id, so a running console is offered
    // only if its data source id is in this set.
    Set<String> allowed = ds.map(it -> it.getUniqueId()).toSet();
    List<PersistenceConsoleProvider.Runner> result = newArrayList();
    if (current != null) {
      // Attaching null to the file is what the detach entry relies on to remove the current
      // console.
      result.add(newPriorityRunner("Detach console", false, false, AllIcons.Actions.Cancel, null, () -> attachConsole(project, null, file)));
    }
    for (JdbcConsole console : getRunningConsoles(project)) {
      if (console == current || !allowed.contains(console.getDataSource().getUniqueId())) continue;
      result.add(newRunner(console, () -> attachConsole(project, console, file)));
    }
    for (DbDataSource dataSource : ds) {
      result.add(newRunner(dataSource, null, console -> attachConsole(project, console, file)));
    }
    return result;
  }
}
