/*
 * Injects query languages into the string literals of Spring Data query annotations, and Spring EL
 * into the template ranges found inside them. getLanguagesToInject checks the first operand of the
 * concatenation and keeps only its String literals. It picks SQL when the annotation's nativeQuery
 * attribute is true and Spring Data QL otherwise. It registers one QL injection that spans the
 * literal text outside the EL ranges, then one separate EL injection for each EL range. Last, it
 * attaches a persistence model to the first host: the JPA facet's model when the module has a JPA
 * facet, otherwise a domain model.
 */
package com.intellij.spring.data.commons.ql;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.DefaultQlModel;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.Language;
import com.intellij.lang.injection.ConcatenationAwareInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.impl.source.tree.java.PsiLiteralExpressionImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.data.commons.ql.domain.SpringDataDomainModel;
import com.intellij.spring.data.commons.ql.language.SpringDataQLLanguage;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.el.SpringElTemplateParser;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashMap;
import com.intellij.util.text.TextRangeUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringDataQLInjector implements ConcatenationAwareInjector {
  /**
   * Fully qualified names of the annotations whose literals count as queries;
   * SpringQueryELContextVariables reads the same set.
   */
  public static final Set<String> QUERY_ANNOTATIONS = ContainerUtil.immutableSet(
    "org.springframework.data.jpa.repository.Query"
  );

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement... operands) {
    if (operands.length == 0) return;

    // Only the first operand decides whether the whole concatenation is a query; the other
    // operands are only filtered.
    final PsiElement theFirstHost = operands[0];

    if (!SpringDataUtil.hasSpringDataSupport(theFirstHost.getProject())) return;

    if (isQueryAnnotationHost(theFirstHost)) {
      // Non-literal operands are dropped, so in "a" + CONST + "b" only the two literals take part.
      List<PsiLanguageInjectionHost> validOperands = getValidLanguageInjectionHosts(operands);
      if (!validOperands.isEmpty()) {
        final Language languageToInject = getLanguageToInject(theFirstHost);

        // EL ranges are stored here and injected only after doneInjecting, because the registrar
        // handles one injection at a time.
        Map<PsiLanguageInjectionHost, List<TextRange>> spElTextRangeMap = new HashMap<>();
        MultiHostRegistrar qlHostRegistrar = registrar.startInjecting(languageToInject);

        for (PsiLanguageInjectionHost operand : validOperands) {
          final String text = operand.getText();
          final List<TextRange> spElTextRanges = SpringElTemplateParser.parse(text);
          if (spElTextRanges.size() != 0) {
            spElTextRangeMap.put(operand, spElTextRanges);
          }

          TextRange valueTextRange = ElementManipulators.getValueTextRange(operand);

          // The QL places are the literal's value range with the EL ranges cut out; for example,
          // value range 1..20 with EL range 10..14 yields 1..10 and 14..20.
          for (TextRange qlRange : TextRangeUtil.excludeRanges(valueTextRange, spElTextRanges)) {
            // A piece whose end offset lies inside an EL range gets a suffix. If it ends with "?"
            // the suffix is "0", so the QL text reads ?0; otherwise the placeholder "SpEl" stands
            // in for the cut-out expression.
            final String suffix = (hasSpElTextRangeInPosition(qlRange.getEndOffset(), spElTextRanges)) ? getSuffixString(text, qlRange) : null; // suffix for natural position of cursor in query
            qlHostRegistrar.addPlace(null, suffix, operand, qlRange); // todo: add prefix info
          }
        }
        // All places form one injected file, so a query split across concatenated literals is
        // parsed as a single query.
        qlHostRegistrar.doneInjecting();

        for (Map.Entry<PsiLanguageInjectionHost, List<TextRange>> entry : spElTextRangeMap.entrySet()) {
          final PsiLanguageInjectionHost host = entry.getKey();
          for (TextRange textRange : entry.getValue()) {
            registrar
              .startInjecting(SpringELLanguage.INSTANCE)
              .addPlace(null, null, host, textRange)
              .doneInjecting();
          }
        }

        // putUserData replaces any earlier model, so the model is rebuilt on every call.
        theFirstHost.putUserData(QlFile.PERSISTENCE_MODEL_KEY, getQlModel(theFirstHost));
      }
    }
  }

  @NotNull
  private static List<PsiLanguageInjectionHost> getValidLanguageInjectionHosts(PsiElement... operands) {
    List<PsiLanguageInjectionHost> validOperands = ContainerUtil.newSmartList();
    for (PsiElement operand : operands) {
      // Numeric, char and null literals fail the String check and are skipped.
      if (operand instanceof PsiLiteralExpressionImpl && ((PsiLiteralExpression)operand).getValue() instanceof String) {
        validOperands.add(((PsiLanguageInjectionHost)operand));
      }
    }
    return validOperands;
  }


  public boolean isQueryAnnotationHost(@NotNull PsiElement host) {
    if (host instanceof PsiLiteralExpression) {
      // The nearest enclosing name-value pair is used, so a literal nested deeper inside the
      // attribute value still finds its pair.
      final PsiElement hostParent = PsiTreeUtil.getParentOfType(host, PsiNameValuePair.class);
      if (hostParent != null) {
        final String annotationParamName = ((PsiNameValuePair)hostParent).getName();
        if (annotationParamName == null || "value".equals(annotationParamName) || "countQuery".equals(annotationParamName)) {
          final PsiElement parent = hostParent.getParent();
          return parent instanceof PsiAnnotationParameterList && !parent.getProject().isDefault() &&
                 isQueryAnnotation(((PsiAnnotation)parent.getParent()));
        }
      }
    }

    return false;
  }

  private static boolean isQueryAnnotation(@NotNull final PsiAnnotation psiAnnotation) {
    return QUERY_ANNOTATIONS.contains(psiAnnotation.getQualifiedName());
  }

  private static Language getLanguageToInject(PsiElement host) {
    return isNativeQuery(host) ? SqlLanguage.INSTANCE : SpringDataQLLanguage.INSTANCE;
  }

  /**
   * Reads the nativeQuery attribute of the same annotation. An absent attribute, false, or a value
   * that does not resolve to a Boolean all select QL.
   */
  private static boolean isNativeQuery(PsiElement host) {
    if (host instanceof PsiLiteralExpression) {
      final PsiElement parent = PsiTreeUtil.getParentOfType(host, PsiAnnotationParameterList.class);
      if (parent != null && !parent.getProject().isDefault()) {
        final PsiNameValuePair[] attributes = ((PsiAnnotationParameterList)parent).getAttributes();
        for (PsiNameValuePair pair : attributes) {
          if ("nativeQuery".equals(pair.getName())) {
            final Boolean value = JamCommonUtil.getObjectValue(pair.getValue(), Boolean.class);
            return value != null && value;
          }
        }
      }
    }

    return false;
  }

  @NotNull
  private static String getSuffixString(String text, TextRange qlRange) {
    String s = qlRange.substring(text).trim();
    return s.endsWith("?") ? "0" : "SpEl";
  }

  @NotNull
  private static QlModel getQlModel(PsiElement host) {
    // getOriginalElement maps a copied element back to its source, so the module lookup uses the
    // real file.
    final PsiElement originalElement = host.getOriginalElement();
    final Module module = ModuleUtilCore.findModuleForPsiElement(originalElement);
    if (module != null && JpaUtil.getJpaFacet(module) != null) {
      return new DefaultQlModel(false, module);
    }
    return new SpringDataDomainModel(originalElement);
  }

  /**
   * TextRange.contains(int) treats the end as exclusive, so a position equal to a range's end
   * offset does not match.
   */
  private static boolean hasSpElTextRangeInPosition(int position, List<TextRange> spElTextRanges) {
    for (TextRange textRange : spElTextRanges) {
      if (textRange.contains(position)) {
        return true;
      }
    }
    return false;
  }
}
