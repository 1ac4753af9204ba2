// Stand-in for the host platform: SimpleJavaParameters, the class path, VM and program arguments of a Java process.
package com.intellij.execution.configurations;

import com.intellij.util.PathsList;

/**
 * Holds the class path, VM and program parameters, main class and environment; setting a null
 * environment gives an empty map instead.
 */
public class SimpleJavaParameters {
  private final PathsList myClassPath = new PathsList();
  private final ParametersList myVmParameters = new ParametersList();
  private final ParametersList myProgramParameters = new ParametersList();
  private String myMainClass;

  public PathsList getClassPath() { return myClassPath; }

  public ParametersList getVMParametersList() { return myVmParameters; }

  public ParametersList getProgramParametersList() { return myProgramParameters; }

  public String getMainClass() { return myMainClass; }

  public void setMainClass(String mainClass) { myMainClass = mainClass; }

  private java.util.Map<String, String> myEnv = new java.util.LinkedHashMap<>();

  public java.util.Map<String, String> getEnv() { return myEnv; }

  public void setEnv(java.util.Map<String, String> env) { myEnv = env == null ? new java.util.LinkedHashMap<>() : env; }
}
