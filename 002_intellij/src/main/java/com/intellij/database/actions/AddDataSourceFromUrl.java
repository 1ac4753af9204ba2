/*
 * Lets the user create a data source by typing or pasting a JDBC URL into a dialog whose driver
 * combo follows the URL. The action is enabled only when a DbPsiFacade can be obtained from the
 * event, and it opens an anonymous FastDataSourceDialog. The dialog's setup lists every driver
 * sub-configuration of every DbPsiManager, sorted by full name, and may prefill the field from the
 * clipboard. A document listener re-selects the driver on each edit. On OK, the manager, driver
 * and text are handed to the consumer, which for this action calls the factory.
 */
package com.intellij.database.actions;

import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ObjectUtils;
import com.intellij.util.TripleFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddDataSourceFromUrl extends AnAction implements DumbAware {
  /**
   * Receives the facade, manager, chosen driver and entered URL once the dialog is confirmed.
   */
  private final DatabaseViewActions.DataSourceFactory myFactory;

  public AddDataSourceFromUrl(@NotNull DatabaseViewActions.DataSourceFactory factory) {
    super("Data Source from URL", null, DatabaseIcons.Connector);
    myFactory = factory;
  }

  @Override
  public void update(AnActionEvent e) {
    boolean enabled = DatabaseViewActions.getDbFacade(e) != null;
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DbPsiFacade facade = DatabaseViewActions.getDbFacade(e);
    if (facade == null) return;
    // The lambda returns null only because TripleFunction demands a Void result.
    newDataSourceFromInput(facade, (manager, mySource, name) -> {
      myFactory.create(facade, manager, mySource, name);
      return null;
    });
  }

  /**
   * Static so that other callers can pass their own consumer, which gets the chosen manager, the
   * driver and the raw field text.
   */
  public static void newDataSourceFromInput(@NotNull DbPsiFacade facade, @NotNull TripleFunction<DbPsiManager, DataSourceTemplate, String, Void> consumer) {
    new FastDataSourceDialog(facade.getProject(), consumer) {
      {
        setTitle("New Data Source from URL");
        getNameLabel().setText(UIUtil.replaceMnemonicAmpersand("&URL:"));
      }

      @Override
      protected boolean looksLikeOk(@NotNull String text) {
        // Clipboard text is prefilled only when it passes this test, e.g. "jdbc:h2:mem:test" is
        // taken and "h2:mem:test" is not.
        return text.startsWith("jdbc:");
      }

      @Override
      @Nullable
      protected DatabaseDriver selectDriver(@NotNull String input) {
        List<DatabaseDriver> matchingDrivers = ContainerUtil.newArrayList();
        // Each driver is tried with each of its URL parsers against the field's current text, and
        // it is added once per parser that accepts it, so the list can hold repeats.
        for (Pair<DbPsiManager, DatabaseDriver> entry : myDrivers) {
          for (StatelessJdbcUrlParser parser : entry.second.getJDBCUrlParsers()) {
            if (parser.isUrlValueValid(getNameField().getText())) {
              matchingDrivers.add(entry.second);
            }
          }
        }
        // With no match, getFirstItem yields null and textChanged falls back to keeping or
        // clearing the selection; otherwise DbImplUtil picks among the candidates using the URL.
        return matchingDrivers.size() < 1 ? ContainerUtil.getFirstItem(matchingDrivers) : disambiguate(input, JBIterable.from(matchingDrivers));
      }

      @Nullable
      private DatabaseDriver disambiguate(@NotNull String url, JBIterable<DatabaseDriver> matchingDrivers) {
        return DbImplUtil.disambiguate(url, matchingDrivers);
      }

      @NotNull
      @Override
      protected List<Pair<DbPsiManager, DatabaseDriver>> extractDrivers(@NotNull DbPsiFacade facade) {
        return allDrivers(facade);
      }
    }.show();
  }

  /**
   * Base dialog that reuses the template dialog's name field and kind combo. Subclasses decide
   * what text to prefill, how a driver is chosen and which drivers are listed; setup calls these
   * overrides from the constructor, before subclass fields are initialized.
   */
  abstract static class FastDataSourceDialog extends CreateFileFromTemplateDialog {
    private final TripleFunction<DbPsiManager, DataSourceTemplate, String, Void> myConsumer;
    /**
     * Combo items and the OK lookup both match entries by driver full name.
     */
    protected List<Pair<DbPsiManager, DatabaseDriver>> myDrivers;
    /**
     * Set once the user picks a driver by hand, so text that matches nothing no longer clears that
     * choice.
     */
    private boolean myKindUserEdited;
    /**
     * True while the listener changes the combo itself, letting the item listener ignore those
     * changes.
     */
    private boolean myUpdating;

    public FastDataSourceDialog(@NotNull Project project,
                                @NotNull TripleFunction<DbPsiManager, DataSourceTemplate, String, Void> consumer) {
      super(project);
      myConsumer = consumer;
      setup(project);
    }

    private void setup(@NotNull Project project) {
      getKindLabel().setText(UIUtil.replaceMnemonicAmpersand("&Driver:"));

      myDrivers = extractDrivers(DbPsiFacade.getInstance(project));
      // Natural comparison orders digit runs by value, so a name ending in "5" sorts before one
      // ending in "10".
      Collections.sort(myDrivers, (o1, o2) -> StringUtil.naturalCompare(o1.second.getFullName(), o2.second.getFullName()));
      for (Pair<DbPsiManager, DatabaseDriver> entry : myDrivers) {
        getKindCombo().addItem(entry.second.getFullName(), entry.second.getIcon(0), entry.second.getFullName());
      }
      setTemplateKindComponentsVisible(true);
      getNameField().getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(DocumentEvent e) {
          // Reset in finally so a throwing selectDriver cannot leave later user picks counted as
          // programmatic.
          myUpdating = true;
          try {
            DatabaseDriver matchingDriver = selectDriver(getNameField().getText());
            if (matchingDriver != null) {
              getKindCombo().setSelectedName(matchingDriver.getFullName());
            }
            else if (!myKindUserEdited) {
              // A null selection makes doValidate refuse OK until a driver is chosen.
              getKindCombo().getComboBox().setSelectedItem(null);
            }
          }
          finally {
            myUpdating = false;
          }
        }
      });
      // The document listener is already attached, so setting prefilled text here also
      // auto-selects its driver.
      String text = StringUtil.trim(CopyPasteManager.getInstance().getContents(DataFlavor.stringFlavor));
      if (text != null && looksLikeOk(text)) {
        getNameField().setText(text);
      }
      getKindCombo().getComboBox().addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (!myUpdating) {
            myKindUserEdited = true;
          }
        }
      });
    }

    @Override
    protected @Nullable ValidationInfo doValidate() {
      // Blocks OK while no driver is selected, then defers to the base checks.
      if (getKindCombo().getComboBox().getSelectedItem() == null) {
        return new ValidationInfo("Please select driver");
      }
      return super.doValidate();
    }

    @Override
    protected void doOKAction() {
      // Every pair whose full name equals the selected name is passed on.
      for (Pair<DbPsiManager, DatabaseDriver> entry : myDrivers) {
        if (entry.second.getFullName().equals(getKindCombo().getSelectedName())) {
          String name = getNameField().getText();
          // Queued with invokeLater, so the consumer runs only after this method, including
          // super.doOKAction, has returned.
          ApplicationManager.getApplication().invokeLater(() -> myConsumer.fun(entry.first, entry.second, name));
        }
      }
      super.doOKAction();
    }

    protected abstract boolean looksLikeOk(@NotNull String str);

    @Nullable
    protected abstract DatabaseDriver selectDriver(@NotNull String input);

    @NotNull
    protected abstract List<Pair<DbPsiManager, DatabaseDriver>> extractDrivers(@NotNull DbPsiFacade facade);

    /**
     * Keeps only sub-configurations that are DatabaseDriver instances, each paired with the
     * manager it came from.
     */
    static List<Pair<DbPsiManager, DatabaseDriver>> allDrivers(@NotNull DbPsiFacade facade) {
      List<Pair<DbPsiManager, DatabaseDriver>> list = ContainerUtil.newArrayList();
      for (DbPsiManager manager : facade.getDbManagers()) {
        for (DataSourceTemplate aTemplate : manager.getDataSourceTemplates()) {
          for (DataSourceTemplate sub : aTemplate.getSubConfigurations()) {
            DatabaseDriver driver = ObjectUtils.tryCast(sub, DatabaseDriver.class);
            if (driver != null) {
              list.add(Pair.create(manager, driver));
            }
          }
        }
      }
      return list;
    }
  }
}
