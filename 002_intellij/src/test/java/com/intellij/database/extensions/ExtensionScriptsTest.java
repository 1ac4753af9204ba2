/*
 * Exercises a helper that picks a script engine by file extension, loads a script, binds values
 * into an engine and evaluates the script, with each failure posted as a notification read back
 * from the log. A temp file with an extension no engine claims drives the missing-engine error. A
 * recording engine then acts as a language: its eval looks up the trimmed script text as a binding
 * name, so a script naming a bound variable returns that value and any other script throws.
 */
package com.intellij.database.extensions;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.ide.script.IdeScriptEngine;
import org.jetbrains.ide.script.IdeScriptException;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * User extension scripts: the engine is picked by the file extension, values are bound by name,
 * failures are reported in the Database notification group.
 */
public class ExtensionScriptsTest {
  /**
   * Typed key whose name, GREETING, is also the whole text of the temp script, so evaluating that
   * script reads back the value bound under it.
   */
  private static final Binding<String> GREETING = new Binding<>("GREETING");

  /** An engine that fails on any script naming an unbound variable. */
  private static final class RecordingEngine implements IdeScriptEngine {
    final Map<String, Object> bindings = new HashMap<>();

    @Nullable
    @Override
    public Object getBinding(@NotNull String name) {
      return bindings.get(name);
    }

    @Override
    public void setBinding(@NotNull String name, @Nullable Object value) {
      bindings.put(name, value);
    }

    @Override
    public Object eval(@NotNull String script) throws IdeScriptException {
      // The trimmed script is used as a variable name. The wrapped exception's message, such as
      // unbound MISSING, is what the test later finds in the notification content.
      if (!bindings.containsKey(script.trim())) throw new IdeScriptException(new IllegalStateException("unbound " + script.trim()));
      return bindings.get(script.trim());
    }

    @NotNull
    @Override
    public String getLanguage() {
      return "test";
    }
  }

  private static Notification lastNotification() {
    List<Notification> log = Notifications.Bus.getLog();
    // Returns the newest entry, so call it right after the step expected to notify. On an empty
    // log, get(-1) throws IndexOutOfBoundsException.
    return log.get(log.size() - 1);
  }

  @Test
  public void scriptIsLoadedBoundAndRun() throws Exception {
    // The suffix is chosen so no engine matches it; the error title quotes it without the dot.
    File file = File.createTempFile("extract", ".nosuchlang");
    file.deleteOnExit();
    Files.writeString(file.toPath(), "GREETING\n");
    VirtualFile script = LocalFileSystem.getInstance().findFileByIoFile(file);

    assertNull("no engine for the extension", ExtensionScriptsUtil.getEngineFor(null, script));
    assertEquals("No script engine found for file extension 'nosuchlang'", lastNotification().getTitle());
    assertEquals(NotificationType.ERROR, lastNotification().getType());
    assertEquals("Database view", lastNotification().getGroupId());

    RecordingEngine engine = new RecordingEngine();
    // bind stores the value under the key's name in the engine, which the later getBinding check
    // confirms.
    ExtensionScriptsUtil.setBindings(engine).bind(GREETING, "hello");
    String text = ExtensionScriptsUtil.loadScript(null, script);
    // The loaded text is GREETING plus a newline; the engine trims it, so the lookup succeeds.
    ExtensionScriptsUtil.evalScript(null, engine, text);
    assertEquals("hello", engine.getBinding("GREETING"));

    try {
      // No binding named MISSING exists, so eval throws. The helper posts a notification and
      // passes the exception on, and the catch checks both.
      ExtensionScriptsUtil.evalScript(null, engine, "MISSING");
      fail();
    }
    catch (IdeScriptException e) {
      assertEquals("Script execution error", lastNotification().getTitle());
      assertTrue(lastNotification().getContent(), lastNotification().getContent().contains("unbound MISSING"));
    }
  }
}
