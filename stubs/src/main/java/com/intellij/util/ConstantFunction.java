// Stand-in for the host platform: a function that always gives the same value.
package com.intellij.util;

public class ConstantFunction<Param, Result> implements NotNullFunction<Param, Result> {
  private final Result myResult;

  public ConstantFunction(Result result) {
    myResult = result;
  }

  @Override
  public Result fun(Param param) {
    return myResult;
  }
}
