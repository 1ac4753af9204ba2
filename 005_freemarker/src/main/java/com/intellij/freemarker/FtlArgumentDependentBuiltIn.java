/*
 * Gives the FreeMarker built-ins then, item_cycle and switch a callable type built from the call
 * they appear in. When the built-in's parent is a method call, its positional arguments are read
 * and one light parameter is made per slot with a generated name. The types of the arguments in
 * result positions are then merged into the call's result type. The constants differ in their
 * parameter names, in which positions count as results, and, for then, in taking a fixed number of
 * slots.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlLightParameter;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.util.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Built-ins whose result is one of their arguments, so their type is that of the arguments:
 * cond?then(a, b), loopVar?item_cycle(a, b, ...) and x?switch(case1, result1, ..., default).
 */
public abstract class FtlArgumentDependentBuiltIn implements Function<FtlBuiltIn, FtlType> {
  public static final FtlArgumentDependentBuiltIn THEN = new FtlArgumentDependentBuiltIn("whenTrue", "whenFalse") {
    @Override
    protected boolean isResult(int index, int count) {
      return true;
    }
  };
  public static final FtlArgumentDependentBuiltIn ITEM_CYCLE = new FtlArgumentDependentBuiltIn("value") {
    @Override
    protected boolean isResult(int index, int count) {
      return true;
    }
  };
  /** switch(case1, result1, case2, result2, ..., default): results are at odd positions, and a trailing default. */
  public static final FtlArgumentDependentBuiltIn SWITCH = new FtlArgumentDependentBuiltIn("case", "result") {
    @Override
    protected boolean isResult(int index, int count) {
      // With 5 arguments, indices 1 and 3 (odd) and 4 (last, the default) are results, and 0 and 2
      // are the cases.
      return index % 2 == 1 || index == count - 1;
    }
  };

  private final String[] myParameterNames;

  private FtlArgumentDependentBuiltIn(@NonNls String... parameterNames) {
    myParameterNames = parameterNames;
  }

  protected abstract boolean isResult(int index, int count);

  @Override
  public FtlType fun(FtlBuiltIn builtIn) {
    FtlExpression[] arguments = builtIn.getParent() instanceof FtlMethodCallExpression
                                ? ((FtlMethodCallExpression)builtIn.getParent()).getArgumentList().getPositionalArguments()
                                : FtlExpression.EMPTY_ARRAY;
    // with a fixed list of names (then) the call takes that many; else one parameter per argument given
    int count = this == THEN ? myParameterNames.length : Math.max(arguments.length, myParameterNames.length);
    FtlParameter[] parameters = new FtlParameter[count];
    FtlType result = null;
    for (int i = 0; i < count; i++) {
      // Slots beyond the arguments given, as in a then call with one argument, get a null type.
      FtlType type = i < arguments.length ? arguments[i].getType() : null;
      // Names repeat with a numeric suffix once there are more slots than names: switch with 5
      // slots gives case1, result1, case2, result2, case3, while then keeps whenTrue and whenFalse
      // unsuffixed.
      parameters[i] = new FtlLightParameter(myParameterNames[i % myParameterNames.length] + (count > myParameterNames.length ? i / myParameterNames.length + 1 : ""),
                                            builtIn, null);
      if (isResult(i, count)) {
        result = FtlPsiUtil.mergeTypes(result, type);
      }
    }
    // An effectively final copy is needed, because the anonymous class below cannot capture the
    // reassigned local.
    FtlType resultType = result;
    return new FtlCallableType(false, parameters) {
      @Override
      public FtlType getResultType() {
        return resultType;
      }
    };
  }

  @NotNull
  @Override
  public String toString() {
    return "FtlArgumentDependentBuiltIn" + java.util.Arrays.toString(myParameterNames);
  }
}
