// Stand-in for the host platform: the launcher's editor commands, each doing the host's part of calling what a
// language registered and printing its result: `structure` (the structure view tree), `fold` (the folding regions),
// `types` (the types of the expressions at a place), `params` (the parameter info at a place), `refactor` (Introduce
// Variable through the language's refactoring support, Inline through the registered inline handlers) and `action` at a
// place (a registered action run with an editor on the file).
package com.intellij.idea;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

final class Editing {
  static final LanguageExtension<PsiStructureViewFactory> STRUCTURE = new LanguageExtension<>("com.intellij.lang.psiStructureViewFactory");
  static final LanguageExtension<FoldingBuilder> FOLDING = new LanguageExtension<>("com.intellij.lang.foldingBuilder");
  static final LanguageExtension<ParameterInfoHandler> PARAMETER_INFO = new LanguageExtension<>("com.intellij.codeInsight.parameterInfo");

  private Editing() {
  }

  /** structure FILE [LANGUAGE_ID] */
  static int structure(List<String> args, PrintStream out) throws Exception {
    if (args.isEmpty()) return usage(out, "structure FILE [LANGUAGE_ID]");
    PsiFile file = Refactor.parse(args.get(0), args.size() > 1 ? args.get(1) : null, out);
    if (file == null) return 1;
    PsiStructureViewFactory factory = STRUCTURE.forLanguage(file.getLanguage());
    StructureViewBuilder builder = factory == null ? null : factory.getStructureViewBuilder(file);
    if (builder == null) {
      out.println("no structure view for " + file.getLanguage().getID());
      return 1;
    }
    // The view model is built with no editor, where the host passes the file's editor, so a
    // builder that reads the editor gets null here.
    printTree(builder instanceof TreeBasedStructureViewBuilder ? ((TreeBasedStructureViewBuilder)builder).createStructureViewModel(null).getRoot()
              : builder.createStructureView(null, file.getProject()).getTreeModel().getRoot(), "", out);
    return 0;
  }

  private static void printTree(TreeElement element, String indent, PrintStream out) {
    ItemPresentation presentation = element.getPresentation();
    String location = presentation.getLocationString();
    out.println(indent + presentation.getPresentableText() + (location == null || location.isEmpty() ? "" : "  (" + location + ")"));
    for (TreeElement child : element.getChildren()) printTree(child, indent + "  ", out);
  }

