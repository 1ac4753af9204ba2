package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlParenthesizedArithmeticExpression;
import com.intellij.jpa.ql.psi.QlPsiElementFactory;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlTreatExpression;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a name in a query: the last name of a path. A name without qualifier is an
 * alias in scope (compared ignoring case, as identification variables are), an attribute offered
 * by the scope (HQL lets paths start at the entity of the FROM clause), an entity name of the
 * model, or a class or package name. A qualified name is an attribute of the entity or embeddable
 * the qualifier denotes, or a member of the package or class it names.
 */
public class QlReferenceImpl implements PsiPolyVariantReference {
  /**
   * Put in the resolve state when a model element is offered: the processor then compares the
   * element's persistence name rather than the source element's own name.
   */
  public static final Key<QlElement> QL_ELEMENT_KEY = Key.create("QL_ELEMENT_KEY");

  private final QlReferenceExpression myElement;

  public QlReferenceImpl(@NotNull QlReferenceExpression element) {
    myElement = element;
  }

  /**
   * What a name resolves to: its source element, the model element when it is one, and the entity
   * a path goes on through (null when the path must end here).
   */
  public static class Target {
    public final PsiElement element;
    public final QlElement qlElement;
    public final QlEntity entity;

    Target(@NotNull PsiElement element, @Nullable QlElement qlElement, @Nullable QlEntity entity) {
      this.element = element;
      this.qlElement = qlElement;
      this.entity = entity;
    }
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    // Only the identifier is the reference range, so in a qualified path only the last name is
    // highlighted and renamed.
    PsiElement identifier = myElement.getIdentifier();
    int start = identifier.getStartOffsetInParent();
    return TextRange.from(start, identifier.getTextLength());
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // One result per target, in the order resolveTargets found them; empty when nothing matches.
    List<Target> targets = resolveTargets(myElement);
    ResolveResult[] result = new ResolveResult[targets.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = new PsiElementResolveResult(targets.get(i).element);
    }
    return result;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    List<Target> targets = resolveTargets(myElement);
    // Ambiguous and unresolved names both give null; multiResolve shows every candidate.
    return targets.size() == 1 ? targets.get(0).element : null;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    // The whole text, qualifier included.
    return myElement.getText();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // Only the identifier is replaced; the qualifier stays as written.
    myElement.getIdentifier().replace(QlPsiElementFactory.createIdentifier(newElementName, myElement.getProject()));
    return myElement;
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Binding is not supported for " + myElement.getText());
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Resolves again on every call; nothing is cached between calls.
    for (Target target : resolveTargets(myElement)) {
      if (element.equals(target.element)) return true;
    }
    return false;
  }

  /**
   * The names that could stand here: aliases and attributes in scope, or the attributes of the
   * qualifier's entity, and for a name without qualifier the entity names.
   */
  @NotNull
  @Override
  public Object[] getVariants() {
    // Keys keep the order of first offer, and putIfAbsent lets names in scope win over entity
    // names that are the same.
    Map<String, Object> result = new LinkedHashMap<>();
    QlReferenceExpression qualifier = myElement.getQualifier();
    if (qualifier != null) {
      QlEntity entity = getTargetEntity(qualifier);
      if (entity != null) {
        for (QlAttribute attribute : entity.getAttributes()) result.put(attribute.getPersistenceElementName(), attribute);
      }
    }
    else {
      // A null name makes the processor collect everything in scope rather than stop at a match.
      NameProcessor processor = new NameProcessor(null);
      PsiTreeUtil.treeWalkUp(processor, myElement, myElement.getContainingFile(), ResolveState.initial());
      for (Target target : processor.myTargets) {
        // Model elements are listed under their persistence name, other targets under their own
        // name.
        String name = target.qlElement != null ? target.qlElement.getPersistenceElementName() : ((PsiNamedElement)target.element).getName();
        result.putIfAbsent(name, target.element);
      }
      for (QlEntity entity : getModel(myElement).getEntities()) result.putIfAbsent(entity.getPersistenceElementName(), entity);
    }
    // Only the names are offered, not the elements they stand for.
    return result.keySet().toArray();
  }

  /**
   * Unresolved names in queries are reported by the query inspection, not by the highlighter.
   */
  @Override
  public boolean isSoft() {
    return true;
  }

  @NotNull
  static QlModel getModel(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    // Outside a QL file the empty model is used, so entity lookups find nothing rather than fail.
    return file instanceof QlFile ? ((QlFile)file).getQlModel() : QlModel.EMPTY_MODEL;
  }

