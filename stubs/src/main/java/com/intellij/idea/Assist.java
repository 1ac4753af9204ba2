// Stand-in for the host platform: the launcher's `doc`, `intentions` and `console` commands. `doc` asks the registered
// documentation provider of the file's language about the element at a place (as quick info and as the documentation
// popup); `intentions` lists the registered intention actions available at a place, and the quick fixes of the problems the
// registered inspections find there, and performs the one named; `console`
// passes each line of a text file, as a console prints it, through the filters of the registered console filter providers
// and prints the links they make; `highlight` prints the colours the language's syntax highlighter gives the tokens, then
// those the registered annotators give; `type` types characters at a place through the registered typed handlers (quotes
// also through the language's quote handler; Enter, written \n, and Backspace, written \b, through the Enter and
// Backspace handler delegates) and prints the text with the caret (<caret>); `smartenter` completes the statement at a
// place through the language's registered smart-enter processors.
package com.intellij.idea;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemDescriptorBase;
import com.intellij.codeInspection.QuickFix;
import com.intellij.execution.filters.ConsoleFilterProvider;
import com.intellij.execution.filters.Filter;
import com.intellij.lang.LanguageDocumentation;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Assist {
  private Assist() {
  }

  /** doc FILE LINE:COLUMN|OFFSET [LANGUAGE_ID] */
  static int doc(List<String> args, PrintStream out) throws Exception {
    if (args.size() < 2) {
      out.println("usage: doc FILE OFFSET|LINE:COLUMN [LANGUAGE_ID]");
      return 2;
    }
    PsiFile file = Refactor.parse(args.get(0), args.size() > 2 ? args.get(2) : null, out);
    if (file == null) return 1;
    List<DocumentationProvider> providers = LanguageDocumentation.INSTANCE.allForLanguage(file.getLanguage());
    if (providers.isEmpty()) {
      out.println("no documentation provider registered for " + file.getLanguage().getID());
      return 1;
    }
    int offset = Refactor.offset(file.getText(), args.get(1));
    PsiElement original = file.findElementAt(offset);
    if (original == null && offset > 0) original = file.findElementAt(offset - 1);
    // as the host does, a provider's own element at the place comes first, then what a reference there resolves to
    PsiElement target = null;
    Editor editor = new EditorImpl(PsiDocumentManager.getInstance(file.getProject()).getDocument(file), file.getProject());
    editor.getCaretModel().moveToOffset(offset);
    for (DocumentationProvider provider : providers) {
      if (target == null && provider instanceof com.intellij.lang.documentation.DocumentationProviderEx) {
        target = ((com.intellij.lang.documentation.DocumentationProviderEx)provider).getCustomDocumentationElement(editor, file, original);
      }
    }
    if (target == null) target = Refactor.target(file, args.get(1), new PrintStream(new java.io.ByteArrayOutputStream()));
    if (target == null) target = original;
    if (target == null) return 1;
    for (DocumentationProvider provider : providers) {
      String doc = provider.generateDoc(target, original);
      if (doc == null && provider != providers.get(providers.size() - 1)) continue;
      out.println("quick info: " + provider.getQuickNavigateInfo(target, original));
      out.println("documentation: " + doc);
      out.println("urls: " + provider.getUrlFor(target, original));
      return 0;
    }
    return 1;
  }

  /** intentions FILE LINE:COLUMN|OFFSET [LANGUAGE_ID] [--apply TEXT] [--pick ITEM] */
  static int intentions(List<String> args, PrintStream out) throws Exception {
    List<String> rest = new ArrayList<>(args);
    int apply = rest.indexOf("--apply");
    String toApply = apply >= 0 && apply + 1 < rest.size() ? rest.get(apply + 1) : null;
    if (apply >= 0) rest.subList(apply, Math.min(apply + 2, rest.size())).clear();
    // the button or item the user picks in the dialog or popup the applied intention shows
    int pick = rest.indexOf("--pick");
    com.intellij.openapi.ui.DialogBuilder.setAnswer(pick >= 0 && pick + 1 < rest.size() ? rest.get(pick + 1) : null);
    if (pick >= 0) rest.subList(pick, Math.min(pick + 2, rest.size())).clear();
    if (rest.size() < 2) {
      out.println("usage: intentions FILE OFFSET|LINE:COLUMN [LANGUAGE_ID] [--apply TEXT] [--pick ITEM]");
      return 2;
    }
    PsiFile file = Refactor.parse(rest.get(0), rest.size() > 2 ? rest.get(2) : null, out);
    if (file == null) return 1;
    Project project = file.getProject();
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    Editor editor = new EditorImpl(document, project);
    editor.getCaretModel().moveToOffset(Refactor.offset(file.getText(), rest.get(1)));
    List<IntentionAction> available = new ArrayList<>();
    for (Object o : ExtensionInstances.get("com.intellij.intentionAction")) {
      IntentionAction action = (IntentionAction)o;
      try {
        if (action.isAvailable(project, editor, file)) available.add(action);
      }
      catch (RuntimeException e) {
        out.println("intention " + action.getClass().getName() + " failed: " + com.intellij.openapi.components.impl.ComponentManagerImpl.rootMessage(e));
      }
    }
    out.println("intentions available: " + available.size());
    for (IntentionAction action : available) out.println("  " + action.getText());
    // as Alt+Enter shows them with the intentions: the quick fixes of the problems the registered inspections find at the
    // place, run on the fly as in the editor
    List<Map.Entry<LocalQuickFix, ProblemDescriptor>> fixes = new ArrayList<>();
    for (Map.Entry<ProblemDescriptor, String> problem : Open.inspect(project, file, file.getLanguage(), new ArrayList<>(), true)) {
      ProblemDescriptor p = problem.getKey();
      TextRange range = p instanceof ProblemDescriptorBase ? ((ProblemDescriptorBase)p).getTextRange() : p.getPsiElement().getTextRange();
      if (p.getFixes() == null || !range.containsOffset(editor.getCaretModel().getOffset())) continue;
      for (QuickFix<?> fix : p.getFixes()) {
        if (fix instanceof LocalQuickFix) fixes.add(new AbstractMap.SimpleEntry<>((LocalQuickFix)fix, p));
      }
    }
    if (!fixes.isEmpty()) out.println("quick fixes available: " + fixes.size());
    for (Map.Entry<LocalQuickFix, ProblemDescriptor> fix : fixes) out.println("  " + fix.getKey().getName());
    if (toApply == null) return 0;
    List<java.nio.file.Path> existing = filesOf(project);
    for (IntentionAction action : available) {
      if (!action.getText().equals(toApply)) continue;
      String before = document.getText();
      try {
        action.invoke(project, editor, file);
      }
      catch (RuntimeException e) {
        out.println("intention '" + toApply + "' failed: " + e);
        return 1;
      }
      // the live template it started ends with the gesture (as Enter ends it)
      com.intellij.codeInsight.template.impl.TemplateManagerImpl.finishTemplate(editor);
      // an intention edits the document or the tree: the one that changed is the new text
      String after = before.equals(document.getText()) ? file.getText() : document.getText();
      out.println("applied '" + toApply + "':");
      out.print(after);
      if (!after.endsWith("\n")) out.println();
      printOthers(file, existing, out);
      return 0;
    }
    for (Map.Entry<LocalQuickFix, ProblemDescriptor> fix : fixes) {
      if (!fix.getKey().getName().equals(toApply)) continue;
      String before = document.getText();
      // a fix that is an intention too runs as one, with the editor
      if (fix.getKey() instanceof IntentionAction) ((IntentionAction)fix.getKey()).invoke(project, editor, file);
      else fix.getKey().applyFix(project, fix.getValue());
      com.intellij.codeInsight.template.impl.TemplateManagerImpl.finishTemplate(editor);
      String after = before.equals(document.getText()) ? file.getText() : document.getText();
      out.println("applied '" + toApply + "':");
      out.print(after);
      if (!after.endsWith("\n")) out.println();
      printOthers(file, existing, out);
      return 0;
    }
    out.println("no intention '" + toApply + "' available here");
    return 1;
  }

  private static List<java.nio.file.Path> filesOf(@org.jetbrains.annotations.NotNull Project project) throws java.io.IOException {
    try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(new File(project.getBasePath()).toPath())) {
      return files.collect(java.util.stream.Collectors.toList());
    }
  }

  /**
   * The other files an applied intention changed or made, as their editors show them; the start writes no intention's
   * result, so the files it made are removed again.
   */
  private static void printOthers(PsiFile file, List<java.nio.file.Path> existing, PrintStream out) throws java.io.IOException {
    com.intellij.openapi.fileEditor.FileDocumentManager documents = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance();
    Set<VirtualFile> others = new LinkedHashSet<>();
    for (Document other : documents.getUnsavedDocuments()) others.add(documents.getFile(other));
    List<java.nio.file.Path> made = filesOf(file.getProject());
    made.removeAll(existing);
    for (java.nio.file.Path path : made) others.add(LocalFileSystem.getInstance().findFileByIoFile(path.toFile()));
    others.remove(file.getVirtualFile());
    for (VirtualFile other : others) {
      if (other == null || other.isDirectory()) continue;
      String text = documents.getDocument(other).getText();
      out.println("--- " + other.getName() + (made.contains(new File(other.getPath()).toPath()) ? " (new)" : ""));
      out.print(text);
      if (!text.endsWith("\n")) out.println();
    }
    for (int i = made.size() - 1; i >= 0; i--) Files.delete(made.get(i));
  }

  /** console FILE [PROJECT_DIR]: the file's lines as console output. */
  static int console(List<String> args, PrintStream out) throws Exception {
    File file = new File(args.get(0)).getAbsoluteFile();
    if (!file.isFile()) {
      out.println("no such file: " + file);
      return 1;
    }
    Project project = Main.openProject(args.size() > 1 ? new File(args.get(1)).getAbsolutePath() : Main.projectDirOf(file));
    List<Filter> filters = new ArrayList<>();
    for (Object o : ExtensionInstances.get("com.intellij.consoleFilterProvider")) {
      for (Filter filter : ((ConsoleFilterProvider)o).getDefaultFilters(project)) filters.add(filter);
    }
    int end = 0, lineNumber = 0, links = 0;
    for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("(?<=\n)")) {
      end += line.length();
      lineNumber++;
      for (Filter filter : filters) {
        Filter.Result result = filter.applyFilter(line, end);
        if (result == null) continue;
        int start = end - line.length();
        links++;
        out.println("  " + lineNumber + ": '" + line.substring(result.getHighlightStartOffset() - start, result.getHighlightEndOffset() - start)
                    + "' -> " + result.getHyperlinkInfo());
      }
    }
    out.println("links: " + links);
    return 0;
  }

  /** highlight FILE [LANGUAGE_ID]: each token the highlighter colours, with its attribute keys. */
  static int highlight(List<String> args, PrintStream out) throws Exception {
    PsiFile file = Refactor.parse(args.get(0), args.size() > 1 ? args.get(1) : null, out);
    if (file == null) return 1;
    com.intellij.openapi.fileTypes.SyntaxHighlighter highlighter =
      com.intellij.openapi.fileTypes.SyntaxHighlighterFactory.getSyntaxHighlighter(file.getLanguage(), file.getProject(), file.getVirtualFile());
    if (highlighter == null) {
      out.println("no syntax highlighter registered for language " + file.getLanguage().getID());
      return 1;
    }
    String text = file.getText();
    com.intellij.lexer.Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start(text);
    for (; lexer.getTokenType() != null; lexer.advance()) {
      List<String> keys = new ArrayList<>();
      for (com.intellij.openapi.editor.colors.TextAttributesKey key : highlighter.getTokenHighlights(lexer.getTokenType())) {
        if (key != null) keys.add(key.getExternalName());
      }
      if (keys.isEmpty()) continue;
      out.println("  " + Refactor.position(text, lexer.getTokenStart()) + " '" + text.substring(lexer.getTokenStart(), lexer.getTokenEnd())
                  + "' " + String.join(", ", keys));
    }
    // then the colours the registered annotators put over it (e.g. the tables and columns names resolve to)
    for (com.intellij.lang.annotation.Annotation a : Open.annotate(file, file.getLanguage())) {
      if (!(a.getTextAttributes() instanceof com.intellij.openapi.editor.colors.TextAttributesKey)) continue;
      out.println("  " + Refactor.position(text, a.getStartOffset()) + " '" + text.substring(a.getStartOffset(), a.getEndOffset()) + "' "
                  + ((com.intellij.openapi.editor.colors.TextAttributesKey)a.getTextAttributes()).getExternalName() + " (annotator)");
    }
    return 0;
  }

  /** type FILE LINE:COLUMN|OFFSET TEXT [LANGUAGE_ID]: as the host types each character: the typed handlers first, then the
   * character itself unless one of them took it, then the handlers again on the committed (re-parsed) file. */
  static int type(List<String> args, PrintStream out) throws Exception {
    if (args.size() < 3) {
      out.println("usage: type FILE OFFSET|LINE:COLUMN TEXT [LANGUAGE_ID]");
      return 2;
    }
    PsiFile file = Refactor.parse(args.get(0), args.size() > 3 ? args.get(3) : null, out);
    if (file == null) return 1;
    Project project = file.getProject();
    String text = file.getText();
    int caret = Refactor.offset(text, args.get(1));
    for (char c : args.get(2).replace("\\n", "\n").replace("\\b", "\b").toCharArray()) {
      Editor editor = editorOver(file = reparse(file, text), caret);
      if (c == '\n' || c == '\b') {
        editor = c == '\n' ? enter(file, editor) : backspace(file, editor);
        text = editor.getDocument().getText();
        caret = editor.getCaretModel().getOffset();
        continue;
      }
      // the handlers may ask for completion to pop up at the character first
      com.intellij.codeInsight.AutoPopupController popups = com.intellij.codeInsight.AutoPopupController.getInstance(project);
      int requests = popups.getRequestCount();
      for (Object o : ExtensionInstances.get("com.intellij.typedHandler")) {
        if (((com.intellij.codeInsight.editorActions.TypedHandlerDelegate)o).checkAutoPopup(c, project, editor, file)
            != com.intellij.codeInsight.editorActions.TypedHandlerDelegate.Result.CONTINUE) break;
      }
      if (popups.getRequestCount() > requests) out.println("completion pops up at " + Refactor.position(text, caret) + " for '" + c + "'");
      boolean typed = false;
      for (Object o : ExtensionInstances.get("com.intellij.typedHandler")) {
        com.intellij.codeInsight.editorActions.TypedHandlerDelegate.Result result =
          ((com.intellij.codeInsight.editorActions.TypedHandlerDelegate)o).beforeCharTyped(c, project, editor, file, file.getFileType());
        if (result == com.intellij.codeInsight.editorActions.TypedHandlerDelegate.Result.STOP) typed = true;
        if (result != com.intellij.codeInsight.editorActions.TypedHandlerDelegate.Result.CONTINUE) break;
      }
      if (!typed && quote(file, editor, c)) {
        text = editor.getDocument().getText();
        caret = editor.getCaretModel().getOffset();
        continue;
      }
      if (!typed && ")]}".indexOf(c) >= 0 && brace(file, editor, c)) {
        text = editor.getDocument().getText();
        caret = editor.getCaretModel().getOffset();
        continue;
      }
      if (!typed) {
        caret = editor.getCaretModel().getOffset();
        editor.getDocument().insertString(caret, String.valueOf(c));
        editor = editorOver(file = reparse(file, editor.getDocument().getText()), caret + 1);
        for (Object o : ExtensionInstances.get("com.intellij.typedHandler")) {
          if (((com.intellij.codeInsight.editorActions.TypedHandlerDelegate)o).charTyped(c, project, editor, file)
              != com.intellij.codeInsight.editorActions.TypedHandlerDelegate.Result.CONTINUE) break;
        }
        if ("([{".indexOf(c) >= 0) brace(file, editor, c);
      }
      text = editor.getDocument().getText();
      caret = editor.getCaretModel().getOffset();
    }
    out.print(text.substring(0, caret) + "<caret>" + text.substring(caret));
    if (!text.endsWith("\n")) out.println();
    return 0;
  }

  /** A quote as the host types it with the language's quote handler (lang.quoteHandler): over the closing quote of a
   * literal the caret just moves on; a quote that opens a literal left unclosed gets its closing quote. True when done. */
  private static boolean quote(PsiFile file, Editor editor, char c) {
    com.intellij.codeInsight.editorActions.QuoteHandler handler = com.intellij.codeInsight.editorActions.TypedHandler.getQuoteHandler(file, editor);
    if (handler == null || c != '\'' && c != '"' && c != '`') return false;
    int offset = editor.getCaretModel().getOffset();
    com.intellij.openapi.editor.Document document = editor.getDocument();
    if (offset < document.getTextLength() && document.getCharsSequence().charAt(offset) == c
        && handler.isClosingQuote(highlighter(file, document).createIterator(offset), offset)) {
      editor.getCaretModel().moveToOffset(offset + 1);
      return true;
    }
    document.insertString(offset, String.valueOf(c));
    editor.getCaretModel().moveToOffset(offset + 1);
    com.intellij.openapi.editor.highlighter.HighlighterIterator iterator = highlighter(file, document).createIterator(offset);
    if (handler.isOpeningQuote(iterator, offset) && handler.hasNonClosedLiteral(editor, iterator, offset)) {
      document.insertString(offset + 1, String.valueOf(c));
    }
    return true;
  }

  /** A brace as the host types it with the language's brace matcher (lang.braceMatcher, a paired one taken through
   * the adapter): over the closing brace at the caret the caret just moves on (true: typed); an opening brace just typed
   * (before the caret) gets its closing one where the matcher allows it before the token that follows. */
  private static boolean brace(PsiFile file, Editor editor, char c) {
    Object registered = new com.intellij.lang.LanguageExtension<>("com.intellij.lang.braceMatcher").forLanguage(file.getLanguage());
    com.intellij.codeInsight.highlighting.PairedBraceMatcherAdapter matcher = registered instanceof com.intellij.lang.PairedBraceMatcher
      ? new com.intellij.codeInsight.highlighting.PairedBraceMatcherAdapter((com.intellij.lang.PairedBraceMatcher)registered, file.getLanguage())
      : (com.intellij.codeInsight.highlighting.PairedBraceMatcherAdapter)registered;
    int kind = "([{)]}".indexOf(c);
    if (matcher == null || kind < 0) return false;
    int offset = editor.getCaretModel().getOffset();
    com.intellij.openapi.editor.Document document = editor.getDocument();
    if (kind >= 3) {
      return offset < document.getTextLength() && document.getCharsSequence().charAt(offset) == c
             && matcher.isRBraceToken(highlighter(file, document).createIterator(offset), document.getCharsSequence(), file.getFileType())
             && com.intellij.codeInsight.editorActions.TypedHandler.handleRParen(editor, file.getFileType(), c);
    }
    if (offset == 0 || document.getCharsSequence().charAt(offset - 1) != c) return false;
    com.intellij.openapi.editor.highlighter.HighlighterIterator iterator = highlighter(file, document).createIterator(offset - 1);
    com.intellij.psi.tree.IElementType type = iterator.getTokenType();
    if (!matcher.isLBraceToken(iterator, document.getCharsSequence(), file.getFileType())) return false;
    iterator.advance();
    if (matcher.isPairedBracesAllowedBeforeType(type, iterator.atEnd() ? null : iterator.getTokenType())) {
      document.insertString(offset, String.valueOf(")]}".charAt(kind)));
    }
    return false;
  }

  private static com.intellij.openapi.editor.ex.util.LexerEditorHighlighter highlighter(PsiFile file, com.intellij.openapi.editor.Document document) {
    com.intellij.openapi.editor.ex.util.LexerEditorHighlighter highlighter = new com.intellij.openapi.editor.ex.util.LexerEditorHighlighter(
      com.intellij.openapi.fileTypes.SyntaxHighlighterFactory.getSyntaxHighlighter(file.getLanguage(), file.getProject(), file.getVirtualFile()), null);
    highlighter.setText(document.getCharsSequence());
    return highlighter;
  }

  /** Enter: the handler delegates may do it themselves, else a line break goes in; then they see the committed file. */
  private static Editor enter(PsiFile file, Editor editor) {
    com.intellij.openapi.editor.actionSystem.EditorActionHandler lineBreak = new com.intellij.openapi.editor.actionSystem.EditorActionHandler() {
      @Override
      protected void doExecute(@org.jetbrains.annotations.NotNull Editor e, com.intellij.openapi.actionSystem.DataContext dataContext) {
        int offset = e.getCaretModel().getOffset();
        e.getDocument().insertString(offset, "\n");
        e.getCaretModel().moveToOffset(offset + 1);
      }
    };
    // the editor's data context, as the host hands it to the Enter action's handlers
    com.intellij.openapi.actionSystem.DataContext dataContext = Editing.dataContext(file.getProject(), editor, file);
    com.intellij.openapi.util.Ref<Integer> caretOffset = com.intellij.openapi.util.Ref.create(editor.getCaretModel().getOffset());
    com.intellij.openapi.util.Ref<Integer> caretAdvance = com.intellij.openapi.util.Ref.create(0);
    for (Object o : ExtensionInstances.get("com.intellij.enterHandlerDelegate")) {
      com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate.Result result =
        ((com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate)o).preprocessEnter(
          file, editor, caretOffset, caretAdvance, dataContext, lineBreak);
      if (result == com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate.Result.Stop) return editor;
      if (result != com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate.Result.Continue) break;
    }
    editor.getCaretModel().moveToOffset(caretOffset.get());
    lineBreak.execute(editor, dataContext);
    Editor committed = editorOver(reparse(file, editor.getDocument().getText()), editor.getCaretModel().getOffset() + caretAdvance.get());
    PsiFile newFile = PsiDocumentManager.getInstance(file.getProject()).getPsiFile(committed.getDocument());
    for (Object o : ExtensionInstances.get("com.intellij.enterHandlerDelegate")) {
      if (((com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate)o).postProcessEnter(
        newFile, committed, Editing.dataContext(newFile.getProject(), committed, newFile))
          != com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate.Result.Continue) break;
    }
    return committed;
  }

  /** Backspace: the handler delegates see the character before it goes and after, on the committed file. */
  private static Editor backspace(PsiFile file, Editor editor) {
    int offset = editor.getCaretModel().getOffset();
    if (offset == 0) return editor;
    char c = editor.getDocument().getCharsSequence().charAt(offset - 1);
    for (Object o : ExtensionInstances.get("com.intellij.backspaceHandlerDelegate")) {
      ((com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate)o).beforeCharDeleted(c, file, editor);
    }
    editor.getDocument().deleteString(offset - 1, offset);
    Editor committed = editorOver(reparse(file, editor.getDocument().getText()), offset - 1);
    PsiFile newFile = PsiDocumentManager.getInstance(file.getProject()).getPsiFile(committed.getDocument());
    for (Object o : ExtensionInstances.get("com.intellij.backspaceHandlerDelegate")) {
      if (((com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate)o).charDeleted(c, newFile, committed)) break;
    }
    return committed;
  }

  private static PsiFile reparse(PsiFile file, String text) {
    return com.intellij.psi.PsiFileFactory.getInstance(file.getProject()).createFileFromText(file.getName(), file.getLanguage(), text);
  }

  private static Editor editorOver(PsiFile file, int caret) {
    Editor editor = new EditorImpl(PsiDocumentManager.getInstance(file.getProject()).getDocument(file), file.getProject());
    editor.getCaretModel().moveToOffset(caret);
    return editor;
  }

  /** smartenter FILE LINE:COLUMN|OFFSET [LANGUAGE_ID]: Complete Current Statement. */
  static int smartEnter(List<String> args, PrintStream out) throws Exception {
    if (args.size() < 2) {
      out.println("usage: smartenter FILE OFFSET|LINE:COLUMN [LANGUAGE_ID]");
      return 2;
    }
    PsiFile file = Refactor.parse(args.get(0), args.size() > 2 ? args.get(2) : null, out);
    if (file == null) return 1;
    Editor editor = editorOver(file, Refactor.offset(file.getText(), args.get(1)));
    String before = editor.getDocument().getText();
    boolean done = false;
    for (com.intellij.codeInsight.editorActions.smartEnter.SmartEnterProcessor processor :
      new com.intellij.lang.LanguageExtension<com.intellij.codeInsight.editorActions.smartEnter.SmartEnterProcessor>(
        "com.intellij.lang.smartEnterProcessor").allForLanguage(file.getLanguage())) {
      if (done = processor.process(file.getProject(), editor, file)) break;
    }
    String text = before.equals(editor.getDocument().getText()) ? file.getText() : editor.getDocument().getText();
    int caret = Math.min(editor.getCaretModel().getOffset(), text.length());
    out.println(done ? "statement completed:" : "nothing to complete:");
    out.print(text.substring(0, caret) + "<caret>" + text.substring(caret));
    if (!text.endsWith("\n")) out.println();
    return 0;
  }
}