  /** todo FILE [LANGUAGE_ID]: the TODO items of the file, as the host's TODO index finds them: the default patterns
   * (TODO, FIXME) searched in the comment tokens the registered index pattern builder names, lexed with its lexer. */
  static int todo(List<String> args, PrintStream out) throws Exception {
    if (args.isEmpty()) return usage(out, "todo FILE [LANGUAGE_ID]");
    PsiFile file = Refactor.parse(args.get(0), args.size() > 1 ? args.get(1) : null, out);
    if (file == null) return 1;
    String text = file.getText();
    java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("\\b(todo|fixme)\\b.*", java.util.regex.Pattern.CASE_INSENSITIVE);
    for (Object o : com.intellij.openapi.extensions.impl.ExtensionInstances.get("com.intellij.indexPatternBuilder")) {
      com.intellij.psi.impl.search.IndexPatternBuilder builder = (com.intellij.psi.impl.search.IndexPatternBuilder)o;
      com.intellij.lexer.Lexer lexer = builder.getIndexingLexer(file);
      com.intellij.psi.tree.TokenSet comments = builder.getCommentTokenSet(file);
      if (lexer == null || comments == null) continue;
      for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
        if (!comments.contains(lexer.getTokenType())) continue;
        int start = lexer.getTokenStart() + builder.getCommentStartDelta(lexer.getTokenType());
        int end = lexer.getTokenEnd() - builder.getCommentEndDelta(lexer.getTokenType());
        java.util.regex.Matcher matcher = pattern.matcher(text).region(start, Math.max(start, end));
        while (matcher.find()) {
          out.println(Refactor.position(text, matcher.start()) + " " + matcher.group());
        }
      }
      return 0;
    }
    out.println("no index pattern builder for " + file.getLanguage().getID());
    return 1;
  }

  /** spellcheck FILE [LANGUAGE_ID]: the words the spellchecker checks, as the host's spellchecking inspection takes them:
   * every element of the tree tokenized by the language's registered strategy (spellchecker.support), each token split
   * into words by its splitter. There is no dictionary here: the words are listed, not judged. */
  static int spellcheck(List<String> args, PrintStream out) throws Exception {
    if (args.isEmpty()) return usage(out, "spellcheck FILE [LANGUAGE_ID]");
    PsiFile file = Refactor.parse(args.get(0), args.size() > 1 ? args.get(1) : null, out);
    if (file == null) return 1;
    com.intellij.spellchecker.tokenizer.SpellcheckingStrategy strategy = new LanguageExtension<com.intellij.spellchecker.tokenizer.SpellcheckingStrategy>(
      "com.intellij.spellchecker.support").forLanguage(file.getLanguage());
    if (strategy == null) strategy = new com.intellij.spellchecker.tokenizer.SpellcheckingStrategy();
    String fileText = file.getText();
    com.intellij.spellchecker.tokenizer.TokenConsumer consumer = new com.intellij.spellchecker.tokenizer.TokenConsumer() {
      @Override
      public void consumeToken(PsiElement element, String text, boolean useRename, int offset, com.intellij.openapi.util.TextRange rangeToCheck,
                               com.intellij.spellchecker.inspections.Splitter splitter) {
        int start = element.getTextRange().getStartOffset() + offset;
        splitter.split(text, rangeToCheck, word -> out.println(Refactor.position(fileText, start + word.getStartOffset()) + " " + word.substring(text)));
      }
    };
    for (PsiElement element : com.intellij.psi.SyntaxTraverser.psiTraverser(file)) {
      //noinspection unchecked
      strategy.getTokenizer(element).tokenize(element, consumer);
    }
    return 0;
  }

  /** fold FILE [LANGUAGE_ID] */
  static int fold(List<String> args, PrintStream out) throws Exception {
    if (args.isEmpty()) return usage(out, "fold FILE [LANGUAGE_ID]");
    PsiFile file = Refactor.parse(args.get(0), args.size() > 1 ? args.get(1) : null, out);
    if (file == null) return 1;
    // Only the one builder that forLanguage gives is asked. The host's folding merges the regions
    // of every builder registered for the language.
    FoldingBuilder builder = FOLDING.forLanguage(file.getLanguage());
    if (builder == null) {
      out.println("no folding builder for " + file.getLanguage().getID());
      return 1;
    }
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    FoldingDescriptor[] descriptors = builder.buildFoldRegions(file.getNode(), document);
    String text = file.getText();
    out.println("folding regions: " + descriptors.length);
    for (FoldingDescriptor descriptor : descriptors) {
      ASTNode node = descriptor.getElement();
      out.println("  " + Refactor.position(text, descriptor.getRange().getStartOffset()) + "-" + Refactor.position(text, descriptor.getRange().getEndOffset())
                  + " " + node.getElementType() + " '" + builder.getPlaceholderText(node) + "'" + (builder.isCollapsedByDefault(node) ? " collapsed" : ""));
    }
    return 0;
  }

  /** types FILE OFFSET|LINE:COLUMN [LANGUAGE_ID]: each expression around the place (innermost first) with its type. */
  @SuppressWarnings("unchecked")
  static int types(List<String> args, PrintStream out) throws Exception {
    if (args.size() < 2) return usage(out, "types FILE OFFSET|LINE:COLUMN [LANGUAGE_ID]");
    PsiFile file = Refactor.parse(args.get(0), args.size() > 2 ? args.get(2) : null, out);
    if (file == null) return 1;
    int offset = Refactor.offset(file.getText(), args.get(1));
    PsiElement at = offset < 0 ? null : file.findElementAt(offset);
    com.intellij.lang.ExpressionTypeProvider provider =
      new LanguageExtension<com.intellij.lang.ExpressionTypeProvider>("com.intellij.codeInsight.typeInfo").forLanguage(file.getLanguage());
    if (provider == null || at == null) {
      out.println(provider == null ? "no type info for " + file.getLanguage().getID() : "nothing at " + args.get(1));
      return 1;
    }
    List<PsiElement> expressions = provider.getExpressionsAt(at);
    if (expressions.isEmpty()) {
      out.println(provider.getErrorHint());
      return 1;
    }
    for (PsiElement expression : expressions) out.println(expression.getText() + "  : " + provider.getInformationHint(expression));
    return 0;
  }

  /** params FILE OFFSET|LINE:COLUMN [LANGUAGE_ID] */
  @SuppressWarnings("unchecked")
  static int params(List<String> args, PrintStream out) throws Exception {
    if (args.size() < 2) return usage(out, "params FILE OFFSET|LINE:COLUMN [LANGUAGE_ID]");
    PsiFile file = Refactor.parse(args.get(0), args.size() > 2 ? args.get(2) : null, out);
    if (file == null) return 1;
    Editor editor = editorAt(file, args.get(1), out);
    if (editor == null) return 1;
    for (ParameterInfoHandler handler : PARAMETER_INFO.allForLanguage(file.getLanguage())) {
      Context context = new Context(file, editor);
      Object owner = handler.findElementForParameterInfo(context);
      if (owner == null) continue;
      handler.showParameterInfo(owner, context);
      if (context.items == null || context.items.length == 0) continue;
      Object updateOwner = handler.findElementForUpdatingParameterInfo(context);
      if (updateOwner != null) handler.updateParameterInfo(updateOwner, context);
      out.println(handler.getClass().getSimpleName() + ": " + context.items.length + " item(s), current parameter " + context.current);
      for (Object item : context.items) {
        context.shown = null;
        handler.updateUI(item, context);
        if (context.shown != null) out.println("  " + context.shown);
      }
      return 0;
    }
    out.println("no parameter info at " + args.get(1));
    return 1;
  }

  /** What a parameter-info hint is created, updated and drawn in; the drawn text marks the highlighted part with <b></b>. */
  private static final class Context implements CreateParameterInfoContext, UpdateParameterInfoContext, ParameterInfoUIContext {
    final PsiFile file;
    final Editor editor;
    Object[] items;
    PsiElement owner;
    int current = -1;
    String shown;
    boolean enabled = true;

    Context(PsiFile file, Editor editor) {
      this.file = file;
      this.editor = editor;
    }

    @Override public Project getProject() { return file.getProject(); }
    @Override public PsiFile getFile() { return file; }
    @Override public int getOffset() { return editor.getCaretModel().getOffset(); }
    @Override public Editor getEditor() { return editor; }
    @Override public Object[] getItemsToShow() { return items; }
    @Override public void setItemsToShow(Object[] items) { this.items = items; }
    /**
     * Only the owner element is recorded: the offset and the handler are ignored and nothing is
     * shown, where the host opens a hint popup at that offset.
     */
    @Override public void showHint(@NotNull PsiElement element, int offset, @NotNull ParameterInfoHandler handler) { owner = element; }
    /**
     * Does nothing, where the host closes the hint that is showing.
     */
    @Override public void removeHint() { }
    @Override public void setParameterOwner(PsiElement o) { owner = o; }
    @Override public PsiElement getParameterOwner() { return owner; }
    @Override public void setCurrentParameter(int index) { current = index; }
    @Override public Object[] getObjectsToView() { return items; }
    @Override public int getCurrentParameterIndex() { return current; }
    @Override public boolean isUIComponentEnabled() { return enabled; }
    @Override public void setUIComponentEnabled(boolean enabled) { this.enabled = enabled; }
    /**
     * No colour is given, so a handler that draws with the default parameter colour gets null
     * here, where the host supplies a colour.
     */
    @Override public Color getDefaultParameterColor() { return null; }

    @Override
    public String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset, boolean isDisabled,
                                               boolean strikeout, boolean isDisabledBeforeHighlight, Color background) {
      shown = highlightStartOffset >= 0 && highlightEndOffset > highlightStartOffset && highlightEndOffset <= text.length()
              ? text.substring(0, highlightStartOffset) + "<b>" + text.substring(highlightStartOffset, highlightEndOffset) + "</b>" + text.substring(highlightEndOffset)
              : text;
      return shown;
    }
  }

  /** refactor introduce|inline FILE OFFSET|LINE:COLUMN[-OFFSET|LINE:COLUMN] [LANGUAGE_ID]: the file's text afterwards. */
  static int refactor(List<String> args, PrintStream out) throws Exception {
    if (args.size() < 3) return usage(out, "refactor introduce|inline FILE OFFSET|LINE:COLUMN[-OFFSET|LINE:COLUMN] [LANGUAGE_ID]");
    PsiFile file = Refactor.parse(args.get(1), args.size() > 3 ? args.get(3) : null, out);
    if (file == null) return 1;
    String[] places = args.get(2).split("-", 2);
    Editor editor = editorAt(file, places[0], out);
    if (editor == null) return 1;
    if (places.length > 1) {
      editor.getSelectionModel().setSelection(editor.getCaretModel().getOffset(), Refactor.offset(file.getText(), places[1]));
    }
    Project project = file.getProject();
    String before = editor.getDocument().getText();
    String done = null;
    if (args.get(0).equals("introduce")) {
      com.intellij.lang.refactoring.RefactoringSupportProvider support =
        new LanguageExtension<com.intellij.lang.refactoring.RefactoringSupportProvider>("com.intellij.lang.refactoringSupport").forLanguage(file.getLanguage());
      com.intellij.refactoring.RefactoringActionHandler handler = support == null ? null : support.getIntroduceVariableHandler();
      if (handler != null) {
        handler.invoke(project, editor, file, dataContext(project, editor, file));
        done = "introduced variable";
      }
    }
    else if (args.get(0).equals("inline")) {
      PsiElement target = Refactor.target(file, places[0], out);
      for (Object o : com.intellij.openapi.extensions.impl.ExtensionInstances.get("com.intellij.inlineActionHandler")) {
        com.intellij.lang.refactoring.InlineActionHandler handler = (com.intellij.lang.refactoring.InlineActionHandler)o;
        if (target != null && handler.isEnabledForLanguage(file.getLanguage()) && handler.canInlineElementInEditor(target, editor)) {
          handler.inlineElement(project, editor, target);
          done = "inlined";
          break;
        }
      }
    }
    else {
      return usage(out, "refactor introduce|inline FILE OFFSET|LINE:COLUMN[-OFFSET|LINE:COLUMN] [LANGUAGE_ID]");
    }
    if (done == null) {
      out.println("cannot " + args.get(0) + " at " + args.get(2));
      return 1;
    }
    printResult(done, before, editor, file, out);
    return 0;
  }

  /** action ID FILE OFFSET|LINE:COLUMN [LANGUAGE_ID]: the registered action run in an editor on the file, then the file's text. */
  static int actionAt(List<String> args, PrintStream out) throws Exception {
    com.intellij.openapi.actionSystem.AnAction action = com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(args.get(0));
    if (action == null) {
      out.println("no action registered with id " + args.get(0));
      return 1;
    }
    // the item picked in the popup the action shows (e.g. Surround With's); the selection LINE:COL-LINE:COL
    int pick = args.indexOf("--pick");
    com.intellij.openapi.ui.DialogBuilder.setAnswer(pick >= 0 && pick + 1 < args.size() ? args.get(pick + 1) : null);
    if (pick >= 0) args = args.subList(0, pick);
    PsiFile file = Refactor.parse(args.get(1), args.size() > 3 ? args.get(3) : null, out);
    if (file == null) return 1;
    String[] places = args.get(2).split("-", 2);
    Editor editor = editorAt(file, places[places.length - 1], out);
    if (editor == null) return 1;
    if (places.length > 1) editor.getSelectionModel().setSelection(Refactor.offset(file.getText(), places[0]), editor.getCaretModel().getOffset());
    String before = editor.getDocument().getText();
    com.intellij.openapi.actionSystem.AnActionEvent event = com.intellij.openapi.actionSystem.AnActionEvent.createFromAnAction(
      action, null, com.intellij.openapi.actionSystem.ActionPlaces.UNKNOWN, dataContext(file.getProject(), editor, file));
    action.update(event);
    if (!event.getPresentation().isEnabled()) {
      out.println("action " + args.get(0) + " is not enabled here");
      return 1;
    }
    action.actionPerformed(event);
    printResult("performed " + args.get(0), before, editor, file, out);
    return 0;
  }

  static com.intellij.openapi.actionSystem.DataContext dataContext(Project project, Editor editor, PsiFile file) {
    return dataId -> {
      if (com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT.is(dataId)) return project;
      if (com.intellij.openapi.actionSystem.CommonDataKeys.EDITOR.is(dataId)) return editor;
      if (com.intellij.openapi.actionSystem.CommonDataKeys.PSI_FILE.is(dataId)) return file;
      if (com.intellij.openapi.actionSystem.CommonDataKeys.VIRTUAL_FILE.is(dataId)) return file.getVirtualFile();
      // Every other key gives null, where the host's editor context also answers keys such as the
      // caret and the element at it.
      return null;
    };
  }

  /** The stand-in's document is not kept in step with the tree: an edit shows in whichever of the two was changed. */
  private static void printResult(String done, String before, Editor editor, PsiFile file, PrintStream out) {
    String after = editor.getDocument().getText().equals(before) ? file.getText() : editor.getDocument().getText();
    out.println(done + ":");
    out.print(after);
    if (!after.endsWith("\n")) out.println();
  }

  /** An editor on the file's document with the caret at the place. */
  @Nullable
  static Editor editorAt(PsiFile file, String place, PrintStream out) {
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    int offset = Refactor.offset(file.getText(), place);
    if (document == null || offset < 0 || offset > document.getTextLength()) {
      out.println("nothing at " + place);
      return null;
    }
    Editor editor = EditorFactory.getInstance().createEditor(document, file.getProject());
    editor.getCaretModel().moveToOffset(offset);
    return editor;
  }

  private static int usage(PrintStream out, String usage) {
    out.println("usage: " + usage);
    return 2;
  }
}