  /**
   * Everything the last name of the reference resolves to.
   */
  @NotNull
  public static List<Target> resolveTargets(@NotNull QlReferenceExpression reference) {
    String name = reference.getReferenceName();
    QlReferenceExpression qualifier = reference.getQualifier();
    QlModel model = getModel(reference);
    List<Target> result = new ArrayList<>();
    if (qualifier == null) {
      NameProcessor processor = new NameProcessor(name);
      PsiTreeUtil.treeWalkUp(processor, reference, reference.getContainingFile(), ResolveState.initial());
      // Names in scope win over entity, class and package names; a named processor stops at its
      // first match.
      if (!processor.myTargets.isEmpty()) return processor.myTargets;

      QlEntity entity = model.findEntity(name);
      // An entity without a source element is passed over, and the name is tried as a class.
      if (entity != null && entity.getPsiElement() != null) {
        result.add(new Target(entity.getPsiElement(), entity, entity));
        return result;
      }
      JavaPsiFacade facade = JavaPsiFacade.getInstance(reference.getProject());
      // The name as a fully qualified class, searched in the project and its libraries.
      PsiClass psiClass = facade.findClass(name, GlobalSearchScope.allScope(reference.getProject()));
      if (psiClass != null) {
        // The entity may be null: a plain class then only lets a field name follow.
        result.add(new Target(psiClass, null, model.findEntity(psiClass)));
        return result;
      }
      PsiPackage psiPackage = facade.findPackage(name);
      // A package has no entity; a following name is looked up as a class or subpackage in it.
      if (psiPackage != null) result.add(new Target(psiPackage, null, null));
      return result;
    }

    // Recurses down the qualifier chain, one level per name of the path.
    List<Target> qualifierTargets = resolveTargets(qualifier);
    // An ambiguous or unresolved qualifier gives no targets at all.
    if (qualifierTargets.size() != 1) return result;
    Target target = qualifierTargets.get(0);
    QlEntity entity = target.entity;
    // An alias target carries no entity itself; the entity comes from the aliased expression, as
    // "o" in "FROM Order o" names Order.
    if (entity == null && target.element instanceof QlAliasDefinition) {
      entity = getTargetEntity(((QlAliasDefinition)target.element).getExpression());
    }
    if (entity != null) {
      QlAttribute attribute = entity.findAttribute(name);
      // Attributes without a source element give no target.
      if (attribute != null && attribute.getPsiElement() != null) {
        result.add(new Target(attribute.getPsiElement(), attribute, componentEntity(attribute)));
      }
      return result;
    }
    if (target.element instanceof PsiPackage) {
      // For example package "java.util" and name "List" give "java.util.List".
      String qName = ((PsiPackage)target.element).getQualifiedName() + "." + name;
      JavaPsiFacade facade = JavaPsiFacade.getInstance(reference.getProject());
      // A class is tried before a subpackage of the same name.
      PsiClass psiClass = facade.findClass(qName, GlobalSearchScope.allScope(reference.getProject()));
      if (psiClass != null) {
        result.add(new Target(psiClass, null, model.findEntity(psiClass)));
      }
      else {
        PsiPackage psiPackage = facade.findPackage(qName);
        if (psiPackage != null) result.add(new Target(psiPackage, null, null));
      }
      return result;
    }
    if (target.element instanceof PsiClass) {
      // a constant or enum value named through its class, as HQL allows
      PsiField field = ((PsiClass)target.element).findFieldByName(name, true);
      // Inherited fields count too, since bases are searched.
      if (field != null) result.add(new Target(field, null, null));
    }
    return result;
  }

  /**
   * The entity or embeddable a path goes on through from this attribute: its elements for a
   * collection, else its value.
   */
  @Nullable
  static QlEntity componentEntity(@NotNull QlAttribute attribute) {
    // A collection attribute goes on through its elements, any other attribute through its value.
    QlAttribute.ComponentType type = attribute.isCollection() ? QlAttribute.ComponentType.COLLECTION_VALUE : QlAttribute.ComponentType.SINGLE;
    QlElement value = attribute.getComponentValue(type);
    // A basic value is no entity, so the path must end there.
    return value instanceof QlEntity ? (QlEntity)value : null;
  }

