/*
 * Helpers that run a user script file inside the IDE: find a script engine by file extension, bind
 * named values into it, load the file text and evaluate it. The methods fit together as
 * getEngineFor, then setBindings(...).bind(...) chains, then prepareScript on the dispatch thread,
 * loadScript and evalScript. Each failure path posts an error notification through showError, and
 * loading and evaluation still rethrow so the caller decides what happens next.
 */
package com.intellij.database.extensions;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.DatabasePluginId;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.ide.script.IdeScriptEngine;
import org.jetbrains.ide.script.IdeScriptEngineManager;
import org.jetbrains.ide.script.IdeScriptException;

public class ExtensionScriptsUtil {
  private ExtensionScriptsUtil() {
  }

  @Nullable
  public static IdeScriptEngine getEngineFor(@Nullable Project project, @NotNull VirtualFile file) {
    // A file with no extension gives an empty string, so neither the lookup nor the error title
    // receives null.
    String scriptExtension = StringUtil.notNullize(file.getExtension());
    // The engine is looked up through the database plugin's class loader; notNull fails fast if
    // that plugin descriptor cannot be resolved.
    IdeaPluginDescriptor descriptor = ObjectUtils.notNull(PluginManager.getPlugin(DatabasePluginId.get()));
    final IdeScriptEngine engine = IdeScriptEngineManager.getInstance()
      .getEngineForFileExtension(scriptExtension, descriptor.getPluginClassLoader());
    // The null engine is still returned after the notification, so callers must check for null
    // themselves.
    if (engine == null) {
      String title = "No script engine found for file extension '" + scriptExtension + "'";
      String content = "Please, make sure your script engine jar(s) and language runtime are in the IDE classpath.";
      showError(project, title, content);
    }
    return engine;
  }

  /**
   * Fluent helper from setBindings; each bind call sets one engine binding and returns the same
   * Binder so calls can be chained.
   */
  public static class Binder {
    private final IdeScriptEngine myEngine;

    Binder(@NotNull IdeScriptEngine engine) {
      myEngine = engine;
    }

    public @NotNull <T> Binder bind(@NotNull Binding<T> what, @Nullable T to) {
      // The name comes from the Binding key, whose type parameter ties the value type to the key
      // at compile time; a null value is passed through as is.
      myEngine.setBinding(what.name, to);
      return this;
    }
  }

  public static @NotNull Binder setBindings(final @NotNull IdeScriptEngine engine) {
    return new Binder(engine);
  }

  public static void prepareScript(@NotNull final VirtualFile script) {
    // Saving all documents writes unsaved editor edits to the files, so a later loadScript reads
    // the current text; the assertion fails if this runs off the event dispatch thread.
    ApplicationManager.getApplication().assertIsDispatchThread();
    FileDocumentManager.getInstance().saveAllDocuments();
  }

  public static @NotNull String loadScript(@Nullable final Project project, @NotNull final VirtualFile script) throws IOException {
    String s;
    try {
      s = VfsUtilCore.loadText(script);
    }
    catch (IOException e) {
      // The user sees the full exception text, yet the IOException is rethrown so callers still
      // observe the failure.
      showError(project, "Failed to load script: " + script.getPath(), ExceptionUtil.getThrowableText(e));
      throw e;
    }
    return s;
  }

  public static void evalScript(@Nullable final Project project,
                                @NotNull final IdeScriptEngine engine,
                                @NotNull final String script) throws IdeScriptException {

    try {
      engine.eval(script);
    }
    catch (IdeScriptException e) {
      // Cancellation is rethrown without a notification, since it stops the script rather than
      // reporting a script error.
      if (e.getCause() instanceof ProcessCanceledException) {
        throw e;
      }
      // Other failures show the root cause instead of the wrapping IdeScriptException, then
      // rethrow the original.
      showScriptExecutionError(project, ExceptionUtil.getRootCause(e));
      throw e;
    }
  }

  public static void showScriptExecutionError(@Nullable Project project, @NotNull final Throwable error) {
    showError(project, "Script execution error", ExceptionUtil.getThrowableText(error, "com.intellij."));
  }

  public static void showError(@Nullable Project project, @NotNull String title, @NotNull String content) {
    // Errors are posted to the database view group with ERROR type and shown for the given
    // project, which may be null.
    Notification dump = DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(title, content, NotificationType.ERROR, null);
    dump.notify(project);
  }
}
