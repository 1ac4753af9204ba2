/*
 * Static checks that JPA inspections run on Java code, each reporting into the ProblemsHolder it
 * is given. The annotation check looks at every literal attribute value under a member's modifier
 * list. For each one it gathers the literal's own references plus the JAM converter's references
 * for the six attributes keyed in ATTRIBUTE_NAMES, then reports the unresolved ones of the
 * requested class. The map is filled once at class load and only read afterwards.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.AssociationOverrideImpl;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.annotations.mapping.AttributeOverrideImpl;
import com.intellij.jpa.model.annotations.mapping.JamAttributeConverter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.TypeConversionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Checks the JPA inspections share: callback method signatures, no-arg constructors and the
 * attribute names annotations give.
 */
public class JpaInspectionUtil {
  /**
   * The annotation attributes that name attributes, by annotation and attribute name.
   */
  private static final Map<String, JamStringAttributeMeta.Single<PersistentAttribute>> ATTRIBUTE_NAMES = new HashMap<>();

  static {
    // Keys are the qualified annotation name, '#', and the attribute name, the same string
    // getReferences builds for its lookup.
    ATTRIBUTE_NAMES.put("javax.persistence.AttributeOverride#name", AttributeOverrideImpl.ATTRIBUTE_OVERRIDE_NAME_ATTR_META);
    ATTRIBUTE_NAMES.put("javax.persistence.AssociationOverride#name", AssociationOverrideImpl.ASSOCIATION_OVERRIDE_NAME_ATTR_META);
    ATTRIBUTE_NAMES.put("javax.persistence.MapKey#name", AttributeBaseImpl.MAP_KEY_NAME_VALUE_META);
    // The three relationship annotations share one mappedBy meta.
    ATTRIBUTE_NAMES.put("javax.persistence.OneToOne#mappedBy", AttributeBaseImpl.MAPPED_BY_VALUE_META);
    ATTRIBUTE_NAMES.put("javax.persistence.OneToMany#mappedBy", AttributeBaseImpl.MAPPED_BY_VALUE_META);
    ATTRIBUTE_NAMES.put("javax.persistence.ManyToMany#mappedBy", AttributeBaseImpl.MAPPED_BY_VALUE_META);
  }

  private JpaInspectionUtil() {
  }

  /**
   * Reports the references of the given kind in the member's annotations (nested ones included)
   * that resolve to nothing.
   */
  public static void checkMemberAnnotations(@NotNull PsiMember member, @NotNull ProblemsHolder holder,
                                            @NotNull Class<? extends PsiReference> referenceClass) {
    PsiModifierList modifierList = member.getModifierList();
    if (modifierList == null) return;
    // findChildrenOfType searches all descendants, so annotations nested in another's array value,
    // such as the entries of an AttributeOverrides list, are checked as annotations of their own.
    for (PsiAnnotation annotation : PsiTreeUtil.findChildrenOfType(modifierList, PsiAnnotation.class)) {
      for (PsiNameValuePair pair : annotation.getParameterList().getAttributes()) {
        PsiAnnotationMemberValue value = pair.getValue();
        // Array initializers and constant references carry no name references and are skipped.
        if (!(value instanceof PsiLiteral)) continue;
        for (PsiReference reference : getReferences(annotation, pair, (PsiLiteral)value)) {
          // The class filter lets a caller report one kind of reference only; a reference that
          // resolves is fine.
          if (!referenceClass.isInstance(reference) || reference.resolve() != null) continue;
          TextRange range = reference.getRangeInElement();
          // The range is relative to the literal, so for the literal "owner" with range 1 to 6 the
          // message names owner, without quotes.
          holder.registerProblem(reference.getElement(), range,
                                 JpaHighlightingMessages.message("cannot.resolve.attribute.0", range.substring(reference.getElement().getText())));
        }
      }
    }
  }

