// Stand-in for the host platform: the plain rules behind the Java elements: overriding, assignability, super class type
// arguments, annotation defaults, literal values, name and call resolution.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.expr.*;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.TypeConversionUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.*;

public final class JpSupport {
  private JpSupport() {
  }

  /** Same number of parameters and the same erased parameter types. */
  public static boolean sameParameterTypes(@NotNull PsiMethod m1, @NotNull PsiMethod m2) {
    PsiParameter[] p1 = m1.getParameterList().getParameters();
    PsiParameter[] p2 = m2.getParameterList().getParameters();
    if (p1.length != p2.length) return false;
    for (int i = 0; i < p1.length; i++) {
      // Parameters match on erased text alone, with no substitution of the owners' type arguments.
      // So in class B extends A<String>, B.f(String) does not match A.f(T) for an unbounded T,
      // because T erases to Object. The platform treats that method as an override.
      if (!erasedText(p1[i].getType()).equals(erasedText(p2[i].getType()))) return false;
    }
    return true;
  }

  @NotNull
  private static String erasedText(@NotNull PsiType type) {
    PsiType erased = TypeConversionUtil.erasure(type instanceof PsiEllipsisType ? ((PsiEllipsisType)type).toArrayType() : type);
    return erased == null ? type.getCanonicalText() : erased.getCanonicalText();
  }

