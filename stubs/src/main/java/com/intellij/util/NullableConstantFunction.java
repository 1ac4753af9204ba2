// Stand-in for the host platform: a function that always gives the same value, possibly null.
package com.intellij.util;

public class NullableConstantFunction<Param, Result> implements NullableFunction<Param, Result> {
  private final Result myResult;

  public NullableConstantFunction(Result result) {
    myResult = result;
  }

  @Override
  public Result fun(Param param) {
    return myResult;
  }
}
