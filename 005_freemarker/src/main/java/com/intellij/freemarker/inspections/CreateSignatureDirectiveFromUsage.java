/*
 * Offers to create a macro or function definition for an unqualified name that resolves to
 * nothing, when that name is either a macro call's name or a called name. isAvailable checks the
 * reference under the caret and stores the label shown for the action. invoke defers to
 * chooseTargetFile of the base class, and addDeclaration does the insertion once a source and a
 * target file and editor are known. addDeclaration finds the reference again and builds the text
 * with createDefinition, in the target's bracket style. It then inserts that text at the caret and
 * moves the caret into the body.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.util.IncorrectOperationException;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the definition of an unresolved macro (&lt;@m a=1/&gt;) or function (f(1)) in this template or
 * an implicitly included one, with a parameter for each argument of the call.
 */
public class CreateSignatureDirectiveFromUsage extends CreateFromUsageIntentionBase implements IntentionAction {
  /**
   * Label set by the last isAvailable call that returned true, for example the create.macro
   * message with the macro's name; until then it is null and getText falls back to the family
   * name.
   */
  private String myText;

  @NotNull
  @Override
  public String getText() {
    return myText == null ? getFamilyName() : myText;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return FreeMarkerBundle.message("create.signature.directive.family");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (!(file instanceof FtlFile)) return false;
    FtlQualifiedReference reference = findQualifiedReference(editor, file);
    // Only a bare, named reference with no resolve result qualifies; a.b, a nameless reference and
    // a name that already has a definition are all rejected.
    if (reference == null || reference.getReferenceQualifier() != null || reference.getReferenceName() == null ||
        reference.multiResolve(false).length > 0) {
      return false;
    }
    // The macro case is checked first because a macro call's name is not itself a call; any other
    // name must be called, as in f(1).
    boolean macro = isMacroCall(reference);
    if (!macro && !reference.isCall()) return false;
    myText = FreeMarkerBundle.message(macro ? "create.macro" : "create.function", reference.getReferenceName());
    return true;
  }

  /**
   * True only when the reference is the name element of its parent macro call, not one of that
   * call's arguments.
   */
  private static boolean isMacroCall(FtlQualifiedReference reference) {
    PsiElement parent = reference.getElement().getParent();
    return parent instanceof FtlMacro && ((FtlMacro)parent).getMacroReference() == reference.getElement();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    chooseTargetFile(file, editor);
  }

  @Override
  protected void addDeclaration(PsiFile sourceFile, Editor sourceEditor, PsiFile targetFile, Editor targetEditor) throws IncorrectOperationException {
    FtlQualifiedReference reference = findQualifiedReference(sourceEditor, sourceFile);
    // The tree may have changed since isAvailable, so a missing reference does nothing.
    if (reference == null) return;
    // The style is guessed from the target document's text, so the new definition uses the same
    // brackets as the file it goes into.
    String text = createDefinition(reference, FtlLexer.guessDirectiveStyle(targetEditor.getDocument().getCharsSequence()),
                                   JavaCodeStyleManager.getInstance(sourceFile.getProject()));
    prepareInsertionPlace(sourceFile, targetFile, targetEditor);
    // The offset is read only after prepareInsertionPlace, so the text goes wherever the caret is
    // once that has run.
    int offset = targetEditor.getCaretModel().getOffset();
    // The caret then lands just after the first newline; for "<#macro m a>\n</#macro>\n" inserted
    // at 40, that is 40 + 12 + 1 = 53.
    targetEditor.getDocument().insertString(offset, text);
    // the caret goes into the body
    targetEditor.getCaretModel().moveToOffset(offset + text.indexOf('\n') + 1);
  }

  /** The text of the macro or function the call needs, such as &lt;#macro m a b&gt;\n&lt;/#macro&gt;. */
  @NotNull
  static String createDefinition(@NotNull FtlQualifiedReference reference, @NotNull FtlDirectiveStyle style, @NotNull JavaCodeStyleManager codeStyleManager) {
    boolean macro = isMacroCall(reference);
    FtlArgumentList arguments = macro ? ((FtlMacro)reference.getElement().getParent()).getArgumentList()
                                      : ((FtlMethodCallExpression)reference.getExpressionParent()).getArgumentList();
    List<String> parameters = new ArrayList<>();
    Set<String> usedNames = new THashSet<>();
    // A shown FtlArgumentList is either named or positional, so at most one of these two loops
    // finds arguments. Named arguments keep their own names, and a repeated or missing name is
    // dropped.
    for (FtlNameValuePair pair : arguments.getNamedArguments()) {
      if (pair.getName() != null && usedNames.add(pair.getName())) parameters.add(pair.getName());
    }
    for (FtlExpression argument : arguments.getPositionalArguments()) {
      FtlPsiType type = FtlPsiUtil.asInstanceOf(argument.getType(), FtlPsiType.class);
      // An untyped argument gets "p", then "p1", "p2" and so on for later ones, because usedNames
      // is shared.
      parameters.add(suggestParameterName(usedNames, codeStyleManager, type == null ? null : type.getPsiType()));
    }
    char start = style.getDirectiveStartChar();
    char end = style.getDirectiveEndChar();
    @NonNls String directive = macro ? "macro" : "function";
    // For <@m a=1 b=2/> in angle style the result is "<#macro m a b>\n</#macro>\n"; for f(x) with
    // x untyped in square style it is "[#function f p]\n[#return ]\n[/#function]\n".
    StringBuilder sb = new StringBuilder().append(start).append('#').append(directive).append(' ').append(reference.getReferenceName());
    for (String parameter : parameters) sb.append(' ').append(parameter);
    sb.append(end).append('\n');
    // Only functions get an empty #return line, so the caret placed after the first newline sits
    // on it.
    if (!macro) sb.append(start).append("#return ").append(end).append('\n');
    return sb.append(start).append("/#").append(directive).append(end).append('\n').toString();
  }

  /** A parameter name for a value of the type that is not used yet; it is added to the used names. */
  @NotNull
  public static String suggestParameterName(@NotNull Set<String> usedNames, @NotNull JavaCodeStyleManager codeStyleManager, @Nullable PsiType type) {
    // Suggestions are tried in the order the code style manager gives them; without a type, "p" is
    // the only candidate.
    String[] names = type == null ? new String[]{"p"} : codeStyleManager.suggestVariableName(VariableKind.PARAMETER, null, null, type).names;
    for (String name : names) {
      if (usedNames.add(name)) return name;
    }
    // When every suggestion is taken, the first one gets a numeric suffix from 1 upward; the loop
    // ends because the set holds finitely many names.
    String base = names.length == 0 ? "p" : names[0];
    for (int i = 1; ; i++) {
      if (usedNames.add(base + i)) return base + i;
    }
  }

  /**
   * The platform does not wrap invoke in a write action.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }
}
