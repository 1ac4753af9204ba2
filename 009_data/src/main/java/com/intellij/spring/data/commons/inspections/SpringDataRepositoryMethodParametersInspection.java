/*
 * Checks repository query methods whose query comes from the method name: the name is parsed into
 * parts against the domain class, the parameter types those parts need are worked out, and they
 * are compared with the declared parameters. On a mismatch, a problem is registered on the method
 * name that lists the required types, with those that fail shown in bold. It also offers a quick
 * fix that rebuilds the whole parameter list. The fix builds its name-to-type map when it is
 * created and reaches the method through a smart pointer. Methods with any property-path segment
 * of unknown type are skipped entirely.
 */
package com.intellij.spring.data.commons.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.commons.util.parser.Part;
import com.intellij.spring.data.commons.util.parser.PartTree;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;
import com.intellij.spring.data.utils.SpringDataBundle;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlStringUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.psi.CommonClassNames.JAVA_UTIL_COLLECTION;

public class SpringDataRepositoryMethodParametersInspection extends SpringDataRepositoriesInspection {

  @Override
  protected void checkRepositoryMethod(@NotNull ProblemsHolder holder,
                                       PsiClass repositoryClass,
                                       @NotNull PsiMethod psiMethod,
                                       @NotNull Module module,
                                       @NotNull Pair<PsiClass, ? extends PsiType> typePair) {
    // An explicit query annotation supplies its own query, so parameters derived from the name do
    // not apply.
    if (SpringDataUtil.hasQueryAnnotation(psiMethod)) {
      return;
    }

    String methodName = psiMethod.getName();
    final PsiClass domainClass = typePair.getFirst();
    PartTree partTree = new PartTree(methodName, domainClass);

    // Without every segment's type, required types would be incomplete and would produce false
    // mismatches, so the method is left unreported.
    if (hasUnresolvedPropertyPaths(partTree)) return;

    checkParameters(holder, partTree, psiMethod, module, domainClass);
  }

  /**
   * Walks every segment of each part's path, not just the leaf, and returns true at the first
   * segment whose type is null.
   */
  private static boolean hasUnresolvedPropertyPaths(@NotNull PartTree partTree) {
    for (Part part : partTree.getParts()) {
      Iterator<PropertyPath> fromIterator = part.getProperty().iterator();
      while (fromIterator.hasNext()) {
        final PropertyPath property = fromIterator.next();

        final PsiType type = property.getType();
        if (type == null) {
          return true;
        }
      }
    }
    return false;
  }

  private static void checkParameters(@NotNull ProblemsHolder holder,
                                      @NotNull PartTree partTree,
                                      @NotNull PsiMethod psiMethod,
                                      @NotNull Module module,
                                      @NotNull PsiClass domainClass) {
    Iterable<Part> parts = partTree.getParts();
    List<PsiType> requiredParameterTypes = getRequiredParameterTypes(parts, domainClass, psiMethod.getProject());
    // A problem is only registered when the method has a name identifier to anchor it to.
    if (!areAssignableTypes(psiMethod, requiredParameterTypes, domainClass)) {
      final PsiIdentifier identifier = psiMethod.getNameIdentifier();
      if (identifier != null) {
        String text = getRequiredParametersTypesToString(requiredParameterTypes, psiMethod.getParameterList());
        holder.registerProblem(identifier, SpringDataBundle.message("required.parameters", text),getQuickFixes(psiMethod, parts, domainClass));
      }
    }
  }

  private static LocalQuickFix[] getQuickFixes(PsiMethod psiMethod, Iterable<Part> requiredParameterTypes, PsiClass persistenceEntity) {
    return new LocalQuickFix[]{
      createMethodParametersFix(psiMethod, requiredParameterTypes, persistenceEntity),
    };
  }

  private static LocalQuickFix createMethodParametersFix(PsiMethod psiMethod,
                                                                   Iterable<Part> nodes,
                                                                   PsiClass psiClass) {
    return new ReplaceAllParametersQuickFix(nodes, psiMethod, psiClass);
  }

  /**
   * Deletes every declared parameter, including Pageable, Sort or Class ones; createParamMap adds
   * back a Sort parameter and a Pageable or Distance where the return type calls for it.
   */
  private static void removeOldParameters(PsiMethod psiMethod) {
    final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
    for (PsiParameter parameter : parameters) {
      parameter.delete();
    }
  }

