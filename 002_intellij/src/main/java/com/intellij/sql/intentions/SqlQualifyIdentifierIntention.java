/*
 * Offers an intention that prefixes an SQL identifier with the names of the objects that contain
 * it. From the caret element it climbs to the first segment of a qualified reference chain. It
 * resolves that reference and gathers distinct container names from each resolve result's
 * qualifier or from the resolved database object's parent. It also adds the parent of the
 * reference element itself when that element is a database object. The intention is available only
 * when this name set is non-empty, and invoking it passes each name to
 * SqlIntentionUtil.qualifyReference as a one-name alternative.
 */
package com.intellij.sql.intentions;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlQualifyIdentifierIntention extends SqlIntentionActionBase {
  @Override
  public @Nls @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return "Qualify identifier";
  }

  /**
   * Follows qualifier expressions from the identifier's reference outward, so for a.b.c with the
   * caret on c it returns the identifier of a. If the parent is not a reference expression, the
   * identifier under the caret is returned unchanged; if the chain is left through a qualifier
   * that is not one, the loop ends with null and the same fallback applies.
   */
  private static @Nullable SqlIdentifier getTopmostIdentifier(@NotNull PsiElement element) {
    final SqlIdentifier identifier = SqlIntentionUtil.getIdentifier(element);
    if (identifier == null) return null;
    PsiElement parent = identifier.getParent();
    SqlReferenceExpression expression = ObjectUtils.tryCast(parent, SqlReferenceExpression.class);
    while (expression != null && expression.getQualifierExpression() != null) {
      expression = ObjectUtils.tryCast(expression.getQualifierExpression(), SqlReferenceExpression.class);
    }
    return expression == null ? identifier : expression.getIdentifier();
  }

  /**
   * A database object counts only when its kind is not NONE, and an empty name becomes null.
   * Reference expressions give their own name, function calls give the name of their name element,
   * and anything else yields null.
   */
  private static @Nullable String getName(final @Nullable Object object) {
    DasObject obj = ObjectUtils.tryCast(object, DasObject.class);
    if (obj != null && obj.getKind() != ObjectKind.NONE) {
      return StringUtil.nullize(obj.getName());
    } else if (object instanceof SqlReferenceExpression){
      return ((SqlReferenceExpression)object).getName();
    }
    else if (object instanceof SqlFunctionCallExpression){
      final SqlReferenceExpression element = ((SqlFunctionCallExpression)object).getNameElement();
      return element == null ? null : element.getName();
    }
    return null;
  }

  private static @NotNull Collection<String> getParentObjects(final @Nullable SqlIdentifier identifier) {
    if (identifier == null) {
      return Collections.emptyList();
    }
    // The linked hash set keeps first-seen order while dropping a name that several resolve
    // results share.
    final Collection<String> parents = ContainerUtil.newLinkedHashSet();
    final PsiElement parent = identifier.getParent();
    final PsiPolyVariantReference ref = ObjectUtils.tryCast(parent.getReference(), PsiPolyVariantReference.class);
    if (ref != null) {
      final ResolveResult[] results = ref.multiResolve(false);
      for (ResolveResult result : results) {
        final SqlResolveResult sqlResult = ObjectUtils.tryCast(result, SqlResolveResult.class);
        if (sqlResult != null) {
          // A qualifier carried by the resolve result wins; otherwise the name of the resolved
          // object's parent in the database model is used, and it stays null when the element is
          // not a database object.
          if (sqlResult.getQualifier() != null) {
            ContainerUtil.addIfNotNull(parents, getName(sqlResult.getQualifier()));
          } else {
            DasObject object = ObjectUtils.tryCast(sqlResult.getElement(), DasObject.class);
            if (object != null){
              object = object.getDbParent();
            }

            ContainerUtil.addIfNotNull(parents, getName(object));
          }
        }
      }
    }
    // The reference element may itself be a database object, so its parent's name is appended
    // after the names derived from resolving.
    DasObject res = ObjectUtils.tryCast(parent, DasObject.class);
    if (res != null) {
      res = res.getDbParent();
    }
    if (res != null) {
      ContainerUtil.addIfNotNull(parents, getName(res));
    }
    return parents;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, final Editor editor, @NotNull PsiElement element) {
    final SqlIdentifier identifier = getTopmostIdentifier(element);
    final Collection<String> objects = getParentObjects(identifier);
    // An identifier that is null or cannot be resolved to any named container yields an empty set,
    // which hides the intention.
    return !objects.isEmpty();
  }

  @Override
  public void invoke(@NotNull Project project, final Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    final SqlIdentifier identifier = getTopmostIdentifier(element);
    if (identifier == null) return;
    final List<String> objects = ContainerUtil.newArrayList(getParentObjects(identifier));
    // Each name is wrapped in a singleton collection, so qualifyReference receives one single-name
    // choice per container, in set order.
    SqlIntentionUtil.qualifyReference(JBIterable.from(objects).transform(Collections::singleton).toList(), identifier, editor);
  }

}