  /**
   * The entity or embeddable an expression stands for, as far as the model tells it: the target of
   * a path, of an alias, of IN(path), KEY/VALUE(path) or TREAT(path AS Sub).
   */
  @Nullable
  public static QlEntity getTargetEntity(@Nullable QlExpression expression) {
    if (expression instanceof QlReferenceExpression) {
      List<Target> targets = resolveTargets((QlReferenceExpression)expression);
      // Ambiguous or unresolved paths denote no entity.
      if (targets.size() != 1) return null;
      Target target = targets.get(0);
      if (target.entity != null) return target.entity;
      // Aliases are followed through their aliased expressions, recursively.
      return target.element instanceof QlAliasDefinition ? getTargetEntity(((QlAliasDefinition)target.element).getExpression()) : null;
    }
    if (expression instanceof QlAliasDefinition) {
      return getTargetEntity(((QlAliasDefinition)expression).getExpression());
    }
    if (expression instanceof QlInVariableExpression) {
      return getTargetEntity(((QlInVariableExpression)expression).getReferenceExpression());
    }
    if (expression instanceof QlParenthesizedArithmeticExpression) {
      return getTargetEntity(((QlParenthesizedArithmeticExpression)expression).getExpression());
    }
    if (expression instanceof QlTreatExpression) {
      // Only the subtype counts: TREAT(p AS Sub) stands for Sub's entity, whatever p denotes.
      QlReferenceExpression subtype = ((QlTreatExpression)expression).getSubtype().getReferenceExpression();
      return getTargetEntity(subtype);
    }
    if (expression instanceof QlKeyValueExpression) {
      QlReferenceExpression map = ((QlKeyValueExpression)expression).getReferenceExpression();
      // Without a map argument there are no targets, so the result is null.
      List<Target> targets = map == null ? java.util.Collections.emptyList() : resolveTargets(map);
      if (targets.size() != 1 || !(targets.get(0).qlElement instanceof QlAttribute)) return null;
      QlAttribute attribute = (QlAttribute)targets.get(0).qlElement;
      // The first token tells KEY from VALUE; anything else is taken as VALUE.
      boolean key = QlCompositeElementImpl.getFirstElementType(expression) == QlTypes.QL_KEY;
      QlElement value = attribute.getComponentValue(key ? QlAttribute.ComponentType.COLLECTION_KEY : QlAttribute.ComponentType.COLLECTION_VALUE);
      return value instanceof QlEntity ? (QlEntity)value : null;
    }
    return null;
  }

  /**
   * Offers the attributes of the entity an expression names to the processor, each as its source
   * element with the attribute in the state; stops when the processor does.
   */
  public static boolean processQualifierExpression(@NotNull Project project,
                                                   @Nullable QlReferenceExpression expression,
                                                   @NotNull PsiScopeProcessor processor,
                                                   @NotNull ResolveState state,
                                                   @NotNull PsiElement place) {
    // A place within the expression itself is offered nothing from it, since resolving it would
    // need that same expression resolved first.
    if (expression == null || PsiTreeUtil.isAncestor(expression, place, false)) return true;
    QlEntity entity = getTargetEntity(expression);
    if (entity == null) return true;
    for (QlAttribute attribute : entity.getAttributes()) {
      PsiElement element = attribute.getPsiElement();
      if (element == null) continue;
      // The attribute in the state makes the processor match on the persistence name; a false
      // return ends the whole walk.
      if (!processor.execute(element, state.put(QL_ELEMENT_KEY, attribute))) return false;
    }
    return true;
  }

  /**
   * The Java type of what the reference denotes.
   */
  @Nullable
  public static PsiType getPsiType(@NotNull QlReferenceExpression reference) {
    List<Target> targets = resolveTargets(reference);
    if (targets.size() != 1) return null;
    Target target = targets.get(0);
    JavaPsiFacade facade = JavaPsiFacade.getInstance(reference.getProject());
    // Packages are checked first, since they carry no model element.
    if (target.element instanceof PsiPackage) return QlPsiImplUtil.PACKAGE_TYPE;
    if (target.qlElement instanceof QlAttribute) return ((QlAttribute)target.qlElement).getPsiType();
    if (target.element instanceof QlAliasDefinition) {
      QlExpression aliased = ((QlAliasDefinition)target.element).getExpression();
      QlEntity entity = getTargetEntity(aliased);
      PsiElement entityClass = entity == null ? null : entity.getPsiElement();
      // An alias of an entity has the entity's class type; any other alias takes the type of its
      // aliased expression.
      if (entityClass instanceof PsiClass) return facade.getElementFactory().createType((PsiClass)entityClass);
      return QlExpressionBaseImpl.getPsiType(aliased);
    }
    if (target.element instanceof PsiClass) return facade.getElementFactory().createType((PsiClass)target.element);
    // A constant or enum value named through its class has the field's type.
    if (target.element instanceof PsiField) return ((PsiField)target.element).getType();
    return null;
  }

  /**
   * Collects what the scope offers under one name (or under any name when the name is null).
   */
  static class NameProcessor implements PsiScopeProcessor {
    private final String myName;
    final List<Target> myTargets = new ArrayList<>();

    NameProcessor(@Nullable String name) {
      myName = name;
    }

    @Override
    public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
      // Model elements match their persistence name exactly, while aliases below match ignoring
      // case.
      QlElement qlElement = state.get(QL_ELEMENT_KEY);
      if (qlElement != null) {
        if (myName == null || myName.equals(qlElement.getPersistenceElementName())) {
          QlEntity entity = qlElement instanceof QlAttribute ? componentEntity((QlAttribute)qlElement) : null;
          myTargets.add(new Target(element, qlElement, entity));
          // With a name the first match ends the walk; without one, collecting goes on.
          return myName == null;
        }
        return true;
      }
      if (element instanceof QlAliasDefinition) {
        String name = ((QlAliasDefinition)element).getName();
        if (myName == null || myName.equalsIgnoreCase(name)) {
          myTargets.add(new Target(element, null, null));
          return myName == null;
        }
      }
      // Anything else in scope is passed over without stopping the walk.
      return true;
    }
  }
}