  /**
   * Fallback type in createParamMap for when createTypedCollection returns null because Collection
   * cannot be resolved.
   */
  private static PsiClassType getObjectClassType(Project project) {
    return PsiType.getJavaLangObject(PsiManager.getInstance(project), GlobalSearchScope.allScope(project));
  }

  /**
   * Matches declared query parameters against the required list by position, skipping non-query
   * ones. Example: findByNameAndAgeBetween needs [String, int, int]; for (String n, Pageable p,
   * int a, int b) Pageable is skipped and the index ends at 3, which equals the size, so the
   * result is true.
   */
  private static boolean areAssignableTypes(@NotNull PsiMethod psiMethod,
                                            @NotNull List<PsiType> requiredParameterTypes,
                                            @NotNull PsiClass domainClass) {
    final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
    if (parameters.length == 0 && requiredParameterTypes.size() == 0) return true;

    int requiredParameterIndex = 0;

    for (PsiParameter parameter : parameters) {
      PsiType parameterType = parameter.getType();
      if (isNotQueryParameter(psiMethod, parameterType)) {
        continue;
      }

      // An Optional parameter is compared using the type returned by getSubstitutedTypeParameters
      // for Optional rather than the Optional itself.
      if (InheritanceUtil.isInheritor(parameterType, CommonClassNames.JAVA_UTIL_OPTIONAL)) {
        parameterType = getSubstitutedTypeParameters(parameterType, CommonClassNames.JAVA_UTIL_OPTIONAL);
      }

      // More query parameters than required types means the signature cannot match.
      if (requiredParameterIndex >= requiredParameterTypes.size()) {
        return false;
      }
      PsiType requiredType = requiredParameterTypes.get(requiredParameterIndex);

      // collection-typed requirements (IN / NOT IN) are not checked for assignability
      if (requiredType != null && parameterType != null && !(InheritanceUtil.isInheritor(requiredType, JAVA_UTIL_COLLECTION))) {
        if (!isAssignableOrDomainClassFrom(parameterType, requiredType, domainClass)) {
          return false;
        }
        // The index advances in both branches, so each query parameter uses up exactly one
        // required slot, whether or not it was checked.
        requiredParameterIndex++;
      }
      else {
        requiredParameterIndex++;
      }
    }

    // Fewer query parameters than required types also fails here.
    return requiredParameterIndex == requiredParameterTypes.size();
  }

  /**
   * Class, Pageable and Sort parameters are always excluded. Distance is excluded only when the
   * method returns GeoResults; otherwise it counts as a query parameter.
   */
  private static boolean isNotQueryParameter(@NotNull PsiMethod psiMethod, PsiType parameterType) {
    if (InheritanceUtil.isInheritor(parameterType, CommonClassNames.JAVA_LANG_CLASS)) {
      return true;
    }
    if (InheritanceUtil.isInheritor(parameterType, "org.springframework.data.domain.Pageable") ||
        InheritanceUtil.isInheritor(parameterType, "org.springframework.data.domain.Sort")) {
      return true;
    }
    if (InheritanceUtil.isInheritor(parameterType, "org.springframework.data.geo.Distance") &&
        InheritanceUtil.isInheritor(psiMethod.getReturnType(), "org.springframework.data.geo.GeoResults")
      ) {
      return true;
    }
    return false;
  }

  /**
   * Accepts a parameter in three ways: it is directly assignable from the required type; its
   * iterable element type is (List<String> for String); or it resolves to the domain class itself.
   */
  private static boolean isAssignableOrDomainClassFrom(@NotNull PsiType parameterType,
                                                       @NotNull PsiType requiredType,
                                                       @NotNull PsiClass domainClass) {
    if (parameterType.isAssignableFrom(requiredType)) {
      return true;
    }

    PsiType iterableTypeParameter = PsiUtil.extractIterableTypeParameter(parameterType, false);
    if (iterableTypeParameter != null && iterableTypeParameter.isAssignableFrom(requiredType)) {
      return true;
    }

    if (parameterType instanceof PsiClassType && domainClass.equals(((PsiClassType)parameterType).resolve())) {
      return true;
    }

    return false;
  }

