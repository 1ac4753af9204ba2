/*
 * Base PSI node for the JPA query-language tree, doing two jobs: feeding declarations to name
 * resolution and mapping Java PSI types onto query-language types. processDeclarations decides by
 * node kind what a resolving reference may see: a query sees its FROM and SELECT clauses plus the
 * FROM clause's aliases; an UPDATE, DELETE or INSERT statement sees its first child's aliases; an
 * INSERT clause sees its target reference's qualifier; any other node offers itself if named, then
 * its earlier children. Each step stops and returns false as soon as the processor does.
 * getQlTypeByPsiType tries plain value kinds first, then arrays, enums, List, Collection, Map and
 * finally any resolved class.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlCompositeElement;
import com.intellij.jpa.ql.psi.QlDeleteStatement;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlInsertStatement;
import com.intellij.jpa.ql.psi.QlJoinExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlUpdateStatement;
import com.intellij.jpa.ql.types.QlClassType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.TypeConversionUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlCompositeElementImpl extends ASTWrapperPsiElement implements QlCompositeElement {
    /**
     * Holds canonical type names, matched against PsiType.getCanonicalText in getQlTypeByPsiType,
     * so a type counts as a string only by exact name.
     */
    @NonNls
    private static final Set<String> STRING_DATATYPES = new HashSet<>(Arrays.asList("java.lang.String"));
    /**
     * Boxed and primitive spellings both appear because their canonical texts differ, e.g. "int"
     * and "java.lang.Integer" both map to NUMBER.
     */
    @NonNls
    private final static Set<String> NUMBER_DATATYPES = new HashSet<>(Arrays.asList("java.lang.Long", "long", "java.lang.Integer", "int",
            "java.math.BigInteger", "java.math.BigDecimal", "java.lang.Short", "short",
            "java.lang.Byte", "byte",
            "java.lang.Float", "float",
            "java.lang.Double", "double"));
    @NonNls
    private final static Set<String> BOOLEAN_DATATYPES = new HashSet<>(Arrays.asList("java.lang.Boolean", "boolean"));
    /**
     * Matched by name only, so the Joda entry needs no class lookup and does not require that
     * library on the classpath.
     */
    @NonNls
    private final static Set<String> DATETIME_DATATYPES = new HashSet<>(Arrays.asList("java.util.Date", "java.util.Calendar", "java.sql.Date", "java.sql.Timestamp", "java.sql.Time", "org.joda.time.DateTime"));

    public QlCompositeElementImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * The boolean result follows the PsiScopeProcessor contract: false means the processor has
     * found what it wanted, and every branch returns false at once so the walk ends. lastParent is
     * the child the upward walk came from.
     */
    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        if (this instanceof QlQueryExpression) {
            QlSelectClause select = ((QlQueryExpression) this).getSelectClause();
            QlFromClause fromClause = ((QlQueryExpression) this).getFromClause();

            // When the walk comes up out of the FROM clause itself, none of these declarations are
            // offered from this level.
            if (lastParent != fromClause && fromClause != null) {
                if (!fromClause.processDeclarations(processor, state, lastParent, place)) return false;
                // The SELECT clause is processed after the FROM clause, so FROM-clause
                // declarations reach the processor first.
                if (select != null && !select.processDeclarations(processor, state, lastParent, place)) return false;

                // Aliases and qualifiers declared among the FROM clause's direct children are
                // added last, through processClauseTypeVariables.
                if (!processClauseTypeVariables(fromClause, processor, state, place)) return false;
            }
        } else if (this instanceof QlUpdateStatement || this instanceof QlDeleteStatement || this instanceof QlInsertStatement) {
            // For these statements the first child is treated as the clause that holds the target
            // reference or alias.
            PsiElement clause = getFirstChild();
            if (clause != null && clause != lastParent) {
                if (!processClauseTypeVariables(clause, processor, state, place)) return false;
            }
        } else if (this instanceof QlInsertClause) {
            QlReferenceExpression expression = ((QlInsertClause) this).getReferenceExpression();
            // Skipped when resolving from inside the target reference itself, so that reference is
            // not resolved against its own qualifier.
            if (expression != lastParent) {
                if (!QlReferenceImpl.processQualifierExpression(getProject(), expression, processor, state, place)) return false;
            }
        } else {
            // A named node offers itself only when the walk did not arrive through one of its
            // direct children.
            if (lastParent.getParent() != this && (this instanceof PsiNamedElement)) {
                if (!processor.execute(this, state)) return false;
            }

            // only non-expression elements and joins pass on declarations of their preceding children
            if (!(this instanceof QlExpression) || this instanceof QlJoinExpression) {
                // Visits only the children before lastParent, so a name is seen only where it is
                // declared earlier. If lastParent is not a child here, every child is visited.
                for (PsiElement cur = getFirstChild(); cur != null && cur != lastParent; cur = cur.getNextSibling()) {
                    if (!cur.processDeclarations(processor, state, lastParent, place)) return false;
                }
            }
        }

        return true;
    }

    /**
     * Walks the direct children of a clause: a reference expression contributes the declarations
     * reached through its qualifier, and an alias definition is offered to the processor as a
     * declaration.
     */
    private static boolean processClauseTypeVariables(PsiElement clause, final PsiScopeProcessor processor, final ResolveState state, final PsiElement place) {
        PsiFile file = place.getContainingFile();
        // The language comes from the file of the place being resolved, and it decides whether an
        // alias's aliased expression is also processed.
        Language language = file.getLanguage();
        Project project = file.getProject();

        for (PsiElement cur = clause.getFirstChild(); cur != null; cur = cur.getNextSibling()) {
            QlReferenceExpression expression = null;
            if (cur instanceof QlReferenceExpression) {
                expression = (QlReferenceExpression) cur;
            } else if (cur instanceof QlAliasDefinition) {
                QlAliasDefinition aliasDefinition = (QlAliasDefinition) cur;

                if (!processor.execute(aliasDefinition, state)) return false;

                // in HQL the aliased reference expression is processed as well
                if (language == JpqlLanguage.HQL) {
                    QlExpression aliasedExpression = aliasDefinition.getExpression();
                    expression = aliasedExpression instanceof QlReferenceExpression ?
                            (QlReferenceExpression) aliasedExpression :
                            null;
                } else {
                    // Outside HQL, the first alias ends the walk with success, so children after
                    // it are never processed.
                    return true; // other languages stop after the first alias
                }
            }

            if (expression != null) {
                if (!QlReferenceImpl.processQualifierExpression(project, expression, processor, state, place)) return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        // The element type's name shows up wherever the node is printed, for example in PSI tree
        // dumps.
        return getNode().getElementType().toString();
    }

    /**
     * Requires the element to have at least one child, since the first child's node is read
     * without a null check.
     */
    public static IElementType getFirstElementType(QlCompositeElement element) {
        return element.getFirstChild().getNode().getElementType();
    }

    @Nullable
    public static QlType getQlTypeByPsiType(@Nullable PsiType type) {
        // A null type maps to null, so callers get null both for "no type" and for "no mapping".
        if (type == null) return null;

        // Compared by identity against the shared package sentinel type, not by name.
        if (type == QlPsiImplUtil.PACKAGE_TYPE) {
            return QlType.PACKAGE;
        }

        // Example: a field of type int gives canonical text "int", found in NUMBER_DATATYPES, so
        // the result is NUMBER.
        String text = type.getCanonicalText();
        if (STRING_DATATYPES.contains(text)) {
            return QlType.STRING;
        } else if (NUMBER_DATATYPES.contains(text)) {
            return QlType.NUMBER;
        } else if (BOOLEAN_DATATYPES.contains(text)) {
            return QlType.BOOLEAN;
        } else if (DATETIME_DATATYPES.contains(text)) {
            return QlType.DATETIME;
        }

        // Example: String[] maps its component to STRING and becomes an indexed collection with a
        // NUMBER index. If the component has no mapping, the result is null, because an array type
        // is not a class type.
        if (type instanceof PsiArrayType) {
            QlType componentType = getQlTypeByPsiType(((PsiArrayType) type).getComponentType());
            if (componentType != null) {
                return new QlIndexedCollectionType(QlType.NUMBER, componentType);
            }
        }

        if (type instanceof PsiClassType) {
            PsiClassType classType = (PsiClassType) type;
            PsiClass psiClass = classType.resolve();
            if (psiClass != null) {
                PsiManager manager = psiClass.getManager();
                GlobalSearchScope scope = GlobalSearchScope.allScope(manager.getProject());
                PsiClass enumClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.Enum", scope);
                // Enums are checked before the collection interfaces and keep their class type.
                // The non-deep check tests java.lang.Enum as the direct superclass.
                if (enumClass != null && psiClass.isInheritor(enumClass, false)) {
                    return new QlClassType(psiClass);
                }

                PsiClass listClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.List", scope);
                // The substitutor carries the actual type arguments of the declared type, such as
                // Long in ArrayList<Long>.
                PsiSubstitutor substitutor = classType.resolveGenerics().getSubstitutor();

                if (listClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, listClass, true)) {
                    PsiTypeParameter[] typeParameters = listClass.getTypeParameters();
                    if (typeParameters.length == 1) {
                        // Expresses List's own type parameter in terms of psiClass. For
                        // ArrayList<Long>, the element parameter becomes Long, which maps to
                        // NUMBER.
                        substitutor = TypeConversionUtil.getClassSubstitutor(listClass, psiClass, substitutor);

                        if (substitutor != null) {
                            QlType qlType = getQlTypeByPsiType(substitutor.substitute(typeParameters[0]));
                            if (qlType != null) {
                                return new QlIndexedCollectionType(QlType.NUMBER, qlType);
                            }
                        }
                    }
                }

                PsiClass collectionClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.Collection", scope);
                // A List whose element type has no mapping also reaches this branch, because a
                // List is a Collection.
                if (collectionClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, collectionClass, true)) {
                    PsiTypeParameter[] typeParameters = collectionClass.getTypeParameters();
                    // Example: Set<String> gives an indexed collection with a NUMBER index and a
                    // STRING component, the same shape as a List.
                    if (typeParameters.length == 1) {
                        substitutor = TypeConversionUtil.getClassSubstitutor(collectionClass, psiClass, substitutor);

                        if (substitutor != null) {
                            QlType qlType = getQlTypeByPsiType(substitutor.substitute(typeParameters[0]));
                            if (qlType != null) {
                                return new QlIndexedCollectionType(QlType.NUMBER, qlType);
                            }
                        }
                    }
                    // Reached for raw collections or element types without a mapping. Returning
                    // here keeps such classes out of the Map and class-type steps below.
                    return QlType.COLLECTION;
                }

                PsiClass mapClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.Map", scope);
                if (mapClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, mapClass, true)) {
                    PsiTypeParameter[] typeParameters = mapClass.getTypeParameters();
                    // Example: Map<String, Integer> gives an indexed collection with a STRING
                    // index and a NUMBER component. If either argument has no mapping, the map
                    // falls through to a class type.
                    if (typeParameters.length == 2) {
                        substitutor = TypeConversionUtil.getClassSubstitutor(mapClass, psiClass, substitutor);

                        if (substitutor != null) {
                            QlType indexType = getQlTypeByPsiType(substitutor.substitute(typeParameters[0]));
                            if (indexType != null) {
                                QlType componentType = getQlTypeByPsiType(substitutor.substitute(typeParameters[1]));
                                if (componentType != null) {
                                    return new QlIndexedCollectionType(indexType, componentType);
                                }
                            }
                        }
                    }
                }

                // Any other resolved class, including a map with an unmappable key or value, is
                // treated as an entity-like class type.
                return new QlClassType(psiClass);
            }
        }

        // Unresolved class types and other PsiType kinds, such as wildcards, have no mapping.
        return null;
    }
}
