// Stand-in for the host platform (IntelliLang plugin): applies the injections of the parts' injection config files
// (intelliLang.injectionConfig: <injection language="ID" injector-id="java"><place>...</place></injection>) to Java
// string literals. Two place forms are read here: a method argument, psiParameter().ofMethod(N, psiMethod()...), and
// an annotation attribute, psiMethod()... of an annotation type; the method is matched by .withName("...") and
// .definedInClass("..."). With injector-id="xml", the text of a tag, xmlTag().withLocalName("...") optionally
// .withParent(xmlTag().withLocalName("...")). The value is injected as it is.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import org.intellij.plugins.intelliLang.LanguageInjectionConfigBean;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigInjector implements MultiHostInjector {
  /**
   * The withParameters(...) part is matched but thrown away, so any overload with the given name
   * and class matches, unlike the library pattern, which also checks the parameter types.
   */
  private static final Pattern METHOD = Pattern.compile(
    "(?:psiParameter\\(\\)\\.ofMethod\\((\\d+),\\s*)?psiMethod\\(\\)\\.withName\\(\"([^\"]+)\"\\)(?:\\.withParameters\\([^)]*\\))?\\.definedInClass\\(\"([^\"]+)\"\\)\\)?");
  private static final Pattern TAG = Pattern.compile(
    "xmlTag\\(\\)\\.withLocalName\\(\"([^\"]+)\"\\)(?:\\.withParent\\(xmlTag\\(\\)\\.withLocalName\\(\"([^\"]+)\"\\)\\))?");
  private static volatile List<Place> ourPlaces;

  /**
   * A place of a config: the argument index (-1 for an annotation attribute, -2 for a tag's text), the method and its class
   * (the tag and its parent tag), the language.
   */
  private static final class Place {
    final int argument;
    final String method;
    final String className;
    final String languageId;

    Place(int argument, String method, String className, String languageId) {
      this.argument = argument;
      this.method = method;
      this.className = className;
      this.languageId = languageId;
    }
  }

  @NotNull
  @Override
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return List.of(PsiLiteralExpression.class, XmlText.class);
  }

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    if (!(context instanceof PsiLanguageInjectionHost) || !(context instanceof XmlText) && (!(context instanceof PsiLiteralExpression) ||
        !(((PsiLiteralExpression)context).getValue() instanceof String))) return;
    for (Place place : getPlaces()) {
      if (!matches(place, context)) continue;
      Language language = findLanguage(place.languageId);
      if (language == null) continue;
      registrar.startInjecting(language)
        .addPlace(null, null, (PsiLanguageInjectionHost)context, ElementManipulators.getValueTextRange(context))
        .doneInjecting();
      return;
    }
  }

  /** The language of the id; a language is made when a class registered for it (its parser definition) is loaded. */
  private static Language findLanguage(@NotNull String id) {
    Language language = Language.findLanguageByID(id);
    if (language != null) return language;
    for (Object o : ExtensionInstances.get("com.intellij.lang.parserDefinition")) {
      if (o instanceof LanguageExtensionPoint && id.equals(((LanguageExtensionPoint<?>)o).language)) ((LanguageExtensionPoint<?>)o).getInstance();
    }
    return Language.findLanguageByID(id);
  }

  private static boolean matches(@NotNull Place place, @NotNull PsiElement literal) {
    PsiElement parent = literal.getParent();
    if (place.argument == -2 || literal instanceof XmlText) {
      if (place.argument != -2 || !(literal instanceof XmlText) || !(parent instanceof XmlTag)) return false;
      XmlTag outer = ((XmlTag)parent).getParentTag();
      return place.method.equals(((XmlTag)parent).getLocalName()) &&
             (place.className == null || outer != null && place.className.equals(outer.getLocalName()));
    }
    if (place.argument >= 0) {
      // Only a literal that is itself a call argument matches here; one inside a concatenation or
      // parentheses has another parent and is skipped, which IntelliLang's own Java injection
      // still covers.
      if (!(parent instanceof PsiExpressionList) || !(parent.getParent() instanceof PsiMethodCallExpression)) return false;
      PsiExpression[] arguments = ((PsiExpressionList)parent).getExpressions();
      if (place.argument >= arguments.length || arguments[place.argument] != literal) return false;
      PsiMethodCallExpression call = (PsiMethodCallExpression)parent.getParent();
      if (!place.method.equals(call.getMethodExpression().getReferenceName())) return false;
      PsiMethod method = call.resolveMethod();
      PsiClass owner = method == null ? null : method.getContainingClass();
      return owner != null && place.className.equals(owner.getQualifiedName());
    }
    PsiNameValuePair pair = PsiTreeUtil.getParentOfType(literal, PsiNameValuePair.class);
    if (pair == null || pair.getValue() != literal) return false;
    String name = pair.getName() == null ? PsiAnnotation.DEFAULT_REFERENCED_METHOD_NAME : pair.getName();
    PsiAnnotation annotation = PsiTreeUtil.getParentOfType(pair, PsiAnnotation.class);
    return place.method.equals(name) && annotation != null && place.className.equals(annotation.getQualifiedName());
  }

  @NotNull
  private static List<Place> getPlaces() {
    List<Place> places = ourPlaces;
    if (places != null) return places;
    places = new ArrayList<>();
    for (Object o : ExtensionInstances.get("org.intellij.intelliLang.injectionConfig")) {
      String config = ((LanguageInjectionConfigBean)o).getConfigUrl();
      if (config == null) continue;
      String path = config.startsWith("/") ? config.substring(1) : config;
      try (InputStream in = ConfigInjector.class.getClassLoader().getResourceAsStream(path)) {
        if (in == null) continue;
        NodeList injections = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("injection");
        for (int i = 0; i < injections.getLength(); i++) {
          Element injection = (Element)injections.item(i);
          boolean xml = "xml".equals(injection.getAttribute("injector-id"));
          if (!xml && !"java".equals(injection.getAttribute("injector-id"))) continue;
          NodeList placeTags = injection.getElementsByTagName("place");
          for (int j = 0; j < placeTags.getLength(); j++) {
            Matcher m = (xml ? TAG : METHOD).matcher(placeTags.item(j).getTextContent().trim());
            if (!m.matches()) continue;
            if (xml) places.add(new Place(-2, m.group(1), m.group(2), injection.getAttribute("language")));
            else places.add(new Place(m.group(1) == null ? -1 : Integer.parseInt(m.group(1)), m.group(2), m.group(3), injection.getAttribute("language")));
          }
        }
      }
      catch (Exception e) {
        throw new IllegalStateException("Cannot read the injection config " + config + ": " + e, e);
      }
    }
    ourPlaces = places;
    return places;
  }
}
