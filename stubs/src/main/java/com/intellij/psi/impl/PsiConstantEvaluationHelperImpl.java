// Stand-in for the host platform: computes Java constant expressions: literals, constants (final fields with constant
// initializers, also of the class path), parentheses, casts to primitives/String, unary and binary operators, ?:.
package com.intellij.psi.impl;

import com.github.javaparser.ast.expr.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.javaparser.JpExpressions;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class PsiConstantEvaluationHelperImpl extends PsiConstantEvaluationHelper {
  @Nullable
  @Override
  public Object computeConstantExpression(@Nullable PsiElement expression) {
    return compute(expression, new HashSet<>());
  }

  @Nullable
  private static Object compute(@Nullable PsiElement element, Set<PsiElement> visiting) {
    if (element == null) return null;
    if (element instanceof PsiLiteralExpression) return ((PsiLiteralExpression)element).getValue();
    if (element instanceof PsiReferenceExpression) {
      PsiElement resolved = ((PsiReferenceExpression)element).resolve();
      if (!(resolved instanceof PsiVariable) || !visiting.add(resolved)) return null;
      try {
        PsiVariable variable = (PsiVariable)resolved;
        if (!variable.hasModifierProperty(PsiModifier.FINAL)) return null;
        PsiExpression initializer = variable.getInitializer();
        return initializer != null ? compute(initializer, visiting) : variable.computeConstantValue();
      }
      finally {
        visiting.remove(resolved);
      }
    }
    if (!(element instanceof JpExpressions.Plain)) return null;
    Expression e = ((JpExpressions.Plain)element).getExpression();
    PsiElement[] children = element.getChildren();
    if (e instanceof EnclosedExpr) return children.length == 1 ? compute(children[0], visiting) : null;
    if (e instanceof CastExpr) {
      Object value = children.length == 1 ? compute(children[0], visiting) : null;
      return value == null ? null : cast(((CastExpr)e).getType().asString(), value);
    }
    if (e instanceof UnaryExpr) {
      Object v = children.length == 1 ? compute(children[0], visiting) : null;
      if (v == null) return null;
      switch (((UnaryExpr)e).getOperator()) {
        case PLUS: return v instanceof Number || v instanceof Character ? v : null;
        case MINUS:
          if (v instanceof Integer) return -(Integer)v;
          if (v instanceof Long) return -(Long)v;
          if (v instanceof Float) return -(Float)v;
          if (v instanceof Double) return -(Double)v;
          if (v instanceof Short || v instanceof Byte || v instanceof Character) return -toLong(v).intValue();
          return null;
        case LOGICAL_COMPLEMENT: return v instanceof Boolean ? !(Boolean)v : null;
        case BITWISE_COMPLEMENT:
          if (v instanceof Long) return ~(Long)v;
          return v instanceof Number || v instanceof Character ? ~toLong(v).intValue() : null;
        default: return null;
      }
    }
    if (e instanceof ConditionalExpr) {
      if (children.length != 3) return null;
      Object c = compute(children[0], visiting);
      return c instanceof Boolean ? compute(children[(Boolean)c ? 1 : 2], visiting) : null;
    }
    if (e instanceof BinaryExpr && children.length == 2) {
      Object l = compute(children[0], visiting), r = compute(children[1], visiting);
      if (l == null || r == null) return null;
      return binary(((BinaryExpr)e).getOperator(), l, r);
    }
    return null;
  }

  @Nullable
  private static Object binary(BinaryExpr.Operator op, Object l, Object r) {
    if (op == BinaryExpr.Operator.PLUS && (l instanceof String || r instanceof String)) return String.valueOf(l) + r;
    if (l instanceof Boolean && r instanceof Boolean) {
      boolean a = (Boolean)l, b = (Boolean)r;
      switch (op) {
        case AND: return a && b;
        case OR: return a || b;
        case BINARY_AND: return a & b;
        case BINARY_OR: return a | b;
        case XOR: return a ^ b;
        case EQUALS: return a == b;
        case NOT_EQUALS: return a != b;
        default: return null;
      }
    }
    if (!isNumeric(l) || !isNumeric(r)) return null;
    boolean floating = l instanceof Double || r instanceof Double || l instanceof Float || r instanceof Float;
    if (floating) {
      double a = ((Number)toNumber(l)).doubleValue(), b = ((Number)toNumber(r)).doubleValue();
      boolean isFloat = !(l instanceof Double) && !(r instanceof Double);
      Double result;
      switch (op) {
        case PLUS: result = a + b; break;
        case MINUS: result = a - b; break;
        case MULTIPLY: result = a * b; break;
        case DIVIDE: result = a / b; break;
        case REMAINDER: result = a % b; break;
        case LESS: return a < b;
        case LESS_EQUALS: return a <= b;
        case GREATER: return a > b;
        case GREATER_EQUALS: return a >= b;
        case EQUALS: return a == b;
        case NOT_EQUALS: return a != b;
        default: return null;
      }
      return isFloat ? (Object)result.floatValue() : result;
    }
    boolean isLong = l instanceof Long || r instanceof Long;
    long a = toLong(l), b = toLong(r);
    long result;
    switch (op) {
      case PLUS: result = a + b; break;
      case MINUS: result = a - b; break;
      case MULTIPLY: result = a * b; break;
      case DIVIDE: if (b == 0) return null; result = a / b; break;
      case REMAINDER: if (b == 0) return null; result = a % b; break;
      case BINARY_AND: result = a & b; break;
      case BINARY_OR: result = a | b; break;
      case XOR: result = a ^ b; break;
      case LEFT_SHIFT: result = isLong ? a << b : (int)a << b; break;
      case SIGNED_RIGHT_SHIFT: result = isLong ? a >> b : (int)a >> b; break;
      case UNSIGNED_RIGHT_SHIFT: result = isLong ? a >>> b : (int)a >>> b; break;
      case LESS: return a < b;
      case LESS_EQUALS: return a <= b;
      case GREATER: return a > b;
      case GREATER_EQUALS: return a >= b;
      case EQUALS: return a == b;
      case NOT_EQUALS: return a != b;
      default: return null;
    }
    return isLong ? (Object)result : (Object)(int)result;
  }

  private static boolean isNumeric(Object o) {
    return o instanceof Number || o instanceof Character;
  }

  private static Object toNumber(Object o) {
    return o instanceof Character ? (int)(Character)o : o;
  }

  private static Long toLong(Object o) {
    return ((Number)toNumber(o)).longValue();
  }

  @Nullable
  private static Object cast(String type, Object value) {
    if (type.equals("String") || type.equals("java.lang.String")) return value instanceof String ? value : null;
    if (!isNumeric(value)) return type.equals("boolean") && value instanceof Boolean ? value : null;
    Number n = (Number)toNumber(value);
    switch (type) {
      case "int": return n.intValue();
      case "long": return n.longValue();
      case "short": return n.shortValue();
      case "byte": return n.byteValue();
      case "char": return (char)n.intValue();
      case "float": return n.floatValue();
      case "double": return n.doubleValue();
      default: return null;
    }
  }
}
