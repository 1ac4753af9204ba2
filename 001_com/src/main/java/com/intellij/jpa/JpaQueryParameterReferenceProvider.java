/*
 * Provides references from query parameter names in Java code to their definitions inside query
 * text. Each reference holds the parameter name and a shared ResolveHelper. The helper walks from
 * the parameter element to candidate query sources: the first argument of the enclosing call,
 * referenced values, and named queries reached through query references in annotations or XML. It
 * collects one name-to-definition map per query file whose language has a QueryParametersProvider.
 * The reference resolves its name against those maps and offers as completions only the names
 * common to all of them. When the name is missing and a query file could not be parsed cleanly,
 * the reference resolves to its own element.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.database.script.QueryParametersProvider;
import com.intellij.jam.JamAttributeElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.ql.psi.impl.QlFileImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.util.QueryParameterResolveHelper;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JpaQueryParameterReferenceProvider extends PsiReferenceProvider {
  /**
   * Shared by every reference this provider creates.
   */
  private final ResolveHelper myHelper = new ResolveHelper();

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // The element's computed member value becomes the parameter name through String.valueOf, so a
    // null value turns into the text "null".
    return new PsiReference[] {new QueryParameterReference(element, String.valueOf(JamCommonUtil.computeMemberValue(element)), myHelper)};
  }

  @Override
  public boolean acceptsTarget(@NotNull PsiElement target) {
    // Only parameter definitions inside query files count as targets of these references.
    return target instanceof QlFileImpl.ParameterDefinition;
  }

  public static class ResolveHelper extends QueryParameterResolveHelper<Map<String, PsiElement>, Ref<Boolean>> {
    
    /**
     * Adds the parameter map of one query file and returns false when the file's language has no
     * parameter provider. The Ref starts null. While it is still null, each file sets it from its
     * FRANKENSTEIN_INJECTION flag, or to true if the file has error elements. Once a non-null
     * value is recorded, later files cannot change it.
     */
    protected boolean addParamMap(@NotNull PsiFile file, List<Map<String, PsiElement>> result, Ref<Boolean> context) {
      QueryParametersProvider<PsiFile> provider = QueryParametersProvider.EXTENSION.forLanguage(file.getLanguage());
      if (provider == null) return false;

      // A null map is skipped, but the file still counts as handled.
      ContainerUtil.addIfNotNull(result, provider.getParameters(file));
      if (context.isNull()) {
        context.set(file.getUserData(InjectedLanguageUtil.FRANKENSTEIN_INJECTION));
        if (PsiTreeUtil.hasErrorElements(file)) {
          context.set(true);
        }
      }
      return true;
    }

    public boolean processPossibleQueryElementsByParameter(PsiElement paramElement,
                                                           List<Map<String, PsiElement>> result,
                                                           Ref<Boolean> context) {
      PsiMethodCallExpression expression = PsiTreeUtil.getParentOfType(paramElement, PsiMethodCallExpression.class);
      if (expression == null) return false;
      PsiExpression[] expressions = expression.getArgumentList().getExpressions();
      // When the parameter is not itself the first argument of the enclosing call, that first
      // argument is tried as the query source. If nothing is found there, the superclass search
      // runs. Without an enclosing call, nothing is searched at all.
      if (expressions.length > 0 && ! expressions[0].equals(paramElement) &&
          processPossibleQueryElement(expressions[0], result, initialVisitedElements(paramElement), context)) return true;
      return super.processPossibleQueryElementsByParameter(paramElement, result, context);
    }

    protected boolean processPossibleQueryElement(PsiElement element,
                                                  List<Map<String, PsiElement>> result,
                                                  Collection<PsiElement> visitedElements,
                                                  Ref<Boolean> context) {
      // XML elements bypass the superclass walk and its visited-set tracking, and are handled
      // through the query references they carry.
      if (element instanceof XmlElement) {
        return addParamMapsByQueryElement(element, result, context);
      }
      return super.processPossibleQueryElement(element, result, visitedElements, context);
    }

    protected boolean addParamMapsByQueryElement(@NotNull PsiElement expression,
                                                 List<Map<String, PsiElement>> result,
                                                 Ref<Boolean> context) {
      // Follows a reference to a named query and takes its query text. Annotation-based text is
      // processed through the PSI of the attribute value, and XML-based text through its XML
      // element.
      JpaQueryReferenceProvider.QueryReference reference =
        JpaUtil.findReferenceOfType(expression.getReferences(), JpaQueryReferenceProvider.QueryReference.class);
      PersistenceQuery query = reference == null ? null : reference.resolveQuery();
      GenericValue<String> queryValue = query == null ? null : query.getQuery();

      if (queryValue instanceof JamAttributeElement) {
        PsiAnnotationMemberValue value = ((JamAttributeElement)queryValue).getPsiElement();
        if (value instanceof PsiReferenceExpression) {
          // A name reference is followed by the superclass with a fresh visited set that starts
          // from the original expression.
          addParameterMapsByQueryReference((PsiReferenceExpression)value, result, initialVisitedElements(expression), context);
        }
        else if (value instanceof PsiExpression) {
          // Any other expression is reduced to its first string literal, which is then processed
          // by this same method.
          PsiLiteralExpression literal = getFirstLiteral((PsiExpression)value);
          if (literal != null) { 
            addParamMapsByQueryElement(literal, result, context);
          }
        }
        // Reports the query as handled once a named query was found, even if no map was added, so
        // the caller stops looking elsewhere.
        return true;
      }
      else if (queryValue instanceof DomElement) {
        XmlElement element = ((DomElement)queryValue).getXmlElement();
        if (element != null) super.addParamMapsByQueryElement(element, result, context);
        return true;
      }
      // Without a resolvable named query, the element itself is passed to the superclass.
      return super.addParamMapsByQueryElement(expression, result, context);
    }
  }

  public static class QueryParameterReference extends JpaQueryReferenceProvider.QueryRelatedReference {
    private final String myParameterName;
    private final ResolveHelper myHelper;
    /**
     * Filled lazily on the first resolve or completion call and then kept for the reference's
     * lifetime; myUnparsable is set in the same step.
     */
    private List<Map<String, PsiElement>> myMapList;
    private boolean myUnparsable;

    public QueryParameterReference(PsiElement element, final String parameterName, ResolveHelper helper) {
      super(element);
      myParameterName = parameterName;
      myHelper = helper;
    }

    private void initMapList() {
      if (myMapList == null) {
        myMapList = new ArrayList<Map<String, PsiElement>>(0);
        Ref<Boolean> ref = Ref.create(null);
        // The original element is used so that completion copies still search from the real file.
        myHelper.processPossibleQueryElementsByParameter(CompletionUtil.getOriginalOrSelf(getElement()), myMapList, ref);
        // A context left null, meaning nothing was recorded, counts as parsable.
        myUnparsable = Boolean.TRUE.equals(ref.get());
      }
    }

    public PsiElement resolve() {
      initMapList();
      // With no known query files, the reference resolves to its own element, so it is not
      // reported as unresolved.
      if (myMapList.isEmpty()) return getElement();
      if (StringUtil.isEmpty(myParameterName)) return null;

      // Maps are checked in discovery order, and the first definition found wins.
      for (Map<String, PsiElement> map : myMapList) {
        PsiElement element = map.get(myParameterName);
        if (element != null) return element;
      }

      // A missing name in a query that had parse errors or a frankenstein injection resolves to
      // the element itself; otherwise null marks it unresolved.
      return myUnparsable ? getElement() : null;
    }

    @NotNull
    public Object[] getVariants() {
      initMapList();
      if (myMapList.isEmpty()) return ArrayUtil.EMPTY_OBJECT_ARRAY;

      // Starts from the first map's names and intersects them with every map, so only names
      // defined in all candidate queries are offered. For example, maps with {a, b} and {b, c}
      // yield just b.
      final HashMap<String, PsiElement> result = new HashMap<String, PsiElement>(myMapList.get(0));
      for (Map<String, PsiElement> map : myMapList) {
        result.keySet().retainAll(map.keySet());
      }

      return ContainerUtil.mapNotNull(result.keySet(), new Function<String, LookupElementBuilder>() {
        public LookupElementBuilder fun(String key) {
          // Keys that parse as integers are dropped from completion; any other name is kept.
          if (StringUtil.parseInt(key, -1) != -1) {
            return null;
          }
          // The icon comes from the defining element in the first map that contains the key.
          return LookupElementBuilder.create(key).withIcon(result.get(key).getIcon(0));
        }
      }).toArray();
    }

    @NotNull
    public String getUnresolvedMessagePattern() {
      return JpaMessages.message("cannot.resolve.query.parameter.0");
    }
  }
}
