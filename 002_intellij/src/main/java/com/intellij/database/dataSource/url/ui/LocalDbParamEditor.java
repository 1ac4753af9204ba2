/*
 * Provides two data source parameter editors for SQL Server LocalDB: a combo box of LocalDB
 * instances and a text field holding the LocalDB executable path. The executable editor keeps its
 * path in the LOCAL_DB_EXECUTABLE interchange property and fills it from the Windows registry when
 * it is empty. A change of that property, or the combo being shown, makes the instance editor run
 * "<executable> info" in a background task, then "<executable> info <name>" for each listed
 * instance, and load the results into the combo on the UI thread. Picking an item writes
 * LOCAL_DB_INSTANCE, and getPipeForInstance resolves an instance name to its pipe the same way.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.WindowsRegistryUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.GuiUtils;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalDbParamEditor extends ParamEditorBase<ComboBox> {
  public static final String LOCAL_DB_INSTANCE = "LOCAL_DB_INSTANCE";
  public static final String LOCAL_DB_EXECUTABLE = "LOCAL_DB_EXECUTABLE";

  /**
   * Returned by getText of the instance editor, and used as the pipe of an instance whose info
   * output has no pipe match.
   */
  public static final String PLACEHOLDER = "<pipe name>";

  // extracts the pipe name from the output of "<executable> info <instance>"
  private static Pattern PIPE_PATTERN = Pattern.compile("np:[\\\\][\\\\].+[\\\\]pipe[\\\\](.*)[\\\\]tsql[\\\\]query");

  /**
   * Reset to PLACEHOLDER whenever an instance is selected, so getText reports the placeholder
   * rather than the instance name.
   */
  private String myText;

  @NotNull
  private static Collection<String> getInstancesList(@NotNull String executable, @NotNull ProgressIndicator progress)
    throws ExecutionException
  {
    // An empty executable yields an empty list without starting a process.
    if (StringUtil.isEmpty(executable)) return Collections.emptyList();
    CapturingProcessHandler handler = new CapturingProcessHandler(new GeneralCommandLine(executable, "info"));
    ProcessOutput output = handler.runProcessWithProgressIndicator(progress);
    // A nonzero exit code gives an empty list instead of an error; otherwise each stdout line is
    // taken as one instance name.
    return ContainerUtil.notNullize(output.getExitCode() != 0 ? null : output.getStdoutLines());
  }

  @NotNull
  private static LocalDbInstance getInstance(@NotNull String executable, @NotNull String instanceName, @NotNull ProgressIndicator progress)
    throws ExecutionException
  {
    CapturingProcessHandler handler = new CapturingProcessHandler(new GeneralCommandLine(executable, "info", instanceName));
    ProcessOutput output = handler.runProcessWithProgressIndicator(progress);
    // The pattern is searched anywhere in stdout; for a line containing
    // "np:\\.\pipe\X1\tsql\query", group 1 is "X1".
    Matcher matcher = PIPE_PATTERN.matcher(output.getStdout());
    boolean matched = matcher.find();
    // The running flag is simply whether a pipe was found, which is what the renderer uses to mark
    // an instance as stopped.
    return new LocalDbInstance(
      instanceName,
      matched ? matcher.group(1) : PLACEHOLDER,
      matched
    );
  }

  private static Collection<LocalDbInstance> getInstances(@NotNull String executable, @NotNull ProgressIndicator progress)
    throws ExecutionException
  {
    // The lambda cannot throw the checked exception, so a failure is kept in the Ref and its
    // element becomes null and is filtered out. The remaining names are still queried, and once
    // the list is built the last stored failure is rethrown and the list discarded.
    Ref<ExecutionException> ex = Ref.create();
    ArrayList<LocalDbInstance> instances = ContainerUtil.newArrayList(JBIterable.from(getInstancesList(executable, progress)).transform(input -> {
      try {
        return getInstance(executable, input, progress);
      }
      catch (ExecutionException e) {
        ex.set(e);
        return null;
      }
    }).filter(Condition.NOT_NULL));
    if (ex.get() != null) {
      throw ex.get();
    }
    return instances;
  }

  @Nullable
  public static String getPipeForInstance(@NotNull String instance,
                                          @NotNull String executable,
                                          @NotNull ProgressIndicator progress)
  {
    LocalDbInstance inst;
    try {
      // Finds the first instance with exactly this name; any process failure returns null, the
      // same result as an unknown name.
      inst = ContainerUtil.find(getInstances(executable, progress), byInstance(instance));
    }
    catch (ExecutionException e) {
      return null;
    }
    return inst == null ? null : inst.pipe;
  }

  public LocalDbParamEditor(@NotNull String label, @NotNull DataInterchange interchange) {
    super(new ComboBox(), interchange, TypesRegistry.ParamEditor.FieldSize.LARGE, label);
    interchange.addPersistentProperty(LOCAL_DB_INSTANCE);

    getEditorComponent().addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // Item events also fire on deselection; only the newly selected item is handled, though
        // fireChanged runs for any selected item.
        if (e.getStateChange() != ItemEvent.SELECTED) return;
        LocalDbInstance inst = ObjectUtils.tryCast(e.getItem(), LocalDbInstance.class);
        if (inst != null) {
          setText(PLACEHOLDER);
          // An empty instance name is stored as null.
          getInterchange().putProperty(LOCAL_DB_INSTANCE, StringUtil.nullize(inst.instance));
        }
        LocalDbParamEditor.this.fireChanged();
      }
    });

    getInterchange().addPropertyChangeListener(LOCAL_DB_INSTANCE, new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        // Keeps the combo in step with the property: a linear search by name, and
        // setSelectedItem(null) clears the selection when no item matches. A null value becomes
        // "", so it matches only an instance with an empty name.
        String newVal = StringUtil.notNullize((String)evt.getNewValue());
        ComboBox combo = getEditorComponent();
        LocalDbInstance found = null;
        for (int i = 0; i < combo.getItemCount() && found == null; i++) {
          LocalDbInstance item = ObjectUtils.tryCast(combo.getItemAt(i), LocalDbInstance.class);
          if (item != null && byInstance(newVal).value(item)) found = item;
        }
        combo.setSelectedItem(found);
      }
    }, this);

    // Each change of the executable path starts a new fetch of the instance list.
    getInterchange().addPropertyChangeListener(LOCAL_DB_EXECUTABLE, new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        updateInstances();
      }
    }, this);

    myText = PLACEHOLDER;

    getEditorComponent().setRenderer(new ColoredListCellRenderer<LocalDbInstance>() {
      {
        setIconTextGap(0);
        setIpad(JBUI.emptyInsets());
      }

      @Override
      protected void customizeCellRenderer(@NotNull JList list, LocalDbInstance value, int index, boolean selected, boolean hasFocus) {
        // The combo can hold a null selection, which renders as an empty cell.
        if (value == null) return;
        append(value.instance);
        if (!value.running) {
          append(" (stopped)", SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
      }
    });
    // showNotify runs each time the combo becomes visible, so the list is fetched again whenever
    // the editor is shown.
    new UiNotifyConnector(getEditorComponent(), new Activatable() {
      @Override
      public void showNotify() {
        updateInstances();
      }

      @Override
      public void hideNotify() {
      }
    });
  }

  private void updateInstances() {
    // The task is cancellable; its indicator is passed to every spawned process so cancelling
    // stops them.
    new Task.Backgroundable(getInterchange().getProject(), "Fetching LocalDB Instances", true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        try {
          Collection<LocalDbInstance> instances = getInstances(
            StringUtil.notNullize(getInterchange().getProperty(LOCAL_DB_EXECUTABLE)), indicator
          );
          // The combo model is changed only on the event dispatch thread, since run executes on a
          // background thread.
          GuiUtils.invokeLaterIfNeeded(
            () -> setInstances(instances), ModalityState.defaultModalityState()
          );
        }
        catch (ExecutionException e1) {
          // The error dialog is also moved to the UI thread.
          UIUtil.invokeLaterIfNeeded(() -> Messages.showErrorDialog(
            myProject, e1.getMessage(), "Failed to Update LocalDB Instances"
          ));
        }
      }
    }.queue();
  }

  @NotNull
  private static Condition<LocalDbInstance> byInstance(@Nullable String instance) {
    // Matches by instance name only; a null argument matches nothing because equals is called on
    // the item's non-null name.
    return value -> value.instance.equals(instance);
  }

  private void setInstances(@NotNull Collection<LocalDbInstance> instances) {
    // The new model replaces the old items entirely, and the selection is restored from the stored
    // property or cleared when that name is no longer listed.
    getEditorComponent().setModel(new DefaultComboBoxModel<>(ArrayUtil.toObjectArray(instances)));
    LocalDbInstance instance = ContainerUtil.find(instances, byInstance(getInterchange().getProperty(LOCAL_DB_INSTANCE)));
    getEditorComponent().setSelectedItem(instance);
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @Override
  public void setText(@NotNull String text) {
    myText = text;
  }

  @Override
  public void setActive(boolean active) {
    // Being active only changes the background colour.
    getEditorComponent().setBackground(getBackground(active));
  }

  /**
   * Text field editor for the executable path, with a file chooser and a refresh button that
   * reruns detection.
   */
  public static class LocalDbExecParamEditor extends ParamEditorBase<JBTextField> {
    public LocalDbExecParamEditor(@NotNull DataInterchange interchange) {
      super(
        new JBTextField(),
        interchange, TypesRegistry.ParamEditor.FieldSize.LARGE, "LocalDB executable:",
        new FMChooseAction(new FileChooserDescriptor(
          true, false, false, false, false, false
        ).withTitle("Select LocalDB Executable"))
      );
      addButton(new DumbAwareAction("Refresh", "Rediscover LoclaDB.exe location", AllIcons.Actions.Refresh) {
        @Override
        public void actionPerformed(AnActionEvent e) {
          updateLocalDBPath();
        }
      });
      // Focus loss and the document listener below decide when typed text is written to the
      // property.
      interchange.addPersistentProperty(LOCAL_DB_EXECUTABLE);
      getEditorComponent().addFocusListener(new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent e) {
          // Committing on focus loss stores an empty field as null.
          interchange.putProperty(LOCAL_DB_EXECUTABLE, StringUtil.nullize(getEditorComponent().getText()));
        }
      });
      getEditorComponent().getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(DocumentEvent e) {
          // While the user types, the property is left alone, so each keystroke does not trigger a
          // new instance fetch; text set without focus is committed at once.
          if (!getEditorComponent().isFocusOwner()) {
            interchange.putProperty(LOCAL_DB_EXECUTABLE, StringUtil.nullize(getEditorComponent().getText()));
          }
          LocalDbExecParamEditor.this.fireChanged();
        }
      });
      interchange.addPropertyChangeListener(LOCAL_DB_EXECUTABLE, new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          // Updating only on a difference stops a loop of setText, document event and putProperty.
          // A null value differs from "", so it clears the field.
          if (!getEditorComponent().getText().equals(evt.getNewValue())) {
            getEditorComponent().setText(StringUtil.notNullize((String)evt.getNewValue()));
          }
        }
      }, this);
      // Runs detection once at construction so a new data source gets a path when one is found.
      updateLocalDBPath();
    }

    void updateLocalDBPath() {
      String val = getInterchange().getProperty(LOCAL_DB_EXECUTABLE);
      boolean newVal = false;
      // Detection runs only when no path is stored; a found path is written as a new value.
      // Otherwise forceUpdateProperty is called for the current value.
      if (StringUtil.isEmpty(val)) {
        val = detectLocalDB();
        newVal = !StringUtil.isEmpty(val);
      }
      if (newVal) {
        getInterchange().putProperty(LOCAL_DB_EXECUTABLE, val);
      }
      else {
        getInterchange().forceUpdateProperty(LOCAL_DB_EXECUTABLE);
      }
    }

    @Nullable
    private static String detectLocalDB() {
      if (SystemInfo.isWindows) {
        String LOCAL_DB_ROOT = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server";
        // Each subkey under the SQL Server key is tried in the order the registry returns them;
        // the first whose Tools\ClientSetup Path holds SqlLocalDB.exe wins.
        for (String ver : WindowsRegistryUtil.readRegistryBranch(LOCAL_DB_ROOT)) {
          String path = WindowsRegistryUtil.readRegistryValue(LOCAL_DB_ROOT + "\\" + ver + "\\Tools\\ClientSetup", "Path");
          if (path == null) continue;
          File file = new File(path, "SqlLocalDB.exe");
          if (file.exists()) return file.getAbsolutePath();
        }
      }
      // On other systems, or when no subkey has the executable, no path is found.
      return null;
    }

    @NotNull
    @Override
    public String getText() {
      return getEditorComponent().getText();
    }

    @Override
    public void setText(@NotNull String text) {
      // An empty string is passed to the field as null.
      getEditorComponent().setText(StringUtil.nullize(text));
    }

    @Override
    public void setActive(boolean active) {
      getEditorComponent().setBackground(getBackground(active));
    }
  }

  /**
   * Value object for one listed instance; equals and hashCode cover all three fields. instance and
   * pipe are non-null as built by getInstance, which equals and hashCode rely on.
   */
  private static class LocalDbInstance {
    public final String instance;
    public final String pipe;
    public final boolean running;

    private LocalDbInstance(String instance, String pipe, boolean running) {
      this.instance = instance;
      this.pipe = pipe;
      this.running = running;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      LocalDbInstance instance1 = (LocalDbInstance)o;

      if (running != instance1.running) return false;
      if (!instance.equals(instance1.instance)) return false;
      if (!pipe.equals(instance1.pipe)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = instance.hashCode();
      result = 31 * result + pipe.hashCode();
      result = 31 * result + (running ? 1 : 0);
      return result;
    }
  }
}
