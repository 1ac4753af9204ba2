/*
 * Offers intentions that declare an unresolved FreeMarker variable by inserting an @ftlvariable
 * comment through a live template. isAvailable screens the reference at the caret. When invoked,
 * the base class's addDeclaration calls fillTemplate, which collects name variants by walking
 * through parent references, sets up smart completion for the type and, when requested, computes a
 * file attribute pointing back at the source template. ModuleWide and LocalExternal hand the
 * choice of target file to chooseTargetFile. Local writes into the current file and also handles
 * macro parameter names, placing the comment after the directive's start tag.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.CompleteSmartMacro;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DefineImplicitVariableIntention extends DefineInCommentIntentionBase {
  /**
   * When true, fillTemplate appends a file attribute that points from the target file back to the
   * template being edited; of the subclasses here only LocalExternal sets it.
   */
  private final boolean myAddFileReference;

  protected DefineImplicitVariableIntention(String text, boolean addFileReference) {
    super(text);
    myAddFileReference = addFileReference;
  }

  @Override
  @NotNull
  public String getFamilyName() {
    return FreeMarkerBundle.message("add.implicit.variable.fix.name");
  }

  @Override
  public boolean isAvailable(@NotNull final Project project, Editor editor, final PsiFile file) {
    if (!(file.getViewProvider() instanceof FtlFileViewProvider)) return false;

    // The caret must sit on a qualified reference that does not resolve, since a resolved name
    // already has a declaration.
    final FtlQualifiedReference expr = findQualifiedReference(editor, file);
    if (expr == null || expr.resolve() != null) return false;

    // A reference whose name cannot be split into parts cannot be written as a name attribute, so
    // the intention is hidden.
    if (FtlPsiUtil.splitVarNames(expr) == null) return false;

    PsiElement parent = expr.getExpressionParent();
    // The name side of a name=value pair, or a reference directly under a macro directive, is not
    // a variable use and gets no offer.
    if (parent instanceof FtlNameValuePair && ((FtlNameValuePair) parent).getNameElement() == expr.getElement()) return false;
    if (parent instanceof FtlMacro) return false;

    if (!isAvailableOnCall(expr)) return false;

    //noinspection RedundantIfStatement
    Module module = ModuleUtil.findModuleForPsiElement(file);
    // Files outside any module get no offer.
    if (module == null) return false;

    return true;
  }

  /**
   * Default hook: a reference that is the target of a method call is excluded unless a subclass
   * overrides this.
   */
  protected boolean isAvailableOnCall(FtlQualifiedReference expr) {
    return !(expr.getExpressionParent() instanceof FtlMethodCallExpression);
  }

  /**
   * Joins split name parts into one expression: valid identifiers are joined with dots, other
   * parts become bracket lookups, and a leading part that is not an identifier is reached through
   * .vars. For example, parts user and X, where X is not a valid name, give user['X'], while a
   * single invalid part X gives .vars['X'].
   */
  private static String combineVarNames(String[] names) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < names.length; i++) {
      final String name = names[i];
      boolean id = FtlPsiUtil.isValidVariableName(name);

      if (i > 0 && id) sb.append('.');
      if (i == 0 && !id) sb.append(".vars");

      if (id) {
        sb.append(name);
      }
      else {
        sb.append("['").append(name).append("']");
      }
    }
    return sb.toString();
  }

  @Override
  protected void fillTemplate(Template template, PsiFile targetFile, PsiFile sourceFile, FtlDirectiveStyle style, Editor editor) throws IncorrectOperationException {
    final Expression typeExpr;
    final List<String> allNames;
    // With no reference at the caret, the caret must be on a macro parameter name, the case
    // Local.isAvailable admits; then only that name is offered and the type comes from plain smart
    // completion.
    final FtlQualifiedReference reference = findQualifiedReference(editor, sourceFile);
    if (reference != null) {
      typeExpr = createTypeExpression(reference);
      allNames = getNameVariants(reference);
    } else {
      final FtlParameterDeclaration param = PsiTreeUtil.findElementOfClassAtOffset(sourceFile, getAdjustedCaretOffset(editor), FtlParameterDeclaration.class, false);
      assert param != null;
      allNames = Collections.singletonList(param.getName());
      typeExpr = completeSmart();
    }

    PsiDocumentManager manager = PsiDocumentManager.getInstance(targetFile.getProject());
    Document document = manager.getDocument(targetFile);
    assert document != null;
    String fileRef = "";
    if (myAddFileReference) {
      // insert a temporary declaration so the file reference computes the path to the source file, then remove it
      String mockVar = "<#-- @ftlvariable name=\"a\" type=\"b\" file=\"abc\" -->";
      document.insertString(0, mockVar);
      manager.commitDocument(document);
      // Binding the mock comment's first file reference to the source file rewrites its file
      // attribute to the path as seen from the target file.
      FtlReferenceContributor.getFileReferences(targetFile.findElementAt(1))[0].bindToElement(sourceFile);
      // Pending formatting is flushed first so the text length read below still matches what is
      // deleted.
      PostprocessReformattingAspect.getInstance(targetFile.getProject()).doPostponedFormatting();
      // The rewritten comment is read back and parsed; group 3 of the declaration pattern is later
      // spliced verbatim right after the closing quote of the type attribute. Deletion starts at
      // offset 0, where the mock was inserted.
      String text = targetFile.findElementAt(1).getText();
      final Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(text);
      assert matcher.matches();
      fileRef = matcher.group(3);
      document.deleteString(0, text.length());
      manager.commitDocument(document);
    }

    // The first variant comes from the reference at the caret itself and is the default when it is
    // the only one.
    String name = allNames.get(0);
    template.addTextSegment(style.getDirectiveStartChar() + "#-- @ftlvariable name=\"");
    final Expression nameExpression = new Expression() {
      @Override
      public Result calculateResult(ExpressionContext context) {
        // With a single variant the name is filled in directly; with several, both results are
        // null so the choice falls to the lookup list built from all variants.
        return allNames.size() == 1 ? new TextResult(name) : null;
      }

      @Override
      public Result calculateQuickResult(ExpressionContext context) {
        return allNames.size() == 1 ? new TextResult(name) : null;
      }

      @Override
      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return ContainerUtil.map2Array(allNames, LookupElement.class, s -> LookupElementBuilder.create(s));
      }
    };
    // The same expression serves as value and default; unlike the name, the type field is marked
    // to always stop so the user can pick a type through smart completion.
    template.addVariable("NAME", nameExpression, nameExpression, false);
    template.addTextSegment("\" type=\"");
    template.addVariable("TYPE", typeExpr, typeExpr, true);
    // The file reference is empty unless myAddFileReference is set; the end variable leaves the
    // caret after the inserted line.
    template.addTextSegment("\"" + fileRef + " --" + style.getDirectiveEndChar() + "\n");
    template.addEndVariable();
  }

  /**
   * Hook for subclasses to supply a type guess; by default the type is left to smart completion.
   */
  protected Expression createTypeExpression(FtlQualifiedReference reference) {
    return completeSmart();
  }

  private static MacroCallNode completeSmart() {
    return new MacroCallNode(new CompleteSmartMacro());
  }

  /**
   * Walks from the caret's reference through its successive parent references, adding one combined
   * name per step, and stops at the first call or at a reference whose name cannot be split.
   */
  protected List<String> getNameVariants(FtlQualifiedReference reference) {
    List<String> allNames = new SmartList<>();
    for (FtlQualifiedReference each = reference; each != null && !each.isCall(); each = each.getParentReference()) {
      final String[] strings = FtlPsiUtil.splitVarNames(each);
      if (strings == null) {
        break;
      }
      allNames.add(DefineImplicitVariableIntention.combineVarNames(strings));
    }
    return allNames;
  }

  /**
   * Declares the variable in a file chosen by chooseTargetFile, without a file attribute.
   */
  public static class ModuleWide extends DefineImplicitVariableIntention {

    public ModuleWide() {
      super(FreeMarkerBundle.message("add.implicit.variable.fix.name.module.wide"), false);
    }

    @Override
    public void invoke(@NotNull final Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      chooseTargetFile(file, editor);
    }
  }

  /**
   * Also delegates to chooseTargetFile, but its declaration carries a file attribute pointing back
   * to the source template.
   */
  public static class LocalExternal extends DefineImplicitVariableIntention {

    public LocalExternal() {
      super(FreeMarkerBundle.message("add.implicit.variable.fix.name.external"), true);
    }

    @Override
    public void invoke(@NotNull final Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      chooseTargetFile(file, editor);
    }
  }

  /**
   * Adds the declaration to the file being edited, and is also offered on a macro parameter name.
   */
  public static class Local extends DefineImplicitVariableIntention {

    public Local() {
      super(FreeMarkerBundle.message("add.implicit.variable.fix.name.local"), false);
    }

    @Nullable
    private static FtlParameterDeclaration findParameterDeclaration(@Nullable PsiElement psiElement) {
      PsiElement leaf = psiElement;
      PsiElement context = leaf == null ? null : leaf.getContext();
      PsiElement grandContext = context != null ? context.getContext() : null;
      return grandContext instanceof FtlParameterDeclaration ? (FtlParameterDeclaration) grandContext : null;
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      final PsiElement element = file.findElementAt(getAdjustedCaretOffset(editor));
      final FtlParameterDeclaration param = findParameterDeclaration(element);

      if (param != null) {
        assert element != null;
        // The caret must be on the parameter's name, the parameter must have no comment type yet,
        // and its scope directive must have a closed start tag, because calcInsertionIndex takes
        // its position from that tag's end.
        return element.getParent() == param.getNameElement()
               && param.getCommentType() == null
               && param.getScopeDirective() != null
               && param.getScopeDirective().getStartTagEndElement() != null;
      }

      return super.isAvailable(project, editor, file);
    }

    @Override
    protected int calcInsertionIndex(PsiFile psiFile, Editor editor, FtlDirectiveStyle style) {
      final PsiElement element = psiFile.findElementAt(getAdjustedCaretOffset(editor));
      final FtlParameterDeclaration param = findParameterDeclaration(element);
      if (param != null) {
        final FtlSignatureDirective directive = param.getScopeDirective();
        PsiElement endElement = directive.getStartTagEndElement();
        assert endElement != null;
        int startOffset = directive.getTextRange().getStartOffset();
        int endOffset = endElement.getTextRange().getEndOffset();
        // If only whitespace lies between the start tag's end and the next line at the directive's
        // start column, the comment goes there to match the indentation, otherwise right after the
        // tag. For example, a directive at column 2 whose tag ends its line, followed by a line
        // starting with two spaces, gets the comment at column 2 of that next line.
        int nextLineStartOffset = editor.logicalPositionToOffset(new LogicalPosition(editor.offsetToLogicalPosition(endOffset).line + 1, editor.offsetToLogicalPosition(startOffset).column));
        if (StringUtil.isEmptyOrSpaces(editor.getDocument().getCharsSequence().subSequence(endOffset, nextLineStartOffset).toString())) {
          return nextLineStartOffset;
        }
        return endOffset;
      }
      return super.calcInsertionIndex(psiFile, editor, style);
    }

    @Override
    public void invoke(@NotNull final Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      // Source and target are the same file and editor here.
      addDeclaration(file, editor, file);
    }
  }
}
