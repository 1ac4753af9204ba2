/*
 * Computes the query-language type of an expression node and maps such types, and aggregate
 * results, to Java PsiTypes. getType runs an anonymous visitor over this node that writes into one
 * shared Ref; each visit method sets a fixed type, asks child expressions for their getType, or
 * leaves the Ref empty when no type can be told. getPsiType and getAggregateExpressionPsiType call
 * each other: an aggregate over a nested expression asks for that expression's PsiType, which may
 * go back through getType. Callers must expect null from getOperator, getType and getPsiType.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlAndExpression;
import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlBooleanLiteral;
import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlCastExpression;
import com.intellij.jpa.ql.psi.QlCoalesceExpression;
import com.intellij.jpa.ql.psi.QlCollectionExpression;
import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlConditionalExpression;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlDateTimeLiteral;
import com.intellij.jpa.ql.psi.QlDatetimeFunctionExpression;
import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExistsExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlExpressionBase;
import com.intellij.jpa.ql.psi.QlExtractExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlHqlDatetimeTypeExpression;
import com.intellij.jpa.ql.psi.QlHqlTypeExpression;
import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlIsEmptyExpression;
import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlNewExpression;
import com.intellij.jpa.ql.psi.QlNullExpression;
import com.intellij.jpa.ql.psi.QlNullifExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlOrExpression;
import com.intellij.jpa.ql.psi.QlParenthesizedArithmeticExpression;
import com.intellij.jpa.ql.psi.QlPlusMinusExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlStringFunctionExpression;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.jpa.ql.psi.QlTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.jpa.ql.types.QlCollectionType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlExpressionBaseImpl extends QlCompositeElementImpl implements QlExpressionBase {
  public QlExpressionBaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public final IElementType getOperator() {
    // Only the first child whose token is in the binary-operator set is used, so a node without
    // such a token, such as a literal, yields null.
    final PsiElement token = findChildByFilter(QlLexer.QL_BINARY_OPERATORS);
    return token == null ? null : token.getNode().getElementType();
  }

  @Override
  @NotNull
  public List<QlExpression> getOperands() {
    // Only direct children that are QlExpression count, in source order; operator tokens are
    // skipped, and a leaf node gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public QlType getType() {
    // The Ref carries the result out of the visitor; any visit method that sets nothing leaves it
    // null, and that null is what getType returns.
    final Ref<QlType> type = Ref.create(null);

    accept(new QlVisitor(){

      @Override
      public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral o) {
        type.set(QlType.DATETIME);
      }

      @Override
      public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression o) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
        // The Java type of the referenced path is converted first; later steps only narrow a
        // collection type.
        final QlType qlType = getQlTypeByPsiType(o.getPsiType());

        if (qlType instanceof QlCollectionType) {
          final QlWhereClause whereClause = PsiTreeUtil.getParentOfType(o, QlWhereClause.class);
          final PsiElement parent = o.getParent();

          // A collection-valued path directly inside a comparison that sits within a WHERE clause
          // is typed by its element, so in `e.tags = 'x'` the left side counts as the element
          // type. The full collection type is kept in a select list or in a comparison outside
          // WHERE.
          if (parent instanceof QlComparisonExpression && whereClause != null) {
            final QlType componentType = ((QlCollectionType) qlType).getComponentType();

            type.set(componentType);
          } else {
            type.set(qlType);
          }
        } else {
          type.set(qlType);
        }
      }

      @Override
      public void visitAndExpression(@NotNull QlAndExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitTypeExpression(@NotNull QlTypeExpression o) {
        type.set(QlType.ENTITY);
      }

      @Override
      public void visitCoalesceExpression(@NotNull QlCoalesceExpression o) {
        // The first argument with a known type wins. In COALESCE(NULL, e.name, 0) the NULL gives
        // no type, so e.name's type is used. If no argument has a type, the result stays null.
        for (QlExpression arg : o.getExpressionList()) {
          final QlType t = arg.getType();

          if (t != null) {
            type.set(t);
            break;
          }
        }
      }

      @Override
      public void visitNullifExpression(@NotNull QlNullifExpression o) {
        // NULLIF takes the type of its first argument.
        final List<QlExpression> args = PsiTreeUtil.getChildrenOfTypeAsList(o, QlExpression.class);

        if (!args.isEmpty()) {
          // Only direct expression children are read, and an empty argument list leaves the type
          // null.
          type.set(args.get(0).getType());
        }
      }

      @Override
      public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression o) {
        type.set(QlType.DATETIME);
      }

      @Override
      public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
        // An alias takes the type of the expression it names.
        type.set(o.getExpression().getType());
      }

      @Override
      public void visitBooleanLiteral(@NotNull QlBooleanLiteral o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
        // The concat operator makes the result STRING; every other plus/minus operator gives
        // NUMBER.
        if (o.getOperator() == QlTypes.QL_OP_CONCAT) {
          type.set(QlType.STRING);
        } else {
          type.set(QlType.NUMBER);
        }
      }

      @Override
      public void visitCollectionExpression(@NotNull QlCollectionExpression o) {
        // A collection wrapper has the same type as its inner expression.
        final QlExpression expression = o.getExpression();

        type.set(expression.getType());
      }

      @Override
      public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
        // The aggregate's Java result type, for example Long for COUNT, is turned back into a
        // query type.
        type.set(getQlTypeByPsiType(getAggregateExpressionPsiType(o)));
      }

      @Override
      public void visitQueryExpression(@NotNull QlQueryExpression o) {
        final QlSelectClause select = o.getSelectClause();

        if (select != null) {
          final List<QlExpression> expressions = select.getExpressionList();

          // With exactly one select item, an aggregate keeps its scalar type, so SELECT COUNT(e)
          // is not a list. Any other typed single item becomes an indexed collection with NUMBER
          // positions and that item's type as component, so each row can be reached by index.
          if (expressions.size() == 1) {
            final QlExpression expression = expressions.get(0);

            if (expression instanceof QlAggregateExpression) {
              type.set(expression.getType());
              return;
            }
            if (expression != null) {
              final QlType expressionType = expression.getType();

              if (expressionType != null) {
                type.set(new QlIndexedCollectionType(QlType.NUMBER, expressionType));
                return;
              }
            }
          }

          // Several select items, or a single item with no known type, give the untyped
          // COLLECTION.
          type.set(QlType.COLLECTION);
          return;
        }

        //hql case without select clause
        if (getContainingFile().getLanguage() == JpqlLanguage.HQL) {
          // In HQL a query may have no select clause. A single FROM item, either a reference or an
          // alias definition, then gives the same indexed collection as a single select item.
          final QlFromClause from = o.getFromClause();

          if (from != null) {
            final List<QlExpression> expressions = from.getExpressionList();
            if (expressions.size() == 1) {
              final QlExpression expression = expressions.get(0);

              QlType expressionType = null;

              if (expression instanceof QlReferenceExpression) {
                expressionType = expression.getType();
              } else if (expression instanceof QlAliasDefinition) {
                final QlExpression target = ((QlAliasDefinition) expression).getExpression();

                expressionType = target == null ? null : target.getType();
              }

              if (expressionType != null) {
                type.set(new QlIndexedCollectionType(QlType.NUMBER, expressionType));
                return;
              }
            }
          }
        }

        // Every other query without a select clause, including JPQL and HQL with several FROM
        // items, falls back to COLLECTION.
        type.set(QlType.COLLECTION);
      }

      @Override
      public void visitOrExpression(@NotNull QlOrExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitNumericLiteral(@NotNull QlNumericLiteral o) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitStringLiteral(@NotNull QlStringLiteral o) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitParenthesizedArithmeticExpression(@NotNull QlParenthesizedArithmeticExpression o) {
        // Parentheses add nothing: the inner expression's type is used.
        type.set(o.getExpression().getType());
      }

      @Override
      public void visitCastExpression(@NotNull QlCastExpression o) {
        final List<QlExpression> list = o.getExpressionList();

        // The type comes from the second expression, the target of the cast, so a target written
        // as `string` gives STRING. Any other count of expressions leaves the type null.
        if (list.size() == 2) {
          type.set(list.get(1).getType());
        }
      }

      @Override
      public void visitConditionalExpression(@NotNull QlConditionalExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitCaseExpression(@NotNull QlCaseExpression o) {
        // THEN branches are tried in order and the first with a known type wins. ELSE is read only
        // when no THEN branch has a type, and if neither does the type stays null.
        for (QlThenClause thenClause : PsiTreeUtil.getChildrenOfTypeAsList(o, QlThenClause.class)) {
          final QlExpression expression = thenClause.getExpression();

          if (expression != null && expression.getType() != null) {
            type.set(expression.getType());
            return;
          }
        }

        for (QlElseClause elseClause : PsiTreeUtil.getChildrenOfTypeAsList(o, QlElseClause.class)) {
          final QlExpression expression = elseClause.getExpression();

          if (expression != null && expression.getType() != null) {
            type.set(expression.getType());
            return;
          }
        }
      }

      @Override
      public void visitConstructorExpression(@NotNull QlConstructorExpression o) {
        super.visitConstructorExpression(o);
      }

      @Override
      public void visitInExpression(@NotNull QlInExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
        // For an indexed access such as list[0], the result is the component type of the left
        // side; a left side that is not an indexed collection gives null.
        final QlType arrayType = o.getLeft().getType();

        if (arrayType instanceof QlIndexedCollectionType) {
          type.set(((QlIndexedCollectionType) arrayType).getComponentType());
        }
      }

      @Override
      public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
        final QlReferenceExpression mapExpression = o.getReferenceExpression();
        // The first token of the node tells KEY, VALUE or ENTRY apart.
        final IElementType elementType = getFirstElementType(o);
        final QlType mapType = mapExpression.getType();

        // Only an indexed collection has index and component types, so any other map type leaves
        // the result null.
        if (!(mapType instanceof QlIndexedCollectionType)) {
          return;
        }

        final QlIndexedCollectionType qlMapType = (QlIndexedCollectionType) mapType;

        if (elementType.equals(QlTypes.QL_KEY)) {
          // KEY gives the index type, VALUE the component type, and ENTRY the entry type of the
          // map.
          type.set(qlMapType.getIndexType());
        } else if (elementType.equals(QlTypes.QL_VALUE)) {
          type.set(qlMapType.getComponentType());
        } else if (elementType.equals(QlTypes.QL_ENTRY)) {
          type.set(qlMapType.getEntryType());
        }
      }

      @Override
      public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitExistsExpression(@NotNull QlExistsExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitLikeExpression(@NotNull QlLikeExpression o) {
        type.set(QlType.BOOLEAN);
      }

      // A NULL literal sets no type, which lets COALESCE and CASE skip past it to a typed
      // argument.
      @Override
      public void visitNullExpression(@NotNull QlNullExpression o) {
      }

      @Override
      public void visitExtractExpression(@NotNull QlExtractExpression o) {
        // The type of the first expression inside the extract is used; with none the type stays
        // null.
        final List<QlExpression> list = o.getExpressionList();

        if (list.size() > 0) {
          type.set(list.get(0).getType());
        }
      }

      @Override
      public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitNewExpression(@NotNull QlNewExpression o) {
        for (PsiElement element : o.getChildren()) {
          if (element == QlTypes.QL_LIST || element == QlTypes.QL_MAP) {
            type.set(QlType.COLLECTION);
            return;
          }
        }
      }

      @Override
      public void visitElementExpression(@NotNull QlElementExpression o) {
        // Element access is explicitly given no type.
        type.set(null);

      }

      @Override
      public void visitIndicesExpression(@NotNull QlIndicesExpression o) {
        // Index access is explicitly given no type.
        type.set(null);
      }

      @Override
      public void visitHqlTypeExpression(@NotNull QlHqlTypeExpression o) {
        final String text = o.getText();

        // The type name is matched by its exact text, case-sensitive. Names found neither here nor
        // in the lexer's datetime or numeric sets leave the type null.
        if (text.equals("string")) {
          type.set(QlType.STRING);
        } else if (text.equals("boolean")) {
          type.set(QlType.BOOLEAN);
        } else if (QlLexer.HQL_DATETIME_TYPES.contains(text)) {
          type.set(QlType.DATETIME);
        } else if (QlLexer.HQL_NUMERIC_TYPES.contains(text)) {
          type.set(QlType.NUMBER);
        }
      }

      @Override
      public void visitHqlDatetimeTypeExpression(@NotNull QlHqlDatetimeTypeExpression o) {
        // HQL datetime type names always mean DATETIME.
        type.set(QlType.DATETIME);
      }
    });


    return type.get();
  }

  @Nullable
  public static PsiType getPsiType(@Nullable QlExpression parameter) {
    // References and aggregates are resolved straight to Java types. Other expressions go through
    // their query type: BOOLEAN becomes boolean, NUMBER becomes int, and STRING becomes
    // java.lang.String in the expression's resolve scope. DATETIME, ENTITY, collections and
    // untyped expressions give null.
    if (parameter == null) {
      return null;
    }

    if (parameter instanceof QlReferenceExpression) {
      return ((QlReferenceExpression) parameter).getPsiType();
    }

    if (parameter instanceof QlAggregateExpression) {
      return getAggregateExpressionPsiType((QlAggregateExpression) parameter);
    }

    final QlType type = parameter.getType();

    if (type == QlType.BOOLEAN) {
      return PsiType.BOOLEAN;
    }

    if (type == QlType.NUMBER) {
      return PsiType.INT;
    }

    if (type == QlType.STRING) {
      return PsiType.getJavaLangString(parameter.getManager(), parameter.getResolveScope());
    }

    return null;
  }

  @Nullable
  private static PsiType getAggregateExpressionPsiType(QlAggregateExpression parameter) {
    // The function is identified by the first token of the aggregate node.
    final IElementType type = getFirstElementType(parameter);

    // COUNT always yields Long and AVG always yields Double, whatever their argument.
    if (type == QlTypes.QL_COUNT) {
      return createType(parameter, "java.lang.Long");
    }

    if (type == QlTypes.QL_AVG) {
      return createType(parameter, "java.lang.Double");
    }

    final QlExpression expression = parameter.getExpression();

    // This recursion uses the same mapping as any other parameter, so a nested aggregate or
    // reference is resolved here too.
    final PsiType psiType = getPsiType(expression);

    // MAX and MIN keep the argument's own type, and an argument of unknown type gives null. Every
    // other function, SUM for instance, falls through to widening.
    if (psiType == null || type == QlTypes.QL_MAX || type == QlTypes.QL_MIN) {
      return psiType;
    }

    // Integral arguments widen to Long. For SUM(e.age) with an int age, long is assignable from
    // int, so the result is Long; boxed Integer and Character match by text.
    if (psiType.equalsToText("java.lang.Byte") ||
        psiType.equalsToText("java.lang.Short") ||
        psiType.equalsToText("java.lang.Character") ||
        psiType.equalsToText("java.lang.Integer") ||
        psiType.equalsToText("java.lang.Long") ||
        PsiType.LONG.isAssignableFrom(psiType)) {
      return createType(parameter, "java.lang.Long");
    }

    // Floating-point arguments widen to Double. For SUM(e.price) with a float price, double is
    // assignable from float, so the result is Double.
    if (psiType.equalsToText("java.lang.Float") ||
        psiType.equalsToText("java.lang.Double") ||
        PsiType.DOUBLE.isAssignableFrom(psiType)) {

      return createType(parameter, "java.lang.Double");
    }

    // Argument types in neither group are returned unchanged.
    return psiType;
  }

  private static PsiType createType(PsiElement psiElement, final String className) {
    // The element is passed as the context, so the class name is resolved in that element's scope.
    final JavaPsiFacade javaPsiFacade = JavaPsiFacade.getInstance(psiElement.getProject());
    return javaPsiFacade.getElementFactory().createTypeFromText(className, psiElement);
  }
}
