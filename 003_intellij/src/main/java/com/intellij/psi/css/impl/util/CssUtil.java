package com.intellij.psi.css.impl.util;

import com.google.common.net.MediaType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssOneLineStatement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of the CSS support: declarations around an element, statements and semicolons, class lists, search
 * scopes, data URIs.
 */
public final class CssUtil {
  private CssUtil() {
  }

  /**
   * True when the element is the property name of a declaration.
   */
  public static boolean isCssDeclaration(@Nullable PsiElement element) {
    // Compared by identity, so a value token inside a declaration gives false.
    if (element == null) return false;
    PsiElement parent = element.getParent();
    return parent instanceof CssDeclaration && ((CssDeclaration)parent).getPropertyNameElement() == element;
  }

  public static boolean isIdent(@Nullable PsiElement element) {
    // A null element or one without a node gives false.
    ASTNode node = element == null ? null : element.getNode();
    return node != null && CssElementTypes.NAME_TOKEN_TYPES.contains(node.getElementType());
  }

  @Nullable
  public static CssDeclaration getDeclaration(@Nullable PsiElement element) {
    // Non-strict: a declaration passed in returns itself.
    return PsiTreeUtil.getNonStrictParentOfType(element, CssDeclaration.class);
  }

  /**
   * The one-line statement (declaration, @import, @charset...) the element is in, or null.
   */
  @Nullable
  public static PsiElement findOneLineStatement(@Nullable PsiElement element) {
    return PsiTreeUtil.getNonStrictParentOfType(element, CssOneLineStatement.class);
  }

  /**
   * Adds ";" after the one-line statement at the element when none follows it. Returns the statement when it was
   * changed, else null.
   */
  @Nullable
  public static PsiElement appendStatementWithSemicolonIfNeeded(@NotNull Project project, @NotNull PsiElement element)
    throws IncorrectOperationException {
    PsiElement statement = findOneLineStatement(element);
    // An element that is not inside a statement is searched one level down; only its first direct
    // child statement counts.
    if (statement == null) statement = PsiTreeUtil.getChildOfType(element, CssOneLineStatement.class);
    if (statement == null) return null;
    PsiElement last = statement.getLastChild();
    // A ';' as the statement's last child already ends it.
    if (last != null && last.getNode().getElementType() == CssElementTypes.CSS_SEMICOLON) return null;
    PsiElement next = statement.getNextSibling();
    while (next instanceof PsiWhiteSpace) next = next.getNextSibling();
    if (next != null && next.getNode().getElementType() == CssElementTypes.CSS_SEMICOLON) return null;
    PsiElement semicolon = com.intellij.psi.css.CssElementFactory.getInstance(project).createSemicolon(statement.getLanguage());
    // The ';' goes directly after the statement, before any whitespace that follows it.
    statement.getParent().addAfter(semicolon, statement);
    return statement;
  }

  /**
   * The class names of a class attribute value: its whitespace-separated words.
   *
   * @param valueElement the attribute value element, for callers that skip template parts (unused here)
   * @param prefix       when given, only names that start with it
   */
  @NotNull
  public static List<String> getClassNames(@Nullable String attributeValue, @Nullable PsiElement valueElement, @Nullable String prefix) {
    List<String> result = new ArrayList<>();
    if (attributeValue == null) return result;
    // Trimming first keeps leading blanks from giving an empty first word. The empty check still
    // catches an all-blank value, where split returns [""]. Example: " a  b " gives [a, b].
    for (String name : attributeValue.trim().split("\\s+")) {
      if (!name.isEmpty() && (prefix == null || name.startsWith(prefix))) result.add(name);
    }
    return result;
  }

  @NotNull
  public static GlobalSearchScope getCompletionAndResolvingScopeForElement(@NotNull PsiElement element) {
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    return getCompletionAndResolvingScopeForModule(module, element.getContainingFile());
  }

  /**
   * The module with its dependencies and libraries, or the whole project for files outside modules.
   */
  @NotNull
  public static GlobalSearchScope getCompletionAndResolvingScopeForModule(@Nullable Module module, @Nullable PsiFile contextFile) {
    // Files outside any module fall back to the whole project; with neither a module nor a file
    // this throws.
    if (module != null) return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    if (contextFile == null) throw new IllegalArgumentException("Neither module nor file given");
    return GlobalSearchScope.allScope(contextFile.getProject());
  }

  /**
   * Points the file references of the element at the file.
   */
  public static void rebindFileReference(@NotNull PsiElement element, @NotNull PsiFile file) throws IncorrectOperationException {
    for (PsiReference reference : element.getReferences()) {
      // References that already resolve to the file are left untouched.
      if (reference.resolve() != file) reference.bindToElement(file);
    }
  }

  /**
   * The media type of a "data:" URI ("data:image/png;base64,..." gives image/png), or null.
   */
  @Nullable
  public static MediaType getMediaTypeFromDataUri(@Nullable String data) {
    if (data == null || !data.startsWith("data:")) return null;
    int comma = data.indexOf(',');
    // Without a comma the whole rest counts as the header.
    String header = data.substring("data:".length(), comma < 0 ? data.length() : comma);
    int semicolon = header.indexOf(';');
    // Parameters are dropped: "data:text/plain;charset=utf-8,hi" gives "text/plain".
    String type = (semicolon < 0 ? header : header.substring(0, semicolon)).trim();
    if (type.isEmpty()) return null;
    try {
      // Text that is not a media type, such as "image" with no slash, makes parse throw and this
      // returns null.
      return MediaType.parse(type);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }
}
