// Stand-in for the host platform: a function of three arguments.
package com.intellij.util;

@FunctionalInterface
public interface TripleFunction<Arg1, Arg2, Arg3, ResultType> {
  ResultType fun(Arg1 t, Arg2 v, Arg3 x);
}
