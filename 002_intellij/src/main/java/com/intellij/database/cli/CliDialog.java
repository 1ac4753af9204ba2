/*
 * Shows a dialog for running a command-line configuration against a data source and a set of
 * selected database elements, and on Run hands the edited command to a CliRunner. The constructor
 * builds a panel: a plain one when the pack has a single configuration, or a toolbar-switched card
 * panel otherwise. The dialog asks that panel for the current model, validator and configuration
 * whenever it validates, focuses or runs. Each panel owns one CliModel per configuration, and each
 * model owns its validator through the Disposer chain that starts at the dialog's disposable.
 */
package com.intellij.database.cli;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("MagicNumber")
public class CliDialog extends DialogWrapper {
  /**
   * DialogWrapper stores the dialog's size under this key and restores it when the dialog is
   * opened again.
   */
  private static final String DIMENSION_KEY = "DUMP_DIALOG_DIMENSION_KEY";
  /**
   * Both sizes go through JBUI so they scale with the screen; createCenterPanel applies them to
   * the panel component.
   */
  private static final Dimension MIN_SIZE = JBUI.size(300, 100);
  private static final Dimension PREFERRED_SIZE = JBUI.size(600, 300);
  private final DbDataSource mySource;
  private final Project myProject;
  private final CliConfigurationPack myPack;
  private final MyPanel myPanel;

  public CliDialog(@NotNull DbDataSource source,
                   @NotNull Project project,
                   @NotNull Collection<DbElement> elements,
                   @NotNull CliConfigurationPack configurations,
                   @NotNull String title) {
    super(project);
    mySource = source;
    myProject = project;
    myPack = configurations;
    // The choice is made once, and the panel's accessors always answer for whichever configuration
    // is active at the moment.
    myPanel = configurations.isSingleConfiguration()
              ? new MySingleConfigurationPanel(project, elements, configurations)
              : new MyMultiConfigurationPanel(project, elements, configurations);
    // Tying the panel to the dialog's disposable means closing the dialog also disposes every
    // model and validator registered beneath the panel.
    Disposer.register(getDisposable(), myPanel);
    setTitle(title);
    initValidation();
    // myPanel must already be assigned here, because init builds the content through
    // createCenterPanel, which reads it.
    init();
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Only the label changes, so the OK button reads "Run"; its behaviour stays in doOKAction.
    myOKAction.putValue(Action.NAME, "Run");
  }

  @Override
  protected void doOKAction() {
    // Nothing is stored or run while the OK action is disabled.
    if (!getOKAction().isEnabled()) {
      return;
    }
    // The stored key is what MyMultiConfigurationPanel reads on its next construction to reopen
    // the same configuration.
    CliProperties.storeLastUsedConfiguration(myPack, myPanel.configuration());
    CliModel model = myPanel.model();
    // The command and its parameter list are read before super.doOKAction closes the dialog, which
    // disposes the models. The runner therefore gets plain values and not the model.
    String executable = model.getExecutableCommand();
    List<String> parameterizable = model.getParameterizable();
    model.store();
    super.doOKAction();
    new CliRunner(mySource, myProject, myPanel.configuration(), parameterizable, executable).run();
  }

  @Override
  protected boolean shouldAddErrorNearButtons() {
    return !isMoveHelpButtonLeft();
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return myPanel.model().getPreferredFocusableComponent();
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    // Validation always follows the active configuration, so switching toggles changes both the
    // validator and the model that is checked.
    return myPanel.validator().createInfo(myPanel.model());
  }

  @Override
  protected @Nullable String getDimensionServiceKey() {
    return DIMENSION_KEY;
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    JComponent component = myPanel.component();
    component.setMinimumSize(MIN_SIZE);
    component.setPreferredSize(PREFERRED_SIZE);
    return component;
  }

  private static class MySingleConfigurationPanel extends JPanel implements MyPanel {
    private final CliModel myModel;
    private final CliConfiguration myConfiguration;
    private final CliDialogValidator myValidator;

    MySingleConfigurationPanel(@NotNull Project project,
                               @NotNull Collection<DbElement> elements,
                               @NotNull CliConfigurationPack configurations) {
      super(new BorderLayout());
      myConfiguration = ObjectUtils.notNull(configurations.first());
      // The configuration's objects preparer turns the selected elements into the input the model
      // is built from.
      myModel = new CliModel(project, myConfiguration.getObjectsPreparer().prepare(elements).get(), myConfiguration);
      myValidator = myConfiguration.getValidator();
      // The resulting chain is panel, then model, then validator, so each is disposed together
      // with its owner.
      Disposer.register(this, myModel);
      Disposer.register(myModel, myValidator);
      add(myModel.getComponent());
    }

    @Override
    public @NotNull CliDialogValidator validator() {
      return myValidator;
    }

    @Override
    public @NotNull CliConfiguration configuration() {
      return myConfiguration;
    }

    @Override
    public @NotNull CliModel model() {
      return myModel;
    }

