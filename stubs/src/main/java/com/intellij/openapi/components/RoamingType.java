// Stand-in for the host platform: whether a settings file follows the user to other machines.
package com.intellij.openapi.components;

public enum RoamingType {
  DISABLED, PER_OS, DEFAULT
}
