/*
 * Offers completion items for a SQL reference at the caret. It climbs from the caret element to
 * the nearest SqlReferenceExpression and lets SqlCompletionUtil add the variants that this
 * reference may name. It then adds the dialect's built-in functions, but only when the reference
 * expects a routine and has no qualifier. suggestAliasName and splitWords form a separate static
 * path: they build alias candidates from a name out of the first letter of each word.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlCompletionUtil;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Completion of names in SQL: the objects, aliases, columns, variables and functions a reference
 * at the caret may name (the keywords come from {@link SqlKeywordCompletionContributor}).
 */
public class SqlCompletionContributor extends CompletionContributor {
  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    // The walk goes up through the parents and stops before the file, so a caret outside any
    // reference ends with null and adds nothing.
    SqlReferenceExpression ref = JBIterable.generate(position, PsiElement::getParent)
      .takeWhile(e -> !(e instanceof PsiFile))
      .filter(SqlReferenceExpression.class).first();
    if (ref == null) return;
    PsiReference reference = ref.getReference();
    // Only SqlReferenceImpl references are handled; any other kind of reference adds nothing.
    if (reference instanceof SqlReferenceImpl) {
      SqlCompletionUtil.addReferenceCompletionVariants((SqlReferenceImpl)reference, result.getPrefixMatcher(), result::addElement);
      addBuiltinFunctions(ref, (SqlReferenceImpl)reference, result);
    }
  }

  /**
   * The dialect's built-in functions (functions.xml), where the reference may name a routine and
   * has no qualifier.
   */
  private static void addBuiltinFunctions(@NotNull SqlReferenceExpression ref, @NotNull SqlReferenceImpl reference,
                                          @NotNull CompletionResultSet result) {
    if (ref.getQualifierExpression() != null) return;
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(ref);
    // This processor is used only to learn the expected target kinds. isResultEmpty always reports
    // true, and executeTarget accepts every target without keeping it.
    SqlScopeProcessor processor = new SqlScopeProcessor(false, dialect, Collections.emptyList()) {
      @Override
      public boolean isResultEmpty() {
        return true;
      }

      @Override
      public boolean executeTarget(@Nullable DasObject target, @NotNull PsiElement element, @Nullable SqlType sqlType,
                                   @Nullable Boolean nullability, @NotNull ResolveState state) {
        return true;
      }
    };
    // initExpectedTargetTypes fills in the processor's expected kinds. Unless that call succeeds
    // and ROUTINE is among the kinds, no functions are offered, so a reference in a table position
    // gets none.
    if (!reference.initExpectedTargetTypes(processor) || !processor.getExpectedTypes().contains(ObjectKind.ROUTINE)) return;
    for (SqlFunctionDefinition function : dialect.getSupportedFunctions().values()) {
      // Functions are filtered by the same prefix matcher as the reference variants above.
      if (result.getPrefixMatcher().prefixMatches(function.getName())) {
        SqlCompletionUtil.addLookupElement(dialect, function, result::addElement, false, 0);
      }
    }
  }

  /**
   * Alias names for the table or subquery: the initials of the words of its name (order_items
   * gives oi), then the name itself.
   */
  @NotNull
  public static Collection<String> suggestAliasName(@NotNull PsiElement element) {
    // Takes the element itself when it is a reference; otherwise it takes the first reference
    // found in the element's subtree.
    SqlReferenceExpression ref = element instanceof SqlReferenceExpression ? (SqlReferenceExpression)element :
                                 SyntaxTraverser.psiTraverser(element).filter(SqlReferenceExpression.class).first();
    String name = ref == null ? null : ref.getName();
    Set<String> result = new LinkedHashSet<>();
    if (StringUtil.isNotEmpty(name)) {
      List<String> words = splitWords(name);
      StringBuilder initials = new StringBuilder();
      for (String word : words) initials.append(Character.toLowerCase(word.charAt(0)));
      // Example: "orderItems" splits into "order" and "Items", which gives "oi" and then
      // "orderitems". A name made only of separators, such as "__", gives no words, so only the
      // lowercased name is added. The LinkedHashSet keeps this order, and it drops the second
      // entry when it equals the initials, as with "t".
      if (initials.length() > 0) result.add(initials.toString());
      result.add(name.toLowerCase(Locale.ENGLISH));
    }
    return result;
  }

  /** Words of a name: separated by '_' or non-letters, or starting with a capital (camel humps). */
  @NotNull
  static List<String> splitWords(@NotNull String name) {
    List<String> words = new ArrayList<>();
    StringBuilder cur = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c)) {
        if (cur.length() > 0) words.add(cur.toString());
        cur.setLength(0);
        continue;
      }
      // A new word starts at an uppercase letter that follows a lowercase one. So "orderItems"
      // splits at "I", while "HTMLParser" stays one word because each capital follows a capital. A
      // digit never splits a word.
      if (Character.isUpperCase(c) && cur.length() > 0 && Character.isLowerCase(cur.charAt(cur.length() - 1))) {
        words.add(cur.toString());
        cur.setLength(0);
      }
      cur.append(c);
    }
    if (cur.length() > 0) words.add(cur.toString());
    return words;
  }
}
