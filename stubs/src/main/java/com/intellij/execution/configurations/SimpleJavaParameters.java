// Stand-in for the host platform: SimpleJavaParameters (com.intellij.execution.configurations).
package com.intellij.execution.configurations;

public class SimpleJavaParameters {
  private String myMainClass;
  private final com.intellij.util.PathsList myClassPath = new com.intellij.util.PathsList();
  private final ParametersList myVmParameters = new ParametersList();
  private final ParametersList myProgramParameters = new ParametersList();
  private java.util.Map<String, String> myEnv = new java.util.LinkedHashMap<>();

  public String getMainClass() {
    return myMainClass;
  }

  public void setMainClass(String mainClass) {
    myMainClass = mainClass;
  }

  public com.intellij.util.PathsList getClassPath() {
    return myClassPath;
  }

  public ParametersList getVMParametersList() {
    return myVmParameters;
  }

  public ParametersList getProgramParametersList() {
    return myProgramParameters;
  }

  public java.util.Map<String, String> getEnv() {
    return myEnv;
  }

  public void setEnv(java.util.Map<String, String> env) {
    myEnv = env == null ? new java.util.LinkedHashMap<>() : env;
  }
}
