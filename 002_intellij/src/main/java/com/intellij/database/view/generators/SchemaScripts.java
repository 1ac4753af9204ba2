/*
 * Runs user script files from the database plugin's "schema" extension resource directory against
 * the objects selected in the database view. runScript builds a script engine for the file, binds
 * the project, the selection and helper objects for the clipboard, logging and files, then
 * evaluates the script in a cancellable background task. The nested classes adapt IDE services to
 * those bindings: clipboard text, writes to the engine's output and error streams, and file
 * choosers that pass the chosen java.io.File to a callback and then refresh the virtual file
 * system.
 */
package com.intellij.database.view.generators;

import com.intellij.database.DatabasePluginId;
import com.intellij.database.extensions.ExtensionScriptsUtil;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseView;
import com.intellij.ide.extensionResources.ExtensionsRootType;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.GuiUtils;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.TextTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.ide.script.IdeScriptEngine;

public class SchemaScripts {
  private static final String SCRIPT_DIR = "schema";

  private SchemaScripts() {
  }

  @NotNull
  public static List<VirtualFile> getScriptFiles() {
    // Lookup only, without creating the directory: a missing directory or an IOException both give
    // an empty list, and only entries passing the regular-file filter are returned.
    try {
      VirtualFile directory = getScriptsDirectoryImpl(false);
      VirtualFile[] files = directory == null ? VirtualFile.EMPTY_ARRAY : directory.getChildren();
      return ContainerUtil.filter(files, ExtensionsRootType.regularFileFilter());
    }
    catch (IOException e) {
      return ContainerUtil.emptyList();
    }
  }

  @Nullable
  public static VirtualFile getScriptsDirectory() {
    // Unlike getScriptFiles this creates the directory when missing; an IOException yields null.
    try {
      return getScriptsDirectoryImpl(true);
    }
    catch (IOException e) {
      return null;
    }
  }

  @Nullable
  private static VirtualFile getScriptsDirectoryImpl(boolean create) throws IOException {
    return ExtensionsRootType.getInstance().findResourceDirectory(DatabasePluginId.get(), SCRIPT_DIR, create);
  }

  public static boolean areAvailableIn(@NotNull DataContext context) {
    // True as soon as any element is selected, whatever its kind, since getSelection does not
    // filter.
    return !getSelection(context).isEmpty();
  }

