/*
 * Provides a data-source field for an Oracle TNS alias that offers completion from tnsnames.ora,
 * plus a satellite field holding the directory that contains that file. The pieces share the
 * TNSADMIN_DIR property on the DataInterchange: the directory field writes it as the user edits,
 * and the completion provider listens to it and drops its cached alias list whenever it changes.
 * Aliases are parsed lazily on the first completion request after a reset. A read failure is
 * posted as TNSADMIN_ERROR, which the directory field shows as a balloon and then clears. An empty
 * directory is filled by searching environment variables, the Windows registry and fixed Unix
 * directories.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.vendors.oracle.tns.TnsNamesExtractor;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.editor.actions.EditorActionUtil;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.WindowsRegistryUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.GuiUtils;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TnsNamesParamEditor extends ParamEditorBase<TextFieldWithAutoCompletion<String>> {
  /**
   * Property key that links this editor, its satellite directory field and the completion
   * provider; the constructor registers it as persistent.
   */
  public static final String TNSADMIN_DIR = "TNSADMIN_DIR";

  public TnsNamesParamEditor(@NotNull String label, @NotNull DataInterchange interchange) {
    // The provider is built first so it can be handed to the text field in the super call; it is
    // wired to this editor only afterwards, in the private constructor.
    this(label, interchange, new OraCompletionProvider(interchange));
  }
  private TnsNamesParamEditor(@NotNull String label, @NotNull DataInterchange interchange, @NotNull OraCompletionProvider comp) {
    super(new TextFieldWithAutoCompletion<>(interchange.getProject(), comp, false, null), interchange, TypesRegistry.ParamEditor.FieldSize.MEDIUM, label);

    // Registering the provider's listener with this editor as parent ties the listener's lifetime
    // to the editor.
    comp.init(this);
    interchange.addPersistentProperty(TNSADMIN_DIR);

    getEditorComponent().ensureWillComputePreferredSize();
    // Each document edit calls fireChanged, so the alias value propagates on every keystroke.
    getEditorComponent().getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent e) {
        fireChanged();
      }
    });
    getEditorComponent().addSettingsProvider(new UniformLookSettingsProvider());
    // Installs the Reparse menu below on each editor the completion field creates.
    getEditorComponent().addSettingsProvider(editor -> editor.addEditorMouseListener(EditorActionUtil.createEditorPopupHandler(myContextMenu)));
  }

  /**
   * Reparse is enabled only when TNSADMIN_DIR names a directory holding tnsnames.ora. Running it
   * asks the interchange to update the current value, and the provider's listener then resets, so
   * the file is read again on the next completion.
   */
  private final ActionGroup myContextMenu = new DefaultActionGroup(new DumbAwareAction("Reparse", "Reparse tnsnames.ora", AllIcons.Actions.Refresh) {

    @Override
    public void update(@NotNull AnActionEvent e) {
      String tnsadmin = getInterchange().getProperty(TNSADMIN_DIR);
      e.getPresentation().setEnabled(tnsadmin != null && hasTnsNamesOra(tnsadmin));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      getInterchange().forceUpdateProperty(TNSADMIN_DIR);
    }
  });

  /**
   * A null path yields false, so callers can pass lookup results straight in.
   */
  private static boolean hasTnsNamesOra(@Nullable String path) {
    return path != null && new File(path, "tnsnames.ora").exists();
  }

  @Nullable
  private static String getEnvTnsAdminPath() {
    return System.getenv("TNS_ADMIN");
  }

  @Nullable
  private static String getEnvOracleHomePath() {
    String res = System.getenv("ORACLE_HOME");
    // ORACLE_HOME maps to its network/admin subdirectory, e.g. /opt/ora becomes
    // /opt/ora/network/admin.
    return res == null ? null : FileUtil.join(res, "network", "admin");
  }

  @Nullable
  private static String checkRegDefaultHome(@NotNull String defaultHomePath,
                                            @NotNull String defaultHomeKey,
                                            @NotNull Function<String, String>... homeCheckers) {
    // Reads the name of the default home; if DEFAULT_HOME holds H, each checker is given
    // ORACLE_REG_ROOT\H in order and the first non-null result wins.
    String defaultHome = WindowsRegistryUtil.readRegistryValue(defaultHomePath, defaultHomeKey);
    if (defaultHome == null) return null;

    for (Function<String, String> checker : homeCheckers) {
      String res = checker.fun(ORACLE_REG_ROOT + '\\' + defaultHome);
      if (res != null) return res;
    }
    return null;
  }

  // Tries the registered default homes first, then every home under the Oracle registry root
  @Nullable
  private static String checkRegOracleHomes(@NotNull Function<String, String>... homeCheckers) {
    // The default home listed under ALL_HOMES is tried before one recorded directly at the root.
    String res = checkRegDefaultHome(ORACLE_REG_ROOT + "\\ALL_HOMES", "DEFAULT_HOME", homeCheckers);
    if (res != null) return res;

    res = checkRegDefaultHome(ORACLE_REG_ROOT, "DEFAULT_HOME", homeCheckers);
    if (res != null) return res;

    List<String> possibleHomes = WindowsRegistryUtil.readRegistryBranch(ORACLE_REG_ROOT);
    // The checker loop is outside the home loop, so the first checker is tried on every home
    // before the second is tried on any.
    for (Function<String, String> checker : homeCheckers) {
      for (String possibleHome : possibleHomes) {
        res = checker.fun(ORACLE_REG_ROOT + '\\' + possibleHome);
        if (res != null) return res;
      }
    }
    return null;
  }

  @Nullable
  private static String getRegOraclePath() {
    // The first checker accepts a home's own TNS_ADMIN value, the second the network/admin folder
    // under its ORACLE_HOME. Each returns a directory only if tnsnames.ora exists there, so a home
    // without the file lets the search go on.
    return checkRegOracleHomes(new Function.Mono<String>() {
                                 @Override
                                 public String fun(String homePath) {
                                   String res = WindowsRegistryUtil.readRegistryValue(homePath, "TNS_ADMIN");
                                   return hasTnsNamesOra(res) ? res : null;
                                 }
                               }, new Function.Mono<String>() {
                                 @Override
                                 public String fun(String homePath) {
                                   String res = WindowsRegistryUtil.readRegistryValue(homePath, "ORACLE_HOME");
                                   String dir = res == null ? null : FileUtil.join(res, "network", "admin");
                                   return hasTnsNamesOra(dir) ? dir : null;
                                 }
                               });
  }

  /**
   * Search order is the TNS_ADMIN variable, then one platform location, then
   * ORACLE_HOME/network/admin; the first directory that holds tnsnames.ora is returned, else null.
   */
  @Nullable
  private static String findDirectoryWithTnsNamesOra() {
    String res;
    if (hasTnsNamesOra(res = getEnvTnsAdminPath())) return res;
    if (SystemInfo.isWindows) {
      if (hasTnsNamesOra(res = getRegOraclePath())) return res;
    }
    else if (SystemInfo.isSolaris){
      if (hasTnsNamesOra(res = "/var/opt/oracle")) return res;
    }
    else {
      if (hasTnsNamesOra(res = "/etc")) return res;
    }
    if (hasTnsNamesOra(res = getEnvOracleHomePath())) return res;
    return null;
  }

  @NotNull
  @Override
  public String getText() {
    return getEditorComponent().getText();
  }

  @Override
  public void setText(@NotNull String text) {
    getEditorComponent().setText(text);
  }

  @Override
  public void setActive(boolean active) {
    // Active state only changes the background colour.
    getEditorComponent().setBackground(getBackground(active));
  }

  /**
   * Every registry lookup appends home names to this root key.
   */
  private static final String ORACLE_REG_ROOT = "HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE";

  /**
   * Satellite field for TNSADMIN_DIR; its text and the property are kept in step in both
   * directions.
   */
  private static class MyTnsAdminField extends TextParamEditor implements PropertyChangeListener {
    /**
     * Short-lived property used as an error channel from the completion provider.
     */
    private static final String TNSADMIN_ERROR = "TNSADMIN_ERROR";

    public MyTnsAdminField(@NotNull DataInterchange interchange) {
      super(interchange, "TNSADMIN:", TypesRegistry.ParamEditor.FieldSize.LARGE);
      interchange.addPropertyChangeListener(TNSADMIN_DIR, this, this);
      interchange.addPropertyChangeListener(TNSADMIN_ERROR, new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          // Clearing the property fires this listener again with null, which the early return
          // ignores; this also leaves the channel empty for the next error.
          if (evt.getNewValue() == null) return;
          interchange.putProperty(TNSADMIN_ERROR, null);
          // The error can be posted from completion code, so the balloon is shown on the UI thread
          // when needed.
          GuiUtils.invokeLaterIfNeeded(() -> {
                                         JBPopupFactory.getInstance()
                                                       .createBalloonBuilder(new JBLabel((String)evt.getNewValue()))
                                                       .setFadeoutTime(5000)
                                                       .setFillColor(HintUtil.getErrorColor())
                                                       .createBalloon()
                                                       .show(new RelativePoint(getComponent(), new Point()), Balloon.Position.above);
                                       },
                                       ModalityState.defaultModalityState());
        }
      }, this);
      // Folders only, single selection: the value must be a directory, not the tnsnames.ora file
      // itself.
      FileChooserDescriptor descriptor = new FileChooserDescriptor(false, true, false, false, false, false);
      descriptor.setHideIgnored(false);
      descriptor.setTitle("Choose TNSADMIN Directory Location");
      addButton(new ParamEditorBase.FMChooseAction(descriptor));
      // Detection is deferred until after construction, when the listeners above are in place.
      DbUIUtil.invokeLater(() -> updateTnsAdmin());
      PopupHandler.installUnknownPopupHandler(getEditorComponent(), myContextMenu, ActionManager.getInstance());
    }

    /**
     * An empty property is filled by detection. Otherwise, or when detection finds nothing, the
     * current value is pushed to listeners again, so this field's text and the provider both
     * receive it.
     */
    private void updateTnsAdmin() {
      String val = getInterchange().getProperty(TNSADMIN_DIR);

      boolean newVal = false;
      if (StringUtil.isEmpty(val)) {
        val = findDirectoryWithTnsNamesOra();
        newVal = !StringUtil.isEmpty(val);
      }
      if (newVal) getInterchange().putProperty(TNSADMIN_DIR, val);
      else getInterchange().forceUpdateProperty(TNSADMIN_DIR);
    }

    @Override
    protected void fireChanged() {
      // Empty text is stored as null, which the provider treats as no directory.
      getInterchange().putProperty(TNSADMIN_DIR, StringUtil.nullize(getText()));
      super.fireChanged();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      String text = StringUtil.notNullize((String)evt.getNewValue());
      // When the change came from this field's own fireChanged, the text already matches and is
      // left untouched.
      if (!getText().equals(text)) setText(text);
    }

    /**
     * Detect always replaces the current value, unlike updateTnsAdmin, which only fills an empty
     * one; a failed search leaves the value as it was.
     */
    private final ActionGroup myContextMenu = new DefaultActionGroup(new DumbAwareAction(
      "Detect", "Detect one of standard directories, containing tnsnames.ora", AllIcons.Actions.Refresh) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        String dir = findDirectoryWithTnsNamesOra();
        if (dir == null) {
          JBPopupFactory.getInstance().createBalloonBuilder(HintUtil.createErrorLabel("tnsnames.ora not found"))
                        .setFadeoutTime(5000).setFillColor(HintUtil.getErrorColor()).createBalloon().show(
            new RelativePoint(getComponent(), new Point()), Balloon.Position.above);
          return;
        }
        getInterchange().putProperty(TNSADMIN_DIR, dir);
      }
    });
  }

  public static Collection<TypesRegistry.ParamEditor> createSatellites(@NotNull DataInterchange interchange) {
    // The directory field is this editor's only satellite.
    return Collections.singletonList(new MyTnsAdminField(interchange));
  }

  /**
   * myComputed marks whether the stored items match myTnsAdminDir; reset clears both the flag and
   * the items.
   */
  public static class OraCompletionProvider extends TextFieldWithAutoCompletion.StringsCompletionProvider implements PropertyChangeListener {
    @NotNull private final DataInterchange myInterchange;
    private String myTnsAdminDir;
    private boolean myComputed = false;

    public OraCompletionProvider(@NotNull DataInterchange interchange) {
      super(null, null);
      myInterchange = interchange;
      // The initial value is read directly because the change listener is added only later, in
      // init.
      setTnsAdminDir(myInterchange.getProperty(TNSADMIN_DIR));
    }

    void init(@NotNull Disposable parent) {
      myInterchange.addPropertyChangeListener(TNSADMIN_DIR, this, parent);
    }

    public void setTnsAdminDir(@Nullable String tnsAdminDir) {
      myTnsAdminDir = tnsAdminDir;
      reset();
    }

    public void reset() {
      myComputed = false;
      setItems(null);
    }

    @NotNull
    @Override
    public Collection<String> getItems(String prefix, boolean cached, CompletionParameters parameters) {
      // Parsing happens only on the first request after a reset; later requests reuse the stored
      // items.
      if (!myComputed) {
        List<String> items = ContainerUtil.newArrayList();
        if (myTnsAdminDir != null) {
          try {
            // Each alias found by the extractor is appended to the list.
            TnsNamesExtractor.extract(FileUtil.loadFile(new File(myTnsAdminDir, "tnsnames.ora")), item -> items.add(item));
          }
          catch (IOException e) {
            // On a read failure the message goes to the directory field and completion continues
            // with an empty list. myComputed is still set, so the read is not retried until the
            // directory changes or Reparse runs.
            myInterchange.putProperty(MyTnsAdminField.TNSADMIN_ERROR, e.getMessage());
          }
        }
        setItems(items);
        myComputed = true;
      }
      return super.getItems(prefix, cached, parameters);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // A null value clears the directory, so completion then offers nothing.
      setTnsAdminDir((String)evt.getNewValue());
    }
  }
}