  /**
   * Bolds each required type that is not assignable to the declared parameter at the same raw
   * index, counting Pageable or Sort parameters too. Example: required [String, Integer] with
   * (String a) gives "String, <b>Integer</b>".
   */
  private static String getRequiredParametersTypesToString(List<PsiType> requiredParameterTypes, PsiParameterList parameterList) {
    String[] types = new String[requiredParameterTypes.size()];

    PsiParameter[] parameters = parameterList.getParameters();
    for (int i = 0; i < requiredParameterTypes.size(); i++) {
      boolean boldType = true;
      PsiType requiredType = requiredParameterTypes.get(i);
      if (i < parameters.length) {
        PsiType parameterType = parameters[i].getType();
        if (requiredType != null && parameterType.isAssignableFrom(requiredType)) {
          boldType = false;
        }
      }

      // Types are HTML-escaped because the message is markup, so generics such as List<String>
      // display correctly.
      String text = requiredType == null ? getUnresolvedTypeText() : XmlStringUtil.escapeString(requiredType.getPresentableText());

      types[i] = boldType ? "<b>" + text + "</b>" : text;
    }
    return StringUtil.join(types, ", ");
  }

  private static String getUnresolvedTypeText() {
    return "? extends Object";
  }

  @NotNull
  private static List<PsiType> getRequiredParameterTypes(@NotNull Iterable<Part> parts,
                                                         @NotNull PsiClass domainClass,
                                                         @NotNull Project project) {
    // Each part adds its leaf type once per argument it takes, so a two-argument part on an int
    // property adds int twice. IN and NOT_IN wrap the type as Collection<T>. Parts with a null
    // leaf type add nothing, and addAllNotNull drops a null collection type.
    List<PsiType> psiTypes = new LinkedList<>();
    for (Part part : parts) {
      PsiType psiType = part.getProperty().getLeafProperty().getType();

      if (psiType != null) {
        if (isCollectionTypeRequired(part)) {
          psiType = createTypedCollection(project, psiType);
        }

        int argumentsNumber = part.getType().getNumberOfArguments();
        for (int i = 0; i < argumentsNumber; i++) {
          ContainerUtil.addAllNotNull(psiTypes, psiType);
        }
      }
    }

    return psiTypes;
  }


  /**
   * Replaces the method's parameters with ones named after the parsed properties and typed as the
   * parts require.
   */
  private static class ReplaceAllParametersQuickFix implements LocalQuickFix {
    private final Iterable<Part> myNodes;
    private final SmartPsiElementPointer<PsiMethod> myPsiMethod;
    /**
     * Insertion order is kept, so it sets both the order in the fix name and the order in which
     * parameters are added.
     */
    private final Map<String, PsiType> myParamsMap;

    public ReplaceAllParametersQuickFix(Iterable<Part> nodes, PsiMethod psiMethod, PsiClass domainClass) {
      myNodes = nodes;
      // A smart pointer lets the fix find the method again even if the file is reparsed between
      // the inspection and applyFix.
      myPsiMethod = SmartPointerManager.getInstance(psiMethod.getProject()).createSmartPsiElementPointer(psiMethod);
      // Computed once here, so both the displayed name and the applied parameters reflect the
      // method as it was when inspected.
      myParamsMap = createParamMap(myNodes, psiMethod);
    }

