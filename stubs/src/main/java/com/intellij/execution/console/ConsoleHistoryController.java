// Stand-in for the host platform: ConsoleHistoryController, the content file and the input history of a console.
package com.intellij.execution.console;

import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps each console's input history in an in-memory list, found per console through a weak map
 * only after install, so nothing is loaded from or saved to disk as the platform does.
 */
public class ConsoleHistoryController {
  private static final Map<LanguageConsoleView, ConsoleHistoryController> ourControllers = Collections.synchronizedMap(new WeakHashMap<>());
  private final ConsoleRootType myRootType;
  private final String myId;
  private final LanguageConsoleView myConsole;
  private final List<String> myHistory = new ArrayList<>();
  private boolean myMultiline;

  public ConsoleHistoryController(ConsoleRootType rootType, String id, LanguageConsoleView console) {
    myRootType = rootType;
    myId = id;
    myConsole = console;
  }

  /** A history kept under the console's id and the path of what it is persisted with (the stand-in keeps it in memory). */
  public ConsoleHistoryController(String id, String persistenceId, LanguageConsoleView console) {
    this((ConsoleRootType)null, id, console);
  }

  public ConsoleHistoryController setMultiline(boolean multiline) {
    myMultiline = multiline;
    return this;
  }

  public boolean isMultiline() { return myMultiline; }

  public void install() { ourControllers.put(myConsole, this); }

  public static ConsoleHistoryController getController(LanguageConsoleView console) { return ourControllers.get(console); }

  public static void addToHistory(LanguageConsoleView console, String text) {
    ConsoleHistoryController controller = getController(console);
    if (controller != null) controller.addToHistory(text);
  }

  public synchronized void addToHistory(String text) {
    if (text == null || text.isEmpty()) return;
    // A repeated entry is moved to the end rather than stored twice.
    myHistory.remove(text);
    myHistory.add(text);
  }

  public synchronized List<String> getHistory() { return new ArrayList<>(myHistory); }

  /** Puts a history entry into the console editor; returns the offset the text starts at. */
  protected int insertTextMultiline(String text, Editor editor, Document document) {
    document.replaceString(0, document.getTextLength(), text);
    return 0;
  }

  /** The action that lists the history (here: puts the last entry back into the editor). */
  public AnAction getBrowseHistory() {
    return new AnAction("Browse History") {
      @Override
      public void actionPerformed(AnActionEvent e) {
        List<String> history = getHistory();
        Editor editor = e.getData(com.intellij.openapi.actionSystem.CommonDataKeys.EDITOR);
        if (history.isEmpty() || editor == null) return;
        insertTextMultiline(history.get(history.size() - 1), editor, editor.getDocument());
      }
    };
  }

  /** The console's content file: <scratches>/<root id>/<content path name>.<extension>. */
  public static VirtualFile getContentFile(ConsoleRootType rootType, String id, ScratchFileService.Option option) {
    String base = ScratchFileService.getInstance().getRootPath(rootType) + "/" + rootType.getContentPathName(id);
    String ext = "." + rootType.getDefaultFileExtension();
    File file = new File(base + ext);
    try {
      switch (option) {
        case existing_only:
          if (!file.isFile()) return null;
          break;
        case create_if_missing:
          if (!file.isFile()) create(file);
          break;
        case create_new_always:
          for (int i = 1; file.exists(); i++) file = new File(base + "_" + i + ext);
          create(file);
          break;
      }
    }
    catch (IOException e) {
      return null;
    }
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  private static void create(File file) throws IOException {
    File dir = file.getParentFile();
    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
    if (!file.createNewFile() && !file.isFile()) throw new IOException("Cannot create " + file);
  }
}
