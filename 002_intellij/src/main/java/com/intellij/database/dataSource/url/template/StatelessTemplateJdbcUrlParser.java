/*
 * Holds one URL template: a name plus a text decomposition that checks URL text and serves as the
 * delegate for parameter queries. The location types the template can address are derived once,
 * from whether the decomposition defines host, file or path parameters. createStatefull wraps this
 * object in a new TemplateJdbcUrlParser.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

public class StatelessTemplateJdbcUrlParser extends StatelessParametersHolder.StatelessParametersHolderDelegate implements StatelessJdbcUrlParser {
  private final String myName;
  private final StatelessTextDecomposition myDecomposition;
  private final EnumSet<LocationType> myPossibleLocations;

  public StatelessTemplateJdbcUrlParser(@NotNull String name, @NotNull StatelessTextDecomposition decomposition) {
    myName = name;
    myDecomposition = decomposition;
    // getParameterType goes through the delegate, so myDecomposition must be assigned before these
    // checks. Example: a template with host and path parameters yields REMOTE and DIRECTORY.
    myPossibleLocations = EnumSet.noneOf(LocationType.class);
    if (getParameterType("host") != null) myPossibleLocations.add(LocationType.REMOTE);
    if (getParameterType("file") != null) myPossibleLocations.add(LocationType.FILE);
    if (getParameterType("path") != null) myPossibleLocations.add(LocationType.DIRECTORY);
  }

  @NotNull
  @Override
  public EnumSet<LocationType> getPossibleLocations() {
    // Returns the same mutable set on each call.
    return myPossibleLocations;
  }

  @Override
  protected StatelessParametersHolder getParametersHolderDelegate() {
    return myDecomposition;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public JdbcUrlParser createStatefull() {
    return new TemplateJdbcUrlParser(this);
  }

  @Override
  public boolean isUrlValueValid(@NotNull String value) {
    return myDecomposition.isTextValid(value);
  }

  @NotNull
  public StatelessTextDecomposition getDecomposition() {
    return myDecomposition;
  }
}
