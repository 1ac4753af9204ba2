// Stand-in for the host's Spring plug-in: SpEL in Java string literals and XML attribute values, with its references resolved.
// A literal holds SpEL when a registered SpringElContextsExtension gives root methods for it (e.g. security annotations) or
// a registered MultiHostInjector (or ConcatenationAwareInjector) injects SpEL into it. The stand-in reads expressions with a small tokenizer: method calls
// resolve to root methods, #names to context variables, bare names to root properties, root methods (the only members
// the contexts give, e.g. permitAll) or context variables; what follows a
// '.' or lies in T(...), strings and numbers is not checked. Unresolved names are reported as errors.
package com.intellij.spring.el;

import com.intellij.lang.Language;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import org.jetbrains.annotations.NotNull;

import java.util.*;

public class SpringElReferencesAnnotator implements Annotator {
  private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
    "and", "or", "not", "true", "false", "null", "eq", "ne", "lt", "gt", "le", "ge", "div", "mod", "instanceof", "matches", "new", "T"));

  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    for (TextRange range : findExpressions(element)) {
      SpringElExpression expression = new SpringElExpression(element, range);
      check(expression, element.getTextRange().getStartOffset() + range.getStartOffset(), holder);
    }
  }

  /** The SpEL ranges (relative to the element) the element holds. */
  @NotNull
  static List<TextRange> findExpressions(@NotNull PsiElement element) {
    List<TextRange> result = new ArrayList<>();
    if (element instanceof PsiLanguageInjectionHost) {
      for (Object o : ExtensionInstances.get("com.intellij.multiHostInjector")) {
        MultiHostInjector injector = (MultiHostInjector)o;
        boolean applies = false;
        for (Class<? extends PsiElement> c : injector.elementsToInjectIn()) applies |= c.isInstance(element);
        if (applies) injector.getLanguagesToInject(new Collector(result), element);
      }
      // injectors into concatenations, given the literal as the single operand
      for (Object o : ExtensionInstances.get("com.intellij.concatenationAwareInjector")) {
        ((com.intellij.lang.injection.ConcatenationAwareInjector)o).getLanguagesToInject(new Collector(result), element);
      }
    }
    if (result.isEmpty() && element instanceof PsiLiteralExpression && ((PsiLiteralExpression)element).getValue() instanceof String) {
      TextRange value = getStringValueRange(element.getText());
      if (!getRootMethods(new SpringElExpression(element, value)).isEmpty()) result.add(value);
    }
    return result;
  }

  /** The text between the quotes of a string literal. */
  @NotNull
  static TextRange getStringValueRange(@NotNull String text) {
    int start = text.startsWith("\"") ? 1 : 0;
    int end = text.length() > start && text.endsWith("\"") ? text.length() - 1 : text.length();
    return new TextRange(start, end);
  }

  @NotNull
  static List<PsiMethod> getRootMethods(@NotNull PsiElement expression) {
    List<PsiMethod> result = new ArrayList<>();
    for (SpringElContextsExtension extension : SpringElContextsExtension.EP_NAME.getExtensions()) {
      result.addAll(extension.getRootMethods(expression));
    }
    return result;
  }

  @NotNull
  static List<PsiVariable> getVariables(@NotNull PsiElement expression) {
    List<PsiVariable> result = new ArrayList<>();
    for (SpringElContextsExtension extension : SpringElContextsExtension.EP_NAME.getExtensions()) {
      result.addAll(extension.getContextVariables(expression));
    }
    return result;
  }

  private static void check(@NotNull SpringElExpression expression, int startOffset, @NotNull AnnotationHolder holder) {
    List<PsiMethod> methods = getRootMethods(expression);
    Set<String> methodNames = new HashSet<>();
    Set<String> properties = new HashSet<>();
    for (PsiMethod method : methods) {
      methodNames.add(method.getName());
      String property = PropertyUtil.getPropertyName(method);
      if (property != null) properties.add(property);
    }
    Set<String> variables = new HashSet<>();
    for (PsiVariable variable : getVariables(expression)) variables.add(variable.getName());

    for (Reference ref : tokenize(expression.getExpressionText())) {
      TextRange range = ref.range.shiftRight(startOffset);
      switch (ref.kind) {
        case METHOD:
          if (!methodNames.contains(ref.name)) holder.createAnnotation(HighlightSeverity.ERROR, range, "Cannot resolve method '" + ref.name + "'");
          break;
        case VARIABLE:
          if (!variables.contains(ref.name)) holder.createAnnotation(HighlightSeverity.ERROR, range, "Cannot resolve variable '" + ref.name + "'");
          break;
        case NAME:
          if (!properties.contains(ref.name) && !variables.contains(ref.name) && !methodNames.contains(ref.name)) {
            holder.createAnnotation(HighlightSeverity.ERROR, range, "Cannot resolve property or variable '" + ref.name + "'");
          }
          break;
      }
    }
  }

  enum Kind {METHOD, VARIABLE, NAME}

  static final class Reference {
    final Kind kind;
    final String name;
    final TextRange range;

    Reference(Kind kind, String name, TextRange range) {
      this.kind = kind;
      this.name = name;
      this.range = range;
    }

    @Override
    public String toString() {
      return kind + " " + name + " " + range;
    }
  }

  /** The names of the expression that must resolve, with their ranges in the expression text. */
  @NotNull
  static List<Reference> tokenize(@NotNull String text) {
    List<Reference> result = new ArrayList<>();
    int i = 0;
    char previous = ' ';
    while (i < text.length()) {
      char c = text.charAt(i);
      if (c == '\'' || c == '"') {
        int end = text.indexOf(c, i + 1);
        i = end < 0 ? text.length() : end + 1;
        previous = 'x';
        continue;
      }
      if (Character.isDigit(c)) {
        while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '.')) i++;
        previous = 'x';
        continue;
      }
      if (Character.isJavaIdentifierStart(c) || c == '#') {
        boolean variable = c == '#';
        int start = variable ? i + 1 : i;
        int end = start;
        while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) end++;
        String name = text.substring(start, end);
        int next = end;
        while (next < text.length() && text.charAt(next) == ' ') next++;
        boolean call = next < text.length() && text.charAt(next) == '(';
        if ("T".equals(name) && call) {
          // a type reference T(pkg.Class): skipped with its argument
          int close = text.indexOf(')', next);
          i = close < 0 ? text.length() : close + 1;
          previous = 'x';
          continue;
        }
        if (!name.isEmpty() && previous != '.' && !(name.equals("this") || name.equals("root") && variable)) {
          if (variable) result.add(new Reference(Kind.VARIABLE, name, new TextRange(start, end)));
          else if (call) result.add(new Reference(Kind.METHOD, name, new TextRange(start, end)));
          else if (!KEYWORDS.contains(name)) result.add(new Reference(Kind.NAME, name, new TextRange(start, end)));
        }
        i = Math.max(end, i + 1);
        previous = 'x';
        continue;
      }
      if (!Character.isWhitespace(c)) previous = c;
      i++;
    }
    return result;
  }

  /** Records where a SpEL injection was placed. */
  private static final class Collector implements MultiHostRegistrar {
    private final List<TextRange> myRanges;
    private Language myLanguage;

    Collector(List<TextRange> ranges) {
      myRanges = ranges;
    }

    @NotNull
    @Override
    public MultiHostRegistrar startInjecting(@NotNull Language language) {
      myLanguage = language;
      return this;
    }

    @NotNull
    @Override
    public MultiHostRegistrar addPlace(String prefix, String suffix, @NotNull PsiLanguageInjectionHost host, @NotNull TextRange range) {
      // Unlike the platform's own registrar, which builds injected files, this collector only
      // records the ranges placed while SpEL is being injected, and it ignores the prefix, the
      // suffix and the host.
      if (myLanguage == SpringELLanguage.INSTANCE) myRanges.add(range);
      return this;
    }

    @Override
    public void doneInjecting() {
      myLanguage = null;
    }
  }

  /** A SpEL expression: its context is the element it is written in. */
  static final class SpringElExpression extends FakePsiElement {
    private final PsiElement myHost;
    private final TextRange myRange;

    SpringElExpression(@NotNull PsiElement host, @NotNull TextRange range) {
      myHost = host;
      myRange = range;
    }

    @Override
    public PsiElement getParent() {
      return myHost;
    }

    @Override
    public PsiElement getContext() {
      return myHost;
    }

    @Override
    public PsiFile getContainingFile() {
      return myHost.getContainingFile();
    }

    @NotNull
    String getExpressionText() {
      return myRange.substring(myHost.getText());
    }

    @Override
    public String getText() {
      return getExpressionText();
    }

    @Override
    public String toString() {
      return "SpEL:" + getExpressionText();
    }
  }
}
