/*
 * Describes FreeMarker built-ins (the ?name operators) so the plugin can type-check them. Each
 * descriptor holds a snake_case and a camelCase spelling and a function that computes the result
 * type from the built-in expression. Subclasses decide through acceptsQualifier which qualifier
 * types the built-in applies to, and they group built-ins as object, string, number, date,
 * sequence, boolean, hash, loop-variable and node built-ins. A caller can test acceptsQualifier on
 * the qualifier's type and then ask getType for the built-in's result type.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlDateType;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariableType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.Function;
import com.intellij.util.NullableConstantFunction;
import com.intellij.util.NullableFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FtlBuiltInDescriptor {
  private final String myCamelCaseName;
  private final String mySnakeCaseName;
  private final Function<FtlBuiltIn, FtlType> myType;

  /**
   * Derives the snake spelling from the camel one. When the conversion yields null, both fields
   * hold the given name.
   */
  protected FtlBuiltInDescriptor(@NonNls String camelCaseName, Function<FtlBuiltIn, FtlType> type) {
    String snakeCase = FtlPsiUtil.camelToSnakeCase(camelCaseName);
    mySnakeCaseName = snakeCase != null ? snakeCase : camelCaseName;
    myCamelCaseName = camelCaseName;
    myType = type;
  }

  /**
   * Takes both spellings explicitly. A snake name containing an underscore needs a camel name with
   * an uppercase letter: "is_leap_year" with "isleapyear" throws IllegalArgumentException, while
   * "isLeapYear" passes. Snake names without underscores are accepted as given.
   */
  public FtlBuiltInDescriptor(String snakeCaseName, String camelCaseName, Function<FtlBuiltIn, FtlType> type) {
    if (snakeCaseName.contains("_") && !StringUtil.hasUpperCaseChar(camelCaseName)) {
      throw new IllegalArgumentException("camelCase name not supplied for " + snakeCaseName + " built-in");
    }
    mySnakeCaseName = snakeCaseName;
    myCamelCaseName = camelCaseName;
    myType = type;
  }

  /**
   * Gives a fixed result type: the PsiType is wrapped once, and getType returns it whatever the
   * built-in expression is.
   */
  public FtlBuiltInDescriptor(@NonNls String name, PsiType psiType) {
    this(name, new NullableConstantFunction<FtlBuiltIn, FtlType>(FtlPsiType.wrap(psiType)));
  }

  public String getCamelCaseName() {
    return myCamelCaseName;
  }

  public String getSnakeCaseName() {
    return mySnakeCaseName;
  }

  /**
   * Decides whether this built-in may follow a value of the given type; the context feeds checks
   * such as isNumeric that depend on the surrounding PSI.
   */
  public abstract boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context);

  @Nullable
  public FtlType getType(FtlBuiltIn fromBuiltIn) {
    // Calls the stored function with the built-in expression, so qualifier-dependent types, as in
    // HashBuiltIn, are recomputed on each call and may come back null.
    return myType.fun(fromBuiltIn);
  }

  public boolean isDeprecated() {
    // Returns false here, so a descriptor is only reported as deprecated if a subclass overrides
    // this.
    return false;
  }

  @Nullable
  @NonNls
  public String getQuickFixReplacement(FtlBuiltIn fromBuiltIn) {
    // Null means no replacement text is offered for this built-in.
    return null;
  }

  public static class ObjectBuiltIn extends FtlBuiltInDescriptor {
    public ObjectBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
      super(name, type);
    }

    public ObjectBuiltIn(@NonNls String name, PsiType type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // Object built-ins apply to a qualifier of any type.
      return true;
    }
  }

  public static class StringBuiltIn extends FtlBuiltInDescriptor {
    public StringBuiltIn(@NonNls String name, PsiType psiType) {
      super(name, psiType);
    }

    public StringBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // Because && binds tighter than ||, numeric qualifiers count only when this built-in is not
      // named "string", while String and Enum qualifiers are accepted for every name. For "string"
      // on an int qualifier, the first term is false and the result rests on the String and Enum
      // checks.
      return !"string".equals(getCamelCaseName()) &&
             FtlPsiUtil.isNumeric(qualifierType, context) ||
             FtlPsiUtil.isAssignableToClass(qualifierType, CommonClassNames.JAVA_LANG_STRING) ||
             FtlPsiUtil.isAssignableToClass(qualifierType, CommonClassNames.JAVA_LANG_ENUM);
    }
  }

  public static class NumberBuiltIn extends FtlBuiltInDescriptor {
    public NumberBuiltIn(@NonNls String name, PsiType psiType) {
      super(name, psiType);
    }

    public NumberBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // Applies only to qualifiers that FtlPsiUtil.isNumeric accepts in the given context.
      return FtlPsiUtil.isNumeric(qualifierType, context);
    }
  }

  public static class DateBuiltIn extends FtlBuiltInDescriptor {
    public DateBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
      super(name, type);
    }

    public DateBuiltIn(String snakeCase, String camelCase, Function<FtlBuiltIn, FtlType> lazy) {
      super(snakeCase, camelCase, lazy);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // Accepts FreeMarker date types as well as Java values assignable to java.util.Date.
      return qualifierType.asInstanceOf(FtlDateType.class) != null ||
             FtlPsiUtil.isAssignableToClass(qualifierType, CommonClassNames.JAVA_UTIL_DATE);
    }
  }

  public static class SequenceBuiltIn extends FtlBuiltInDescriptor {
    public SequenceBuiltIn(@NonNls String name, NullableFunction<FtlBuiltIn, FtlType> type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // Reuses the list directive's collection test, so sequence built-ins apply to the same
      // qualifier types that directive treats as collections.
      return FtlListDirective.isCollectionType(qualifierType);
    }
  }

  public static class BooleanBuiltIn extends FtlBuiltInDescriptor {
    public BooleanBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      FtlPsiType ftlPsiType = qualifierType.asInstanceOf(FtlPsiType.class);
      // Only PSI-backed types qualify, and both primitive boolean and java.lang.Boolean are
      // accepted; any other FTL type gives false.
      return ftlPsiType != null && (PsiType.BOOLEAN.equals(ftlPsiType.getPsiType()) || ftlPsiType.getPsiType().equalsToText(CommonClassNames.JAVA_LANG_BOOLEAN));
    }
  }

  public static class HashBuiltIn extends FtlBuiltInDescriptor {

    /**
     * typeParam selects Map's type argument, 0 for keys and 1 for values. For example, a
     * Map<String, Integer> qualifier with 1 yields a collection of Integer, computed from the
     * qualifier on each getType call.
     */
    public HashBuiltIn(@NonNls String name, final int typeParam) {
      super(name, new Function<FtlBuiltIn, FtlType>() {
        @Override
        public FtlType fun(FtlBuiltIn builtIn) {
          return new FtlCollectionType(getHashComponentType(builtIn.getQualifierType(), typeParam));
        }
      });
    }

    /**
     * Marked nullable: when the wrapped component type is null, the collection type receives null
     * as its element type.
     */
    @Nullable
    public static FtlPsiType getHashComponentType(FtlType qualifierType, int typeParamIndex) {
      PsiType qualifierPsiType = FtlPsiUtil.extractPsiType(qualifierType);
      return FtlPsiType.wrap(PsiUtil.substituteTypeParameter(qualifierPsiType, CommonClassNames.JAVA_UTIL_MAP, typeParamIndex, true));
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      return isHash(qualifierType);
    }

    public static boolean isHash(FtlType qualifierType) {
      // A qualifier counts as a hash when its type is assignable to java.util.Map.
      return FtlPsiUtil.isAssignableToClass(qualifierType, CommonClassNames.JAVA_UTIL_MAP);
    }
  }

  public static class LoopVariableBuiltIn extends FtlBuiltInDescriptor {
    public LoopVariableBuiltIn(@NonNls String name, FtlType psiType) {
      // Fixed result type, returned whatever the built-in expression is.
      super(name, new NullableConstantFunction<FtlBuiltIn, FtlType>(psiType));
    }

    public LoopVariableBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // Applies only to qualifiers typed as loop variables (FtlLoopVariableType).
      return qualifierType.asInstanceOf(FtlLoopVariableType.class) != null;
    }
  }

  public static class NodeBuiltIn extends FtlBuiltInDescriptor {
    public NodeBuiltIn(@NonNls String name, final FtlType psiType) {
      super(name, new NullableConstantFunction<FtlBuiltIn, FtlType>(psiType));
    }

    public NodeBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // Applies only to qualifiers typed as nodes (FtlNodeType).
      return qualifierType.asInstanceOf(FtlNodeType.class) != null;
    }
  }

}