  /**
   * Lists the literal's own references first, then the attribute-name references the JAM model
   * adds for mapped annotation attributes; filtering by class is left to the caller.
   */
  @NotNull
  private static List<PsiReference> getReferences(@NotNull PsiAnnotation annotation, @NotNull PsiNameValuePair pair, @NotNull PsiLiteral literal) {
    List<PsiReference> result = new ArrayList<>();
    for (PsiReference reference : literal.getReferences()) result.add(reference);
    // An unnamed pair is the value shorthand, so the key ends in #value.
    String name = pair.getName() == null ? "value" : pair.getName();
    // For @OneToMany(mappedBy = "owner") the key is javax.persistence.OneToMany#mappedBy; an
    // attribute not in the map gives null and adds nothing.
    JamStringAttributeMeta.Single<PersistentAttribute> meta = ATTRIBUTE_NAMES.get(annotation.getQualifiedName() + "#" + name);
    if (meta != null && meta.getConverter() instanceof JamAttributeConverter) {
      // The converter builds its references from the typed JAM element read off the real
      // annotation.
      JamStringAttributeElement<PersistentAttribute> element = meta.getJam(PsiElementRef.real(annotation));
      for (PsiReference reference : ((JamAttributeConverter)meta.getConverter()).createReferences(element)) result.add(reference);
    }
    return result;
  }

  /**
   * A lifecycle callback of an entity takes no parameters.
   */
  public static void checkMethodParameters(@NotNull PsiMethod method, @NotNull ProblemsHolder holder) {
    // Any parameter count but zero is reported.
    if (method.getParameterList().getParametersCount() != 0) {
      holder.registerProblem(getAnchor(method), JpaHighlightingMessages.message("method.should.have.no.parameters", method.getName()));
    }
  }

  /**
   * A callback of an entity listener takes one parameter the entity can be passed to.
   */
  public static void checkMethodParameters(@NotNull PsiMethod method, @NotNull ProblemsHolder holder, @NotNull PsiType type) {
    PsiParameter[] parameters = method.getParameterList().getParameters();
    // The parameter type is the assignment target, so it must accept the entity: for an Order
    // entity, Order or Object passes, while a subclass of Order does not.
    if (parameters.length != 1 || !TypeConversionUtil.isAssignable(parameters[0].getType(), type)) {
      holder.registerProblem(getAnchor(method), JpaHighlightingMessages.message("method.should.have.one.parameter.of.type.1", method.getName(),
                                                                                type.getPresentableText()));
    }
  }

  public static void checkMethodReturnType(@NotNull PsiMethod method, @NotNull ProblemsHolder holder, @NotNull PsiType type) {
    PsiType returnType = method.getReturnType();
    // Equality is exact, so a subtype fails; a constructor has no return type and is reported.
    if (returnType == null || !type.equals(returnType)) {
      holder.registerProblem(getAnchor(method), JpaHighlightingMessages.message("method.should.return.1", method.getName(), type.getPresentableText()));
    }
  }

  /**
   * A class with constructors needs one without parameters that has one of the modifiers; a class
   * without any has the default one, which is public.
   */
  public static void checkNoArgConstructorExists(@NotNull PsiClass aClass, @NotNull ProblemsHolder holder, @NotNull String... modifiers) {
    PsiMethod[] constructors = aClass.getConstructors();
    if (constructors.length == 0) return;
    for (PsiMethod constructor : constructors) {
      // The first no-arg constructor with any of the modifiers ends the check. With {"public",
      // "protected"} a private no-arg constructor is reported and the message reads "public or
      // protected"; with no modifiers, every class that declares constructors is reported.
      if (constructor.getParameterList().getParametersCount() != 0) continue;
      for (String modifier : modifiers) {
        if (constructor.hasModifierProperty(modifier)) return;
      }
    }
    // Classes with no name identifier, such as anonymous ones, are highlighted whole.
    PsiElement anchor = aClass.getNameIdentifier() != null ? aClass.getNameIdentifier() : aClass;
    holder.registerProblem(anchor, JpaHighlightingMessages.message("class.0.should.have.no.arg.constructor.1", aClass.getName(),
                                                                   String.join(" or ", modifiers)));
  }

  @NotNull
  private static PsiElement getAnchor(@NotNull PsiMethod method) {
    return method.getNameIdentifier() != null ? method.getNameIdentifier() : method;
  }

  /**
   * An intention offered as a quick fix of a problem.
   */
  @NotNull
  public static LocalQuickFix convertToQuickFix(@NotNull final IntentionAction action) {
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getName() {
        return action.getText();
      }

      @NotNull
      @Override
      public String getFamilyName() {
        return JpaMessages.message("jpa.quickfix.family");
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        PsiElement element = descriptor.getPsiElement();
        // Availability is checked again when the fix runs, against the element's file and with no
        // editor, and the intention is skipped if it no longer applies.
        if (element != null && action.isAvailable(project, null, element.getContainingFile())) {
          action.invoke(project, null, element.getContainingFile());
        }
      }
    };
  }
}