    @Override
    public @NotNull JComponent component() {
      return this;
    }

    @Override
    public void dispose() {}
  }

  private static class MyMultiConfigurationPanel extends JPanel implements MyPanel {
    private final CardLayout myLayout = new CardLayout();
    /**
     * Holds one Data entry per configuration, keyed by the configuration. mySelectedConfiguration
     * picks the entry that configuration(), validator() and model() return.
     */
    private final Map<CliConfiguration, Data> myMap = ContainerUtil.newHashMap();
    private final JPanel myCardPanel = new JPanel(myLayout);
    private final ActionToolbar myToolbar;
    private CliConfiguration mySelectedConfiguration;

    MyMultiConfigurationPanel(@NotNull Project project,
                              @NotNull Collection<DbElement> elements,
                              @NotNull CliConfigurationPack configurations) {
      super(new BorderLayout());
      // Every configuration gets its own model and card up front, so text edited under one
      // configuration is kept while another is shown.
      configurations.getConfigurations().forEach(c -> {
        CliDialogValidator validator = c.getValidator();
        CliModel model = new CliModel(project, c.getObjectsPreparer().prepare(elements).get(), c);
        Disposer.register(this, model);
        Disposer.register(model, validator);
        myMap.put(c, new Data(validator, model));
        myCardPanel.add(model.getComponent(), c.getName());
      });
      List<AnAction> actions = ContainerUtil.newArrayList();
      // Puts a separator between neighbouring toggles, never before the first one.
      boolean first = true;
      for (CliConfiguration configuration : configurations.getConfigurations()) {
        if (!first) {
          actions.add(new Separator());
        }
        first = false;
        actions.add(new MyToggle(configuration));
      }
      // The final argument true makes the toolbar horizontal, across the top of the panel.
      myToolbar = ActionManager.getInstance().createActionToolbar("toolbar", new DefaultActionGroup(actions), true);
      add(myToolbar.getComponent(), BorderLayout.NORTH);
      add(myCardPanel, BorderLayout.CENTER);
      // Reopens the last-used configuration if one was stored, otherwise the pack's first one.
      mySelectedConfiguration = ObjectUtils.notNull(CliProperties.getLastUsedConfigurationKey(configurations), configurations.first());
      myLayout.show(myCardPanel, ObjectUtils.notNull(mySelectedConfiguration).getName());
    }

    @Override
    public @NotNull CliConfiguration configuration() {
      return mySelectedConfiguration;
    }

    @Override
    public @NotNull CliDialogValidator validator() {
      return myMap.get(mySelectedConfiguration).validator;
    }

    @Override
    public @NotNull CliModel model() {
      return myMap.get(mySelectedConfiguration).model;
    }

    @Override
    public @NotNull JComponent component() {
      return this;
    }

    @Override
    public void dispose() {}

    private static class Data {
      final CliDialogValidator validator;
      final CliModel model;

      private Data(@NotNull CliDialogValidator validator, @NotNull CliModel model) {
        this.validator = validator;
        this.model = model;
      }
    }

    private class MyToggle extends ToggleAction implements DumbAware {
      private final CliConfiguration myConfiguration;

      private MyToggle(@NotNull CliConfiguration configuration) {
        // Escaping keeps mnemonic characters in a configuration name as literal text.
        super(StringUtil.escapeMnemonics(configuration.getName()));
        myConfiguration = configuration;
        // Both states get a zero-size icon, and displayTextInToolbar makes the configuration name
        // the visible label.
        getTemplatePresentation().setIcon(EmptyIcon.ICON_0);
        getTemplatePresentation().setDisabledIcon(EmptyIcon.ICON_0);
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // Toggles are always enabled and visible; super.update then sets the checked state from
        // isSelected.
        e.getPresentation().setEnabledAndVisible(true);
        super.update(e);
      }

      @Override
      public boolean isSelected(AnActionEvent e) {
        return mySelectedConfiguration == myConfiguration;
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        // A request to deselect is ignored, so clicking the active toggle leaves it checked and
        // one configuration stays selected.
        if (!state) {
          return;
        }
        // The expanded state is read from the old model before the selection changes, then applied
        // to the new model, so switching keeps the same expanded or collapsed view.
        boolean expanded = myMap.get(mySelectedConfiguration).model.isExpanded();
        mySelectedConfiguration = myConfiguration;
        // Refreshes the toolbar so the previous toggle shows as unchecked.
        myToolbar.updateActionsImmediately();
        myMap.get(mySelectedConfiguration).model.setExpanded(expanded);
        myLayout.show(myCardPanel, mySelectedConfiguration.getName());
      }

      @Override
      public boolean displayTextInToolbar() {
        return true;
      }
    }
  }

  private interface MyPanel extends Disposable {
    @NotNull CliDialogValidator validator();

    @NotNull CliConfiguration configuration();

    @NotNull CliModel model();

    @NotNull JComponent component();
  }
}