    @NotNull
    @Override
    public String getName() {
      // Produces pairs such as "String name, Pageable pageable" for the fix's display text.
      String[] types = new String[myParamsMap.size()];
      int i = 0;
      for (String paramName : myParamsMap.keySet()) {
        StringBuilder sb = new StringBuilder();
        sb.append(myParamsMap.get(paramName).getPresentableText());
        sb.append(" ");
        sb.append(paramName);
        types[i++] = sb.toString();
      }
      return SpringDataBundle.message("create.required.parameters", StringUtil.join(types, ", "));
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SpringDataBundle.message("create.required.parameters.family.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      final PsiElementFactory factory = JavaPsiFacade.getInstance(project).getElementFactory();

      PsiMethod psiMethod = myPsiMethod.getElement();
      // If the method was deleted or invalidated, the fix does nothing.
      if (psiMethod != null && psiMethod.isValid()) {
        // Old parameters go first, so the new list contains only the mapped entries, appended in
        // map order.
        removeOldParameters(psiMethod);

        for (Map.Entry<String, PsiType> entry : myParamsMap.entrySet()) {
          psiMethod.getParameterList().add(factory.createParameter(entry.getKey(), entry.getValue()));
        }
      }
    }

    @NotNull
    private static Map<String, PsiType> createParamMap(@NotNull Iterable<Part> nodes, @NotNull PsiMethod psiMethod) {
      Map<String, PsiType> paramMap = new LinkedHashMap<>();

      PsiClassType objectClassType = getObjectClassType(psiMethod.getProject());
      for (Part node : nodes) {
        final PropertyPath nodeProperty = node.getProperty();
        final PropertyPath property = nodeProperty.getLeafProperty();
        // Dotted paths become valid identifiers, so address.city becomes address_city.
        final String propertyName = StringUtil.replace(nodeProperty.toDotPath(), ".", "_");
        PsiType psiType = property.getType();
        if (psiType != null) {
          if (isCollectionTypeRequired(node)) {
            psiType = createTypedCollection(psiMethod.getProject(), psiType);
          }

          int argumentsNumber = node.getType().getNumberOfArguments();
          for (int arg = 0; arg < argumentsNumber; arg++) {
            // Repeated arguments get numbered names, for example age and age2 for a two-argument
            // part.
            String paramName = getUnusedName(paramMap, propertyName);
            // psiType can only be null here if createTypedCollection failed, and then Object is
            // used.
            paramMap.put(paramName, psiType == null ? objectClassType : psiType);
          }
        }
      }

      // A Page return gets a Pageable parameter and a GeoResults return gets a Distance. Either is
      // skipped when its class cannot be resolved in the project.
      if (InheritanceUtil.isInheritor(psiMethod.getReturnType(), "org.springframework.data.domain.Page")) {
        String pageable = getUnusedName(paramMap, "pageable");
        PsiType pageablePsiType = getPsiType(psiMethod.getProject(), "org.springframework.data.domain.Pageable");

        if (pageablePsiType != null) {
          paramMap.put(pageable, pageablePsiType);
        }
      }
      else if (InheritanceUtil.isInheritor(psiMethod.getReturnType(), "org.springframework.data.geo.GeoResults")) {
        String pageable = getUnusedName(paramMap, "distance");
        PsiType distanceType = getPsiType(psiMethod.getProject(), "org.springframework.data.geo.Distance");

        if (distanceType != null) {
          paramMap.put(pageable, distanceType);
        }
      }

      // keep an existing Sort parameter
      for (PsiParameter parameter : psiMethod.getParameterList().getParameters()) {
        // Only the first Sort parameter is kept, under its existing name, and it is added after
        // the others. If that name already appears in the map, its type is replaced.
        if (InheritanceUtil.isInheritor(parameter.getType(), "org.springframework.data.domain.Sort")) {
          paramMap.put(parameter.getName(), getPsiType(parameter.getProject(), "org.springframework.data.domain.Sort"));
          break;
        }
      }

      return paramMap;
    }

    @Nullable
    private static PsiType getPsiType(Project project, String fqn) {
      JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
      // Looks in the project's all scope, so library classes such as Pageable are found as well.
      final PsiClass pageableClass = psiFacade.findClass(fqn, GlobalSearchScope.allScope(project));
      return pageableClass == null ? null : PsiTypesUtil.getClassType(pageableClass);
    }

    @NotNull
    private static String getUnusedName(@NotNull Map<String, PsiType> paramMap, @NotNull String name) {
      // Example: if name and name2 are taken, the loop tries name2, then name3, and returns name3.
      String paramName = name;
      int i = 0;
      // first clash yields name2, then name3, ...
      while (paramMap.containsKey(paramName)) {
        i++;
        paramName = name + (i + 1);
      }
      return paramName;
    }
  }

  /**
   * Builds Collection<T> for the element type, or returns null when java.util.Collection cannot be
   * resolved.
   */
  @Nullable
  private static PsiType createTypedCollection(@NotNull Project project, @NotNull PsiType psiType) {
    PsiClass aClass = getCollectionClass(project);
    if (aClass == null) {
      return null;
    }

    return JavaPsiFacade.getInstance(project).getElementFactory().createType(aClass, psiType);
  }

  /**
   * Only IN and NOT_IN parts take a collection argument instead of a single value.
   */
  private static boolean isCollectionTypeRequired(@NotNull Part part) {
    return part.getType() == Part.Type.IN || part.getType() == Part.Type.NOT_IN;
  }

  @Nullable
  private static PsiClass getCollectionClass(Project project) {
    return JavaPsiFacade.getInstance(project).findClass(JAVA_UTIL_COLLECTION, GlobalSearchScope.allScope(project));
  }


  @NotNull
  @Override
  @NonNls
  public String getShortName() {
    // Identifier under which the platform registers this inspection.
    return "SpringDataRepositoryMethodParametersInspection";
  }

}
