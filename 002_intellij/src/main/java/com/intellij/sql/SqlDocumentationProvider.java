/*
 * Provides quick-navigation text, HTML documentation and documentation targets for SQL definitions
 * and function calls. A definition is shown as its kind and qualified name plus its highlighted
 * source. A function call loads a dialect help page chosen by prototype. The findRelatedDbElements
 * overloads turn a reference or a definition name into a fresh reference and resolve it to
 * database model elements. getCustomDocumentationElement uses them to prefer a connectable
 * database element over the default target.
 */
package com.intellij.sql;

import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.lang.Language;
import com.intellij.lang.documentation.DocumentationProviderEx;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Prototype;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlElementDescriptionProvider;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDocumentationProvider extends DocumentationProviderEx {
  /**
   * For a definition this returns the kind name, a space and the qualified name. For a call to a
   * known built-in function it returns the function name. Any other element gives null.
   */
  @Override
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    if (element instanceof SqlDefinition) {
      SqlDefinition definition = (SqlDefinition)element;
      String objectKind = SqlElementDescriptionProvider.getKindName(definition);
      return objectKind + " " + QNameUtil.getQualifiedName(definition);
    }
    if (element instanceof SqlFunctionCallExpression) {
      BuiltinFunction function = ((SqlFunctionCallExpression)element).getFunctionDefinition();
      if (function != null) return function.getName();
    }
    return null;
  }

  @Override
  public String generateDoc(PsiElement element, PsiElement originalElement) {
    if (element instanceof SqlDefinition) {
      // When the definition sits directly inside an ALTER TABLE instruction, the whole
      // instruction's text is shown, but the heading still uses the definition's own kind and
      // name.
      PsiElement displayedElem = element.getParent() instanceof SqlAlterTableInstruction ? element.getParent() : element;

      SqlDefinition definition = (SqlDefinition)element;
      String objectKind = SqlElementDescriptionProvider.getKindName(definition);
      // The source is turned into HTML using the element's dialect, and a null text becomes an
      // empty string.
      return objectKind + " <b>" + QNameUtil.getQualifiedName(definition) + "</b><br>" +
             "<pre><code>" + DbSqlUtil.sql2Html(element.getProject(), SqlImplUtil.getSqlDialectSafe(element),
                                                ObjectUtils.notNull(displayedElem.getText(), "")) + "</code></pre>";
    }
    if (element instanceof SqlFunctionCallExpression) {
      // The language class of the containing file decides whose dialect help resources are read.
      Language language = element.getContainingFile().getLanguage();
      Class<? extends Language> dialectClass = language.getClass();

      SqlFunctionCallExpression callExpr = (SqlFunctionCallExpression)element;
      BuiltinFunction functionDefinition = callExpr.getFunctionDefinition();
      // Only SqlFunctionDefinition built-ins get documentation. Other built-ins fall through to
      // null.
      if (functionDefinition instanceof SqlFunctionDefinition) {
        Prototype prototype = SqlFunctionsUtil.chooseTheBestPrototype(callExpr, false);
        return getDocumentation((SqlFunctionDefinition) functionDefinition, prototype, dialectClass);
      }
    }
    return null;
  }

  /**
   * Loads a function's help HTML, trying a prototype-specific page before the general one. For an
   * aliased name "f@x" with prototype id 2 it tries functions/f_x-2.html and then
   * functions/f_x.html. If the general page also fails, the exception message is returned as the
   * documentation text.
   */
  @Nullable
  public static String getDocumentation(@NotNull SqlFunctionDefinition funcDef,
                                        @Nullable Prototype prototype,
                                        @NotNull Class<? extends Language> dialectClass) {
    // A missing prototype, or an id of zero or less, skips the prototype-specific page.
    int prototypeId = prototype == null ? 0 : prototype.getPrototypeId();
    String function = funcDef.getAliasedFunction();

    String name = "functions/" + function.replace('@', '_');
    if (prototypeId > 0) {
      try {
        return SqlDialectImplUtil.getDialectHelpResource(dialectClass, name + "-" + prototypeId + ".html");
      }
      catch (IOException ignored) {
      }
    }

    try {
      return SqlDialectImplUtil.getDialectHelpResource(dialectClass, name + ".html");
    }
    catch (IOException e) {
      return e.getMessage();
    }
  }

  @Override
  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    // For a completion item that is a function prototype, builds the expression "name()" in the
    // element's dialect and attaches that prototype to it. The expression is returned as the
    // documentation element.
    if (object instanceof Prototype && element != null) {
      Prototype prototype = (Prototype)object;

      SqlExpression expr = SqlPsiElementFactory.createExpressionFromText(prototype.getFunction().getName() + "()",
                                                                         SqlImplUtil.getSqlDialectSafe(element),
                                                                         psiManager.getProject(), null);
      SqlFunctionsUtil.setExplicitPrototype(expr, prototype);
      return expr;
    }
    return null;
  }

  @Nullable
  @Override
  public PsiElement getCustomDocumentationElement(@NotNull Editor editor,
                                                  @NotNull PsiFile file,
                                                  @Nullable PsiElement contextElement) {
    // Resolves the reference under the caret and takes the first database element that passes
    // DbImplUtil.CAN_CONNECT_TO. A reference that is not an SqlReferenceImpl yields nothing, and
    // then the default lookup runs.
    PsiReference ref = TargetElementUtil.findReference(editor);

    DbElement target = ObjectUtils.tryCast(findRelatedDbElements(ref, null).filter(DbImplUtil.CAN_CONNECT_TO).first(), DbElement.class);
    return target == null ? super.getCustomDocumentationElement(editor, file, contextElement) : target;
  }

  /**
   * Resolves to database elements either the given SqlReferenceImpl or the name of the given
   * definition. The name is reparsed as a new reference expression in the context's dialect, and
   * that copy is resolved with IGNORE_LOCAL_DDL set.
   */
  @NotNull
  public static JBIterable<DbElement> findRelatedDbElements(@Nullable PsiReference refAt, @Nullable SqlDefinition definition) {
    final SqlReferenceImpl ref;
    if (refAt instanceof SqlReferenceImpl) {
      ref = (SqlReferenceImpl)refAt;
    } else {
      // With neither a usable reference nor a definition there is nothing to resolve.
      if (definition == null) {
        return JBIterable.empty();
      }
      SqlNameElement nameElement = definition.getNameElement();
      // For a BODY definition whose name element ends in a reference expression, that last part is
      // used as the name.
      if (definition.getKind() == ObjectKind.BODY && nameElement != null && nameElement.getLastChild() instanceof SqlReferenceExpression) {
        nameElement = (SqlNameElement)nameElement.getLastChild();
      }
      PsiReference nameRef = nameElement != null ? nameElement.getReference() : null;
      ref = nameRef instanceof SqlReferenceImpl ? (SqlReferenceImpl)nameRef : null;
    }

    String qName;
    PsiElement ctx;
    SqlReferenceElementType refType;
    if (ref != null) {
      ctx = ref.getElement();
      qName = ref.getCanonicalText();
      refType = ref.getReferenceElementType();
    }
    else {
      ctx = definition;
      qName = QNameUtil.getQualifiedName(definition);
      refType = definition.getKind() == ObjectKind.COLUMN ? SqlCompositeElementTypes.SQL_COLUMN_REFERENCE : SqlCompositeElementTypes.SQL_REFERENCE;
    }
    SqlReferenceExpression newRef = SqlPsiElementFactory.createReferenceFromText(qName, SqlImplUtil.getSqlDialectSafe(ctx), refType, ctx);
    // When the text cannot be reparsed, the original reference is resolved without the flag. If
    // there is none, the result is empty.
    PsiPolyVariantReference targetRef = newRef == null ? ref : newRef.getReference();
    if (targetRef == null) return JBIterable.empty();

    if (newRef != null) {
      // The flag must be set before multiResolve below. Only the new reference receives it, so the
      // reference in the file is left untouched.
      newRef.putUserData(SqlReferenceImpl.IGNORE_LOCAL_DDL, true);
    }
    // Each resolve result is mapped to its element, and only DbElement instances are kept.
    return JBIterable.of(targetRef.multiResolve(false)).transform(rr -> rr.getElement()).filter(DbElement.class);
  }

  @NotNull
  public static JBIterable<DbElement> findRelatedDbElements(@Nullable PsiElement o) {
    if (o == null) return JBIterable.empty();
    SqlReferenceExpression ref = PsiTreeUtil.getParentOfType(o, SqlReferenceExpression.class, false);
    SqlDefinition definition = PsiTreeUtil.getParentOfType(o, SqlDefinition.class, false);
    VirtualFile vFile = PsiUtilCore.getVirtualFile(o);
    DbDataSource dataSource = vFile == null ? null : DbImplUtil.findDataSource(o.getProject(), vFile);
    return (ref != null ? findRelatedDbElements(ref.getReference(), null) : JBIterable.<DbElement>empty()).
      append(SyntaxTraverser.psiApi().parents(definition).filter(SqlDefinition.class).flatMap(
        definition1 -> findRelatedDbElements(null, definition1))).
      append(dataSource);
  }
}
