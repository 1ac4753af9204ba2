/*
 * Constant names of FreeMarker directives, grouped by role: block and conditional directives,
 * switch and attempt parts, include/import/nested/return, variable scope, list iteration, setting,
 * and visit/recurse. Several use camel case, such as noEscape, noParse and elseIf. The NonNls
 * marks keep them out of localization checks.
 */
package com.intellij.freemarker.psi.directives;

import org.jetbrains.annotations.NonNls;

public interface FtlDirectiveNames {

  @NonNls String MACRO = "macro";
  @NonNls String FUNCTION = "function";
  @NonNls String NOESCAPE = "noEscape";
  @NonNls String NOPARSE = "noParse";
  @NonNls String ELSE = "else";
  @NonNls String ELSEIF = "elseIf";
  @NonNls String IF = "if";
  @NonNls String SWITCH = "switch";
  @NonNls String ESCAPE = "escape";
  @NonNls String FTL = "ftl";

  @NonNls String CASE = "case";
  @NonNls String DEFAULT = "default";
  @NonNls String BREAK = "break";
  @NonNls String SEP = "sep";
  @NonNls String FALLBACK = "fallback";
  @NonNls String ATTEMPT = "attempt";
  @NonNls String RECOVER = "recover";

  @NonNls String INCLUDE = "include";
  @NonNls String IMPORT = "import";
  @NonNls String NESTED = "nested";
  @NonNls String RETURN = "return";

  @NonNls String GLOBAL = "global";
  @NonNls String LOCAL = "local";

  @NonNls String FOREACH = "foreach";
  @NonNls String ITEMS = "items";
  @NonNls String LIST = "list";
  @NonNls String STOP = "stop";

  @NonNls String SETTING = "setting";

  @NonNls String VISIT = "visit";
  @NonNls String RECURSE = "recurse";
}