  @NotNull
  public static PsiMethod[] findSuperMethods(@NotNull PsiMethod method, boolean deepest) {
    PsiClass owner = method.getContainingClass();
    if (owner == null || method.isConstructor() || method.hasModifierProperty(PsiModifier.STATIC) ||
        method.hasModifierProperty(PsiModifier.PRIVATE)) {
      return PsiMethod.EMPTY_ARRAY;
    }
    List<PsiMethod> result = new ArrayList<>();
    List<PsiClass> all = PsiClass.allSupersAndSelf(owner);
    for (PsiClass c : all.subList(1, all.size())) {
      for (PsiMethod m : c.findMethodsByName(method.getName(), false)) {
        if (!m.hasModifierProperty(PsiModifier.PRIVATE) && !m.hasModifierProperty(PsiModifier.STATIC) && sameParameterTypes(m, method)) {
          if (!deepest || m.findSuperMethods().length == 0) result.add(m);
        }
      }
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  private static final List<String> WIDENING = Arrays.asList("byte", "short", "int", "long", "float", "double");

  /** Assignment conversion: identity, primitive widening, boxing/unboxing, subclassing, arrays, null to references. */
  public static boolean isAssignable(@NotNull PsiType target, @NotNull PsiType source) {
    if (target.equals(source) || target.getCanonicalText().equals(source.getCanonicalText())) return true;
    if (source == PsiType.NULL) return !(target instanceof PsiPrimitiveType);
    if (target instanceof PsiPrimitiveType) {
      PsiPrimitiveType s = PsiPrimitiveType.getOptionallyUnboxedType(source);
      if (s == null) return false;
      if (s == target) return true;
      String from = s.getCanonicalText(), to = target.getCanonicalText();
      if (from.equals("char")) return WIDENING.indexOf(to) >= WIDENING.indexOf("int");
      int i = WIDENING.indexOf(from), j = WIDENING.indexOf(to);
      return i >= 0 && j > i;
    }
    if (source instanceof PsiPrimitiveType) {
      String boxed = ((PsiPrimitiveType)source).getBoxedTypeName();
      if (boxed == null) return false;
      if (target.getCanonicalText().equals(boxed)) return true;
      // Boxing followed by widening reaches only the boxed class itself, Object, and Number for
      // numeric kinds. So int to Comparable or int to Serializable gives false here, while Java
      // and the platform allow both.
      return target instanceof PsiClassType &&
             (isObject(target) || boxed.startsWith("java.lang.") && !boxed.equals("java.lang.Boolean") && !boxed.equals("java.lang.Character")
                                  && "java.lang.Number".equals(target.getCanonicalText()));
    }
    if (target instanceof PsiArrayType) {
      if (!(source instanceof PsiArrayType)) return false;
      PsiType tc = ((PsiArrayType)target).getComponentType(), sc = ((PsiArrayType)source).getComponentType();
      if (tc instanceof PsiPrimitiveType || sc instanceof PsiPrimitiveType) return tc.equals(sc);
      return isAssignable(tc, sc);
    }
    if (target instanceof PsiClassType) {
      if (isObject(target)) return true;
      if (source instanceof PsiArrayType) {
        String t = target.getCanonicalText();
        return t.equals("java.lang.Cloneable") || t.equals("java.io.Serializable");
      }
      if (!(source instanceof PsiClassType)) return false;
      PsiClass targetClass = ((PsiClassType)target).resolve();
      PsiClass sourceClass = ((PsiClassType)source).resolve();
      if (targetClass == null || sourceClass == null) {
        return ((PsiClassType)target).rawType().getCanonicalText().equals(((PsiClassType)source).rawType().getCanonicalText());
      }
      if (targetClass instanceof PsiTypeParameter) return targetClass.equals(sourceClass);
      String name = targetClass.getQualifiedName();
      if (name == null) return false;
      // Only qualified class names are compared and type arguments are ignored. So List<String>
      // counts as assignable to List<Integer> here, unlike the platform's
      // TypeConversionUtil.isAssignable.
      for (PsiClass c : PsiClass.allSupersAndSelf(sourceClass)) if (name.equals(c.getQualifiedName())) return true;
      return false;
    }
    if (target instanceof PsiWildcardType) {
      PsiType bound = ((PsiWildcardType)target).getExtendsBound();
      return bound == null || isAssignable(bound, source);
    }
    return false;
  }

  private static boolean isObject(PsiType type) {
    return CommonClassNames.JAVA_LANG_OBJECT.equals(type.getCanonicalText());
  }

  /** The substitutor of the super class's type parameters as the derived class (under its substitutor) sets them. */
  @Nullable
  public static PsiSubstitutor superClassSubstitutor(@NotNull PsiClass superClass, @NotNull PsiClass derived,
                                                     @NotNull PsiSubstitutor substitutor) {
    return superClassSubstitutor(superClass, derived, substitutor, new HashSet<>());
  }

  @Nullable
  private static PsiSubstitutor superClassSubstitutor(PsiClass superClass, PsiClass derived, PsiSubstitutor substitutor, Set<PsiClass> seen) {
    if (sameClass(superClass, derived)) return substitutor;
    if (!seen.add(derived)) return null;
    for (PsiClassType superType : derived.getSuperTypes()) {
      PsiType substituted = substitutor.substitute(superType);
      if (!(substituted instanceof PsiClassType)) continue;
      PsiClassType.ClassResolveResult result = ((PsiClassType)substituted).resolveGenerics();
      PsiClass c = result.getElement();
      if (c == null) continue;
      PsiSubstitutor found = superClassSubstitutor(superClass, c, result.getSubstitutor(), seen);
      if (found != null) return found;
    }
    if (!derived.isInterface() && derived.getExtendsListTypes().length == 0 || derived.isInterface()) {
      PsiClass object = derived.getSuperClass();
      if (object != null && !seen.contains(object) && sameClass(superClass, object)) return PsiSubstitutor.EMPTY;
    }
    return null;
  }

  private static boolean sameClass(PsiClass a, PsiClass b) {
    if (a.equals(b)) return true;
    String name = a.getQualifiedName();
    return name != null && name.equals(b.getQualifiedName());
  }

  /** The default of an attribute, declared in the annotation type (parsed or on the class path). */
  @Nullable
  public static PsiAnnotationMemberValue defaultAttributeValue(@NotNull PsiAnnotation annotation, @NotNull String attributeName) {
    PsiJavaCodeReferenceElement ref = annotation.getNameReferenceElement();
    PsiElement resolved = ref == null ? null : ref.resolve();
    if (!(resolved instanceof PsiClass)) return null;
    for (PsiMethod m : ((PsiClass)resolved).findMethodsByName(attributeName, false)) {
      if (m instanceof PsiAnnotationMethod) return ((PsiAnnotationMethod)m).getDefaultValue();
    }
    return null;
  }

  @Nullable
  public static Object literalValue(@NotNull LiteralExpr literal) {
    try {
      if (literal instanceof StringLiteralExpr) return ((StringLiteralExpr)literal).asString();
      if (literal instanceof TextBlockLiteralExpr) return ((TextBlockLiteralExpr)literal).asString();
      if (literal instanceof CharLiteralExpr) return ((CharLiteralExpr)literal).asChar();
      if (literal instanceof BooleanLiteralExpr) return ((BooleanLiteralExpr)literal).getValue();
      if (literal instanceof IntegerLiteralExpr) return ((IntegerLiteralExpr)literal).asNumber().intValue();
      if (literal instanceof LongLiteralExpr) return ((LongLiteralExpr)literal).asNumber().longValue();
      if (literal instanceof DoubleLiteralExpr) {
        String text = ((DoubleLiteralExpr)literal).getValue();
        if (text.endsWith("f") || text.endsWith("F")) return Float.valueOf(text.substring(0, text.length() - 1));
        return ((DoubleLiteralExpr)literal).asDouble();
      }
    }
    catch (RuntimeException e) {
      return null;
    }
    return null;
  }

  /** The type of an expression as far as it is written. */
  @Nullable
  public static PsiType typeOf(@NotNull JpExpressions.Plain expression) {
    Expression e = expression.getExpression();
    PsiElementFactory factory = JavaPsiFacade.getElementFactory(expression.getProject());
    if (e instanceof LiteralExpr) {
      Object value = literalValue((LiteralExpr)e);
      if (e instanceof NullLiteralExpr) return PsiType.NULL;
      if (value instanceof String) return factory.createTypeByFQClassName(CommonClassNames.JAVA_LANG_STRING);
      if (value instanceof Character) return PsiType.CHAR;
      if (value instanceof Boolean) return PsiType.BOOLEAN;
      if (value instanceof Integer) return PsiType.INT;
      if (value instanceof Long) return PsiType.LONG;
      if (value instanceof Float) return PsiType.FLOAT;
      if (value instanceof Double) return PsiType.DOUBLE;
      return null;
    }
    if (expression instanceof JpExpressions.ClassAccess) {
      PsiClass classClass = JavaPsiFacade.getInstance(expression.getProject()).findClass(CommonClassNames.JAVA_LANG_CLASS, expression.getResolveScope());
      PsiType operand = ((JpExpressions.ClassAccess)expression).getOperand().getType();
      if (operand instanceof PsiPrimitiveType) {
        PsiClassType boxed = ((PsiPrimitiveType)operand).getBoxedType(expression);
        if (boxed != null) operand = boxed;
      }
      return classClass == null ? factory.createTypeByFQClassName(CommonClassNames.JAVA_LANG_CLASS) : factory.createType(classClass, operand);
    }
    if (expression instanceof JpExpressions.MethodCall) {
      PsiMethod method = ((JpExpressions.MethodCall)expression).resolveMethod();
      // The declared return type comes back without the qualifier's type arguments substituted in.
      // So get(0) on a List<String> gives the type parameter E here, where the platform gives
      // String.
      return method == null ? null : method.getReturnType();
    }
    if (expression instanceof JpExpressions.Reference) {
      PsiElement resolved = ((JpExpressions.Reference)expression).resolve();
      return resolved instanceof PsiVariable ? ((PsiVariable)resolved).getType() : null;
    }
    if (e instanceof EnclosedExpr || e instanceof CastExpr || e instanceof BinaryExpr || e instanceof UnaryExpr) {
      if (e instanceof CastExpr) return JpTypes.fromNode(expression.myFile, ((CastExpr)e).getType(), expression);
      PsiElement[] children = expression.getChildren();
      if (e instanceof BinaryExpr) {
        BinaryExpr.Operator op = ((BinaryExpr)e).getOperator();
        switch (op) {
          case EQUALS: case NOT_EQUALS: case LESS: case LESS_EQUALS: case GREATER: case GREATER_EQUALS: case AND: case OR:
            return PsiType.BOOLEAN;
          default:
        }
        if (children.length == 2 && children[0] instanceof PsiExpression && children[1] instanceof PsiExpression) {
          PsiType l = ((PsiExpression)children[0]).getType(), r = ((PsiExpression)children[1]).getType();
          if (op == BinaryExpr.Operator.PLUS && (isString(l) || isString(r))) return factory.createTypeByFQClassName(CommonClassNames.JAVA_LANG_STRING);
          PsiPrimitiveType pl = PsiPrimitiveType.getOptionallyUnboxedType(l), pr = PsiPrimitiveType.getOptionallyUnboxedType(r);
          if (pl != null && pr != null) {
            // For every operator left at this point, shifts included, the wider operand sets the
            // result. So int << long gives long here, while Java gives the promoted left operand,
            // int.
            int i = Math.max(Math.max(WIDENING.indexOf(pl.getCanonicalText()), WIDENING.indexOf(pr.getCanonicalText())), WIDENING.indexOf("int"));
            if (pl == PsiType.BOOLEAN && pr == PsiType.BOOLEAN) return PsiType.BOOLEAN;
            return JpTypes.primitive(WIDENING.get(i));
          }
        }
        return null;
      }
      // A unary operator keeps its operand's type here. So -b for a byte b gives byte, while Java
      // promotes it to int.
      return children.length == 1 && children[0] instanceof PsiExpression ? ((PsiExpression)children[0]).getType() : null;
    }
    return null;
  }

  private static boolean isString(@Nullable PsiType type) {
    return type != null && CommonClassNames.JAVA_LANG_STRING.equals(type.getCanonicalText());
  }

  /**
   * A simple or qualified name in an expression: a local variable declared before it in an enclosing block, a parameter of the
   * enclosing method, a field of the enclosing classes or of a statically imported class, a class; for a.b, the member b of
   * what a resolves to (this.b: the enclosing class's b).
   */
  @Nullable
  public static PsiElement resolveName(@NotNull JpFile file, @NotNull Expression e, @NotNull PsiElement context) {
    if (e instanceof NameExpr) {
      String name = ((NameExpr)e).getNameAsString();
      for (PsiElement p = context; p != null && !(p instanceof PsiFile); p = p.getParent()) {
        if (p instanceof PsiCodeBlock) {
          for (PsiStatement s : ((PsiCodeBlock)p).getStatements()) {
            if (s.getTextRange().getStartOffset() >= context.getTextRange().getStartOffset()) break;
            for (PsiElement d : s.getFirstChild() == null ? PsiElement.EMPTY_ARRAY : s.getFirstChild().getChildren()) {
              if (d instanceof PsiLocalVariable && name.equals(((PsiLocalVariable)d).getName())) return d;
            }
          }
        }
        if (p instanceof PsiMethod) {
          for (PsiParameter parameter : ((PsiMethod)p).getParameterList().getParameters()) if (name.equals(parameter.getName())) return parameter;
        }
        if (p instanceof PsiClass) {
          PsiField field = ((PsiClass)p).findFieldByName(name, true);
          if (field != null) return field;
        }
      }
      JavaPsiFacade facade = JavaPsiFacade.getInstance(file.getProject());
      GlobalSearchScope scope = GlobalSearchScope.allScope(file.getProject());
      for (String imp : file.getStaticSingleImports()) {
        if (imp.endsWith("." + name)) {
          PsiClass c = facade.findClass(imp.substring(0, imp.length() - name.length() - 1), scope);
          PsiField field = c == null ? null : c.findFieldByName(name, true);
          if (field != null) return field;
        }
      }
      for (String imp : file.getStaticOnDemandImports()) {
        PsiClass c = facade.findClass(imp, scope);
        PsiField field = c == null ? null : c.findFieldByName(name, true);
        if (field != null) return field;
      }
      return file.resolveClassName(name, context);
    }
    if (e instanceof FieldAccessExpr) {
      FieldAccessExpr access = (FieldAccessExpr)e;
      String name = access.getNameAsString();
      PsiElement qualifier = access.getScope() instanceof ThisExpr ? com.intellij.psi.util.PsiTreeUtil.getParentOfType(context, PsiClass.class)
                                                                   : resolveName(file, access.getScope(), context);
      if (qualifier == null && (access.getScope() instanceof NameExpr || access.getScope() instanceof FieldAccessExpr)) {
        PsiClass asClass = file.resolveClassName(e.toString(), context);
        if (asClass != null) return asClass;
        return null;
      }
      PsiClass target = null;
      if (qualifier instanceof PsiClass) target = (PsiClass)qualifier;
      else if (qualifier instanceof PsiVariable && ((PsiVariable)qualifier).getType() instanceof PsiClassType) {
        target = ((PsiClassType)((PsiVariable)qualifier).getType()).resolve();
      }
      if (target == null) return null;
      PsiField field = target.findFieldByName(name, true);
      if (field != null) return field;
      return target.findInnerClassByName(name, true);
    }
    return null;
  }

  /** The method a call names, among the methods of the qualifier's class (or the enclosing classes), by name and argument count. */
  @Nullable
  public static PsiMethod resolveMethod(@NotNull JpExpressions.MethodCall call) {
    MethodCallExpr expr = (MethodCallExpr)call.getExpression();
    String name = expr.getNameAsString();
    int count = expr.getArguments().size();
    List<PsiClass> candidates = new ArrayList<>();
    PsiExpression qualifier = call.getMethodExpression().getQualifierExpression();
    if (qualifier == null) {
      for (PsiElement p = call; p != null && !(p instanceof PsiFile); p = p.getParent()) if (p instanceof PsiClass) candidates.add((PsiClass)p);
    }
    else if (qualifier instanceof PsiReferenceExpression && ((PsiReferenceExpression)qualifier).resolve() instanceof PsiClass) {
      candidates.add((PsiClass)((PsiReferenceExpression)qualifier).resolve());
    }
    else if (qualifier.getType() instanceof PsiClassType) {
      PsiClass c = ((PsiClassType)qualifier.getType()).resolve();
      if (c != null) candidates.add(c);
    }
    for (PsiClass c : candidates) {
      PsiMethod fallback = null;
      for (PsiMethod m : c.findMethodsByName(name, true)) {
        int n = m.getParameterList().getParametersCount();
        // The first method with the right argument count wins, and argument types play no part.
        // With f(int) and f(String), a call f("a") may resolve to either one, unlike the overload
        // resolution the platform performs.
        if (n == count) return m;
        if (m.isVarArgs() && count >= n - 1) fallback = m;
      }
      if (fallback != null) return fallback;
    }
    return null;
  }

  /** Java source text of a constant (as annotation values hold them): strings, numbers, chars, booleans, classes, enums, arrays. */
  @Nullable
  public static String constantText(@Nullable Object value) {
    if (value == null) return null;
    if (value instanceof String) return "\"" + escape((String)value) + "\"";
    if (value instanceof Character) return "'" + escape(String.valueOf(value)).replace("'", "\\'") + "'";
    if (value instanceof Long) return value + "L";
    if (value instanceof Float) return value + "F";
    if (value instanceof Number || value instanceof Boolean) return String.valueOf(value);
    if (value instanceof Class) return ((Class<?>)value).getCanonicalName() + ".class";
    if (value instanceof Enum) return ((Enum<?>)value).getDeclaringClass().getCanonicalName() + "." + ((Enum<?>)value).name();
    if (value.getClass().isArray()) {
      List<String> parts = new ArrayList<>();
      for (int i = 0; i < Array.getLength(value); i++) {
        String part = constantText(Array.get(value, i));
        if (part == null) return null;
        parts.add(part);
      }
      return "{" + String.join(", ", parts) + "}";
    }
    return null;
  }

  @NotNull
  private static String escape(@NotNull String s) {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '"': b.append("\\\""); break;
        case '\\': b.append("\\\\"); break;
        case '\n': b.append("\\n"); break;
        case '\r': b.append("\\r"); break;
        case '\t': b.append("\\t"); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }
}
