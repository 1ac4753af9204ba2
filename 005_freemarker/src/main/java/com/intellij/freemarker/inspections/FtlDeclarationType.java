package com.intellij.freemarker.inspections;

/**
 * Where a missing declaration goes: into the template itself (an explicit import or include) or
 * into an implicitly included template.
 */
public enum FtlDeclarationType {
  EXPLICIT, IMPLICIT
}
