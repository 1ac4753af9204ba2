/*
 * Static helpers that recognise Spring Data repositories and query methods and extract their
 * domain types. The central path is substituteRepositoryTypes: it reads a @RepositoryDefinition
 * annotation through JAM if present, and otherwise the type arguments of the Repository interface,
 * returning the domain class with its ID type. hasSpringDataSupport caches per project whether
 * Repository is on the library path. getProperties gathers a domain class's property names from
 * getters and fields.
 */
package com.intellij.spring.data.commons.util;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.data.commons.model.jam.SpringCustomQueryAnnotation;
import com.intellij.spring.data.commons.model.jam.SpringRepositoryDefinition;
import com.intellij.spring.data.commons.util.parser.PartTree;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataUtil {

    public static boolean hasSpringDataSupport(Project project) {
        // The lookup runs only when the cached value is missing or stale, and it searches library
        // scope only, so a project source class with that name does not count.
        CachedValueProvider<Boolean> computable = () -> {
            final PsiClass factoryBeanPsiClass = JavaPsiFacade.getInstance(project)
                    .findClass("org.springframework.data.repository.Repository",
                            ProjectScope.getLibrariesScope(project));

            // Depending on ProjectRootManager drops the cached answer whenever project roots
            // change, for example when the Spring Data library is added or removed.
            return CachedValueProvider.Result.createSingleDependency(factoryBeanPsiClass != null,
                    ProjectRootManager.getInstance(project));
        };
        // The project itself holds the cached value, so all callers in the project share one
        // result.
        return CachedValuesManager.getManager(project).getCachedValue(project, computable);
    }

    public static boolean isQueryMethod(@NotNull PsiMethod psiMethod) {
        // Uses find, so any anchoring of the prefix match must come from PREFIX_TEMPLATE itself.
        return PartTree.PREFIX_TEMPLATE.matcher(psiMethod.getName()).find();
    }

    public static boolean isRepository(@NotNull PsiClass psiClass) {
        // A class qualifies either by inheriting Repository or by carrying @RepositoryDefinition,
        // where the annotation check also walks the class hierarchy.
        return InheritanceUtil.isInheritor(psiClass, "org.springframework.data.repository.Repository") ||
                AnnotationUtil.isAnnotated(psiClass, "org.springframework.data.repository.RepositoryDefinition", true);
    }

    public static @Nullable Pair<PsiClass, ? extends PsiType> substituteRepositoryTypes(@NotNull PsiClass repositoryClass) {
        Project project = repositoryClass.getProject();
        // The annotation path is tried first, so an annotated class that also extends Repository
        // takes its types from the annotation, and a null from that path is returned without
        // trying the type arguments.
        if (AnnotationUtil.isAnnotated(repositoryClass, "org.springframework.data.repository.RepositoryDefinition", true)) {
            return substituteRepositoryDefinitionTypes(repositoryClass);
        }

        final PsiClassType type = JavaPsiFacade.getInstance(project).getElementFactory().createType(repositoryClass);
        // Index 0 of Repository is the domain type and index 1 the ID type; for UserRepo extends
        // CrudRepository<User, Long>, substitution through the hierarchy gives User and Long.
        final PsiType substituted = PsiUtil.substituteTypeParameter(type, "org.springframework.data.repository.Repository", 0, false);
        if (substituted instanceof PsiClassType) {
            final PsiType idType = PsiUtil.substituteTypeParameter(type, "org.springframework.data.repository.Repository", 1, false);
            final PsiClass psiClass = ((PsiClassType)substituted).resolve();
            // An unresolvable domain class or missing ID type gives null, so callers never receive
            // a half-filled pair.
            return psiClass == null || idType == null ? null : Pair.create(psiClass, idType);
        }
        return null;
    }

    private static @Nullable Pair<PsiClass, ? extends PsiType> substituteRepositoryDefinitionTypes(@NotNull PsiClass repositoryClass) {
        JamService service = JamService.getJamService(repositoryClass.getProject());
        final SpringRepositoryDefinition repositoryDefinition = service
                .getJamElement(repositoryClass, SpringRepositoryDefinition.META);
        if (repositoryDefinition != null) {
            final PsiClass domainClass = repositoryDefinition.getDomainClass();
            // Without a domain class the whole result is null, while a missing ID class is
            // tolerated and reported as PsiType.NULL.
            if (domainClass == null) return null;

            final PsiClass idClass = repositoryDefinition.getIdClass();
            return Pair.create(domainClass, idClass == null ? PsiType.NULL : PsiTypesUtil.getClassType(idClass));
        }
        return null;
    }

    public static boolean hasQueryAnnotation(@NotNull PsiMethod psiMethod) {
        // True when JAM finds a custom query annotation element on the method under
        // SpringCustomQueryAnnotation.JAM_KEY.
        return JamService.getJamService(psiMethod.getProject()).getJamElement(SpringCustomQueryAnnotation.JAM_KEY, psiMethod) != null;
    }

    public static @NotNull List<PsiMethod> getRepositoryMethods(@NotNull PsiClass psiClass) {
        // getMethods covers only methods declared in this class, not inherited ones, and each must
        // pass the name check in isQueryMethod.
        return Arrays.stream(psiClass.getMethods()).filter(psiMethod -> SpringDataUtil.isQueryMethod(psiMethod)).collect(Collectors.toList());
    }

    public static Set<String> getProperties(@NotNull PsiClass domainClass) {
        Set<String> properties = ContainerUtil.newHashSet();

        String qualifiedName = domainClass.getQualifiedName();
        // Classes without a qualified name, such as anonymous ones, and java.lang types like
        // String give an empty set; that set is immutable, unlike the HashSet returned otherwise.
        if (qualifiedName == null || qualifiedName.startsWith("java.lang")) {
            return Collections.emptySet();
        }

        // Getter names and field-derived names share one set, so a field with a matching getter
        // appears only once.
        properties.addAll(PropertyUtil.getAllProperties(domainClass, false, true).keySet());
        // Each field declared in this class is converted to a property name through
        // suggestPropertyName.
        properties.addAll(ContainerUtil.map2List(domainClass.getFields(), psiField -> PropertyUtil.suggestPropertyName(psiField)));
        return properties;
    }
}
