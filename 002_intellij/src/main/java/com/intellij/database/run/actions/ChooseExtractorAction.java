/*
 * Runs the toolbar button that shows the project's current data extractor name and, when clicked,
 * opens a speed-search popup for choosing another extractor. The popup groups extractor factories
 * into legacy, CSV and script sections, then adds option toggles, a settings entry and a link to
 * the scripts directory. The nested ChooserGroup builds these entries, and each factory entry
 * stores its factory as the project's current one through DataExtractorProperties. The popup
 * created in actionPerformed also relabels the button straight away. updateText shortens and
 * escapes names for both the button and the group.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.extractors.DataExtractorFactories;
import com.intellij.database.extractors.DataExtractorFactory;
import com.intellij.database.extractors.DataExtractorProperties;
import com.intellij.database.extractors.ExtractorScripts;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.EmptyIcon;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The button is offered only when the event context has both a project and a data grid; otherwise
 * it is hidden, not just disabled.
 */
@SuppressWarnings("ComponentNotRegistered")
public class ChooseExtractorAction extends AlignedIconWithTextAction implements DumbAware, GridAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = getEventProject(e);
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    boolean enabled = project != null && dataGrid != null;
    Presentation presentation = e.getPresentation();
    presentation.setEnabledAndVisible(enabled);
    if (enabled) {
      updateText(getCurrentExtractorName(project), presentation, "");
      // The zero-size empty icon is set for both the enabled and the disabled state, so neither
      // state draws an image next to the text.
      presentation.setDisabledIcon(EmptyIcon.ICON_0);
      presentation.setIcon(EmptyIcon.ICON_0);
    }
  }

  /**
   * The label always reflects the factory that DataExtractorProperties reports as current for the
   * project, so any change stored there shows up on the next update.
   */
  private static @NotNull String getCurrentExtractorName(@Nullable Project project) {
    return DataExtractorProperties.getCurrentExtractorFactory(project).getName();
  }

  private static void updateText(@NotNull String name, @NotNull Presentation presentation, @NotNull String prefix) {
    // Extensions are trimmed only for the bare button label (empty prefix); the group label, which
    // has a prefix, keeps the full name.
    String adjusted = prefix.isEmpty() ? StringUtil.trimExtensions(name) : name;
    // The name is shortened to 12 characters by StringUtil.firstLast and mnemonic-escaped, so
    // characters such as '_' or '&' appear literally instead of marking a keyboard mnemonic.
    String text = prefix + StringUtil.escapeMnemonics(StringUtil.firstLast(adjusted, 12));
    presentation.setText(text);
    // When the toolbar has built a custom component for this action, its tooltip gets the full
    // untrimmed name, so text cut from the label can still be read on hover.
    Object c = presentation.getClientProperty("customComponent");
    if (c instanceof JComponent) {
      ((JComponent)c).setToolTipText(name);
    }
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    final Project project = getEventProject(e);
    if (project == null) return;
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    Presentation presentation = e.getPresentation();
    // The button may be absent, for example when the action runs outside a toolbar; the popup
    // position then falls back to the data context.
    JComponent button = (JComponent)presentation.getClientProperty("customComponent");
    if (dataGrid == null) return;
    // The anonymous subclass stores the choice first and then relabels this action's presentation,
    // so the button shows the new name without waiting for the next update.
    final ChooserGroup actionGroup = new ChooserGroup() {
      @Override
      protected void extractorSelected(@NotNull Project project, @NotNull DataExtractorFactory factory) {
        super.extractorSelected(project, factory);
        updateText(factory.getName(), presentation, "");
      }
    };
    final JBPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(null,
                                                                              actionGroup,
                                                                              e.getDataContext(),
                                                                              JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
                                                                              true);
    if (button != null) {
      popup.showUnderneathOf(button);
    }
    else {
      popup.showInBestPositionFor(e.getDataContext());
    }
  }

  /**
   * Popup content that can also be reused elsewhere. Its own update labels the group as its
   * template text, then ": ", then the current extractor name.
   */
  public static class ChooserGroup extends ActionGroup implements DumbAware {
    @Override
    public void update(@NotNull AnActionEvent e) {
      Project project = getEventProject(e);
      if (project == null) return;
      updateText(getCurrentExtractorName(project), e.getPresentation(), getTemplatePresentation().getText() + ": ");
    }

    @Override
    public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
      final Project project = getEventProject(e);
      if (project == null) return EMPTY_ARRAY;
      // The current name is read once per getChildren call. Only the first factory with that name
      // is marked selected: if a legacy and a CSV factory were both called "CSV", only the
      // earlier, legacy one gets the check mark.
      return getActions(new Function<DataExtractorFactory, AnAction>() {
        private final String mySelectedName = getCurrentExtractorName(project);
        private boolean mySelectionIsSet;

        @Override
        public AnAction fun(DataExtractorFactory factory) {
          final String name = factory.getName();
          boolean selected = !mySelectionIsSet && name.equals(mySelectedName);
          mySelectionIsSet |= selected;
          return new SelectExtractorFactoryAction(factory, selected);
        }
      });
    }

    /**
     * Hook that the popup's anonymous subclass extends; the base version only persists the
     * project's choice.
     */
    protected void extractorSelected(@NotNull Project project, @NotNull DataExtractorFactory factory) {
      DataExtractorProperties.setCurrentExtractorFactory(project, factory);
    }

    /**
     * Static so other menus can build the same list with their own wrapper. mapNotNull drops any
     * factory for which the wrapper returns null, so a wrapper can filter entries by returning
     * null. Separators split the factory sections from the toggles and the trailing entries.
     */
    public static AnAction @NotNull [] getActions(@NotNull Function<DataExtractorFactory, ? extends AnAction> wrapExtractorToAction) {
      List<AnAction> actions = ContainerUtil.newArrayList();
      actions.addAll(ContainerUtil.mapNotNull(DataExtractorFactories.getLegacy(), wrapExtractorToAction));
      actions.add(Separator.getInstance());
      actions.addAll(ContainerUtil.mapNotNull(DataExtractorFactories.getCsvFormats(), wrapExtractorToAction));
      actions.add(Separator.getInstance());
      actions.addAll(ContainerUtil.mapNotNull(DataExtractorFactories.getScripts(), wrapExtractorToAction));
      actions.add(Separator.getInstance());
      actions.add(DataExtractorProperties.getTranspositionAllowedAction());
      actions.add(DataExtractorProperties.getSkipComputedColumnsAction());
      actions.add(DataExtractorProperties.getSkipGeneratedColumnsAction());
      actions.add(DataExtractorProperties.getAddCreateTableAction());
      actions.add(DataExtractorProperties.getOverwriteExistingFilesAction());
      actions.add(Separator.getInstance());
      actions.add(ActionManager.getInstance().getAction("Console.TableResult.Copy.Csv.Settings"));
      actions.add(new GoToScriptsDirectoryAction());
      return actions.toArray(new AnAction[actions.size()]);
    }

    /**
     * This class is non-static so setSelected reaches the enclosing group's extractorSelected,
     * including any override. mySelected is fixed when the popup is built. setSelected ignores the
     * requested state, so clicking the checked entry selects it again instead of clearing it.
     */
    private class SelectExtractorFactoryAction extends ToggleAction implements DumbAware {
      @NotNull
      private final DataExtractorFactory myExtractorFactory;
      private final boolean mySelected;

      private SelectExtractorFactoryAction(@NotNull DataExtractorFactory factory, boolean selected) {
        super(factory.getName());
        myExtractorFactory = factory;
        mySelected = selected;
      }

      @Override
      public boolean isSelected(AnActionEvent e) {
        return mySelected;
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        Project project = e.getProject();
        if (project != null) {
          extractorSelected(project, myExtractorFactory);
        }
      }
    }

    /**
     * Enabled whenever a project exists; actionPerformed navigates to the extractor scripts
     * directory and requests focus.
     */
    private static class GoToScriptsDirectoryAction extends DumbAwareAction {
      public GoToScriptsDirectoryAction() {
        super("Go to Scripts Directory");
      }

      @Override
      public void update(AnActionEvent e) {
        Project project = e.getProject();
        e.getPresentation().setEnabledAndVisible(project != null);
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        Project project = e.getProject();
        VirtualFile scriptsDir = ExtractorScripts.getScriptsDirectory();
        assert project != null && scriptsDir != null;
        new OpenFileDescriptor(project, scriptsDir).navigate(true);
      }
    }
  }
}
