package com.intellij.freemarker;

import java.util.Collection;
import java.util.Set;

/**
 * What FtlFileIndex keeps for one template: its absolute include paths, the names of the macros and
 * functions it defines and the template roots it declares.
 */
public class FtlIndexInfo {
  public final Collection<String> includes;
  public final Set<String> macros;
  public final Set<String> functions;
  public final Set<String> roots;

  public FtlIndexInfo(Collection<String> includes, Set<String> macros, Set<String> functions, Set<String> roots) {
    this.includes = includes;
    this.macros = macros;
    this.functions = functions;
    this.roots = roots;
  }

  /**
   * All four collections must be non-null, because equals and hashCode dereference each one.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof FtlIndexInfo)) return false;
    FtlIndexInfo that = (FtlIndexInfo)o;
    // includes is only a Collection, so whether order counts depends on the collection passed in.
    return includes.equals(that.includes) && macros.equals(that.macros) && functions.equals(that.functions) && roots.equals(that.roots);
  }

  @Override
  public int hashCode() {
    // Combines the same four fields equals compares, so equal infos hash alike.
    return ((includes.hashCode() * 31 + macros.hashCode()) * 31 + functions.hashCode()) * 31 + roots.hashCode();
  }
}