  public static void runScript(@NotNull DataContext context, @NotNull VirtualFile scriptFile) {
    Project project = CommonDataKeys.PROJECT.getData(context);
    // Only DasObject elements reach the script, even though any selection enables the action.
    JBIterable<DasObject> selection = getSelection(context).filter(DasObject.class);

    IdeScriptEngine engine = prepareEngine(project, scriptFile, selection);
    // No engine for the file's type means nothing runs; bindings are set inside prepareEngine
    // before the script is evaluated.
    if (engine == null) return;
    ExtensionScriptsUtil.prepareScript(scriptFile);

    Task.Backgroundable task = new Task.Backgroundable(project, "Running '" + scriptFile.getName() + "'", true) {
      @Override
      public boolean shouldStartInBackground() {
        return true;
      }

      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Skips the run if the project was disposed or any selected element turned invalid between
        // scheduling and execution. Since && binds tighter than ||, a null project alone does not
        // stop it.
        if (project != null && project.isDisposed() || selection.find(o -> !((DbElement)o).isValid()) != null) return;
        try {
          // The script text is read here in the task, so edits made up to the moment it runs are
          // picked up.
          String script = ExtensionScriptsUtil.loadScript(project, scriptFile);
          ExtensionScriptsUtil.evalScript(project, engine, script);
        }
        catch (Exception e) {
        }
      }
    };
    ProgressManager.getInstance().run(task);
  }

  @Nullable
  private static IdeScriptEngine prepareEngine(@Nullable Project project,
                                               @NotNull VirtualFile scriptFile,
                                               @NotNull JBIterable<DasObject> selection) {
    IdeScriptEngine engine = ExtensionScriptsUtil.getEngineFor(project, scriptFile);
    if (engine != null) {
      ExtensionScriptsUtil.setBindings(engine)
        .bind(SchemaScriptBindings.PROJECT, project)
        .bind(SchemaScriptBindings.SELECTION, selection)
        .bind(SchemaScriptBindings.CLIPBOARD, new ClipboardImpl())
        .bind(SchemaScriptBindings.LOG, new LoggerImpl(engine))
        .bind(SchemaScriptBindings.FILES, new FilesImpl(project));
    }
    return engine;
  }

  @NotNull
  private static JBIterable<DbElement> getSelection(@NotNull DataContext context) {
    // The always-true condition keeps every selected element.
    return DatabaseView.getSelectedElements(context, Conditions.alwaysTrue());
  }

  private static class ClipboardImpl implements Clipboard {
    @NotNull
    @Override
    public String get() {
      try {
      Transferable contents = CopyPasteManager.getInstance().getContents();
      // Clipboard binding for scripts: an empty clipboard or non-text contents both read as the
      // empty string.
      return contents == null ? "" : (String)contents.getTransferData(DataFlavor.stringFlavor);
      }
      catch (UnsupportedFlavorException | IOException e) {
        return "";
      }
    }

    @Override
    public void set(@Nullable String data) {
      // A null argument becomes the empty string.
      CopyPasteManager.getInstance().setContents(new TextTransferable(StringUtil.notNullize(data)));
    }
  }

  /**
   * Log binding that writes into the engine's own stdout and stderr; IOExceptions are dropped so
   * logging calls never throw back into the script.
   */
  private static class LoggerImpl implements Logger {
    private final IdeScriptEngine myEngine;

    private LoggerImpl(@NotNull IdeScriptEngine engine) {
      myEngine = engine;
    }

    @Override
    public void print(@NotNull String message) {
      try {
        myEngine.getStdOut().append(message);
      }
      catch (IOException ignore) {
      }
    }

    @Override
    public void error(@NotNull String message) {
      error(message, null);
    }

    @Override
    public void error(@NotNull String message, @Nullable Throwable th) {
      try {
        Writer err = myEngine.getStdErr();
        // Message, then a newline, then the stack trace text when a throwable is given.
        err.append(message).append("\n");
        if (th != null) {
          err.append(ExceptionUtil.getThrowableText(th));
        }
      }
      catch (IOException ignore) {
      }
    }
  }

  private static class FilesImpl implements Files {
    private final Project myProject;

    private FilesImpl(@Nullable Project project) {
      myProject = project;
    }

    @Override
    public void chooseFileAndSave(@NotNull String title, @NotNull String description, @NotNull com.intellij.util.Consumer<File> saveAction) {
      // The empty extension array puts no restriction on the chosen file type.
      FileSaverDescriptor descriptor = new FileSaverDescriptor(title, description, new String[0]);
      chooseFileAndSaveImpl(descriptor, saveAction);
    }

    @Override
    public void chooseDirectoryAndSave(@NotNull String title, @NotNull String description, @NotNull com.intellij.util.Consumer<File> saveAction) {
      FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor().withTitle(title).withDescription(description);
      chooseFileAndSaveImpl(descriptor, saveAction);
    }

    @Override
    public void refresh(@NotNull File file) {
      VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);
      // Synchronous, non-recursive refresh so the IDE sees files a script wrote outside the VFS.
      VfsUtil.markDirtyAndRefresh(false, false, true, virtualFile);
    }

    /**
     * The chooser callback stores its result in a Ref; runOrInvokeAndWait runs it on the UI thread
     * and waits, so the Ref is filled when it returns. Cancelling leaves it null and saveAction is
     * never called; after saving, the file is refreshed, and any throwable, including one from
     * saveAction, is rethrown unchecked.
     */
    private void chooseFileAndSaveImpl(@NotNull FileChooserDescriptor descriptor, @NotNull com.intellij.util.Consumer<File> saveAction) {
      Ref<VirtualFile> file = Ref.create();
      Runnable runnable = () -> FileChooserFactory.getInstance().createPathChooser(descriptor, myProject, null)
        .choose(null, files -> file.set(ContainerUtil.getFirstItem(files)));
      try {
        GuiUtils.runOrInvokeAndWait(runnable);
        if (file.isNull()) return;
        File ioFile = VfsUtilCore.virtualToIoFile(file.get());
        saveAction.consume(ioFile);
        refresh(ioFile);
      }
      catch (Throwable e) {
        ExceptionUtil.rethrowAllAsUnchecked(e);
      }
    }
  }
}
