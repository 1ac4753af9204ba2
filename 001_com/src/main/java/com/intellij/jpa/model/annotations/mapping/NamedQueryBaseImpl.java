/*
 * Models one named query annotation through a reference to its PsiAnnotation, and reads the
 * query's attributes through static meta objects. The plural container metas declare their value
 * as a collection of NamedImpl or NativeImpl, so JAM builds one element for each nested
 * annotation. consumePomTarget treats single annotations and nested ones alike. Equality depends
 * on the exact class and on the annotation reference.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.NamedNativeQuery;
import com.intellij.javaee.model.common.persistence.mapping.NamedQuery;
import com.intellij.persistence.model.PersistenceQueryParam;
import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.Consumer;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * JAM model of a @NamedQuery or @NamedNativeQuery, alone or inside its plural container.
 */
public abstract class NamedQueryBaseImpl extends CommonModelElement.PsiBase implements JamElement {
  /**
   * Both query kinds share this attribute meta.
   */
  public static final JamStringAttributeMeta.Single<String> QUERY_VALUE_META = JamAttributeMeta.singleString("query");
  public static final JamClassAttributeMeta.Single RESULT_CLASS_VALUE_META = JamAttributeMeta.singleClass("resultClass");

  public static final JamAnnotationMeta NAMED_QUERY_ANNO_META = new JamAnnotationMeta("javax.persistence.NamedQuery")
    .addAttribute(JamStringAttributeMeta.Single.NAME_STRING_VALUE_META).addAttribute(QUERY_VALUE_META);
  public static final JamAnnotationAttributeMeta.Collection<NamedImpl> NAMED_QUERIES_VALUE_META =
    JamAttributeMeta.annoCollection("value", NAMED_QUERY_ANNO_META, NamedImpl.class);
  public static final JamAnnotationMeta NAMED_QUERIES_ANNO_META =
    new JamAnnotationMeta("javax.persistence.NamedQueries").addAttribute(NAMED_QUERIES_VALUE_META);

  /**
   * Native queries add resultClass and resultSetMapping; only resultClass has a getter here.
   */
  public static final JamAnnotationMeta NAMED_NATIVE_QUERY_ANNO_META = new JamAnnotationMeta("javax.persistence.NamedNativeQuery")
    .addAttribute(JamStringAttributeMeta.Single.NAME_STRING_VALUE_META).addAttribute(QUERY_VALUE_META)
    .addAttribute(RESULT_CLASS_VALUE_META).addAttribute(JamAttributeMeta.singleString("resultSetMapping"));
  public static final JamAnnotationAttributeMeta.Collection<NativeImpl> NAMED_NATIVE_QUERIES_VALUE_META =
    JamAttributeMeta.annoCollection("value", NAMED_NATIVE_QUERY_ANNO_META, NativeImpl.class);
  public static final JamAnnotationMeta NAMED_NATIVE_QUERIES_ANNO_META =
    new JamAnnotationMeta("javax.persistence.NamedNativeQueries").addAttribute(NAMED_NATIVE_QUERIES_VALUE_META);

  private final PsiElementRef<PsiAnnotation> myAnnotation;

  protected NamedQueryBaseImpl(@NotNull PsiAnnotation annotation) {
    // The reference wraps the existing annotation, and getPsiElement, the getters and equality all
    // go through it.
    myAnnotation = PsiElementRef.real(annotation);
  }

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    return myAnnotation.getPsiElement();
  }

  public JamStringAttributeElement<String> getName() {
    return JamStringAttributeMeta.Single.NAME_STRING_VALUE_META.getJam(myAnnotation);
  }

  public GenericValue<String> getQuery() {
    return QUERY_VALUE_META.getJam(myAnnotation);
  }

  /**
   * Parameters are declared only in descriptors (EJB finder methods); an annotated query has none.
   */
  @NotNull
  public List<? extends PersistenceQueryParam> getQueryParams() {
    return Collections.emptyList();
  }

  /**
   * The rename targets of the named queries declared on the class: one per query name literal.
   */
  public static void consumePomTarget(PsiClass psiClass, Consumer<PomTarget> consumer) {
    for (NamedImpl query : JamCommonUtil.getElementsIncludingSingle(psiClass, NAMED_QUERIES_ANNO_META, NAMED_QUERIES_VALUE_META)) {
      // A query whose name is not a literal, for example a constant reference, is skipped, since
      // its name text lies elsewhere.
      if (query.getName().getPsiLiteral() != null) consumer.consume(new JamPomTarget(query, query.getName()));
    }
    for (NativeImpl query : JamCommonUtil.getElementsIncludingSingle(psiClass, NAMED_NATIVE_QUERIES_ANNO_META, NAMED_NATIVE_QUERIES_VALUE_META)) {
      if (query.getName().getPsiLiteral() != null) consumer.consume(new JamPomTarget(query, query.getName()));
    }
  }

  @Override
  public boolean equals(Object o) {
    // Comparing the exact class rather than using instanceof keeps NamedImpl and NativeImpl apart;
    // hashCode uses the same reference, so equal objects hash alike.
    return o != null && o.getClass() == getClass() && myAnnotation.equals(((NamedQueryBaseImpl)o).myAnnotation);
  }

  @Override
  public int hashCode() {
    return myAnnotation.hashCode();
  }

  public static class NamedImpl extends NamedQueryBaseImpl implements NamedQuery {
    public NamedImpl(@NotNull PsiAnnotation annotation) {
      super(annotation);
    }
  }

  public static class NativeImpl extends NamedQueryBaseImpl implements NamedNativeQuery {
    public NativeImpl(@NotNull PsiAnnotation annotation) {
      super(annotation);
    }

    public GenericValue<PsiClass> getResultClass() {
      // A new reference is built from the current element on each call; the cast holds because the
      // constructor accepts only a PsiAnnotation.
      return RESULT_CLASS_VALUE_META.getJam(PsiElementRef.real((PsiAnnotation)getPsiElement()));
    }
  }
}
