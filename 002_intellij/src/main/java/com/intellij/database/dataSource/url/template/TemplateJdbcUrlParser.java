/*
 * Stateful JDBC URL parser backed by a template. It keeps a shared StatelessTemplateJdbcUrlParser
 * together with its own TextDecomposition built from that parser's node tree. URL text, parameter
 * values, ranges, properties and validity go through the decomposition, which holds this
 * instance's state. The parser name, possible locations, URL checks and parameter metadata come
 * from the stateless parser.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;

import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateJdbcUrlParser extends StatelessParametersHolder.StatelessParametersHolderDelegate implements JdbcUrlParser {
  private final TextDecomposition myTextDecomposition;
  private final StatelessTemplateJdbcUrlParser myStateless;
  
  /**
   * Each instance builds its own TextDecomposition, so several stateful parsers can share one
   * stateless parser without sharing text.
   */
  public TemplateJdbcUrlParser(@NotNull StatelessTemplateJdbcUrlParser stateless) {
    myStateless = stateless;
    myTextDecomposition = new TextDecomposition(stateless.getDecomposition());
  }

  @Override
  protected StatelessParametersHolder getParametersHolderDelegate() {
    return myStateless;
  }

  @Override
  public void setUrlText(@NotNull String text) {
    myTextDecomposition.setText(text);
  }

  @Override
  public void setUrlTextTolerantly(@NotNull String text) {
    myTextDecomposition.setTextTolerantly(text);
  }

  @Override
  @NotNull
  public String getUrlText() {
    return myTextDecomposition.getText();
  }

  @Override
  public void validateParameters() {
    myTextDecomposition.validateParameters();
  }

  @Override
  @Nullable
  public TextRange getParameterRange(@NotNull String name) {
    return myTextDecomposition.getParameterRange(name);
  }

  @Override
  public boolean isValid() {
    return myTextDecomposition.isValid();
  }

  @Override
  @NotNull
  public List<TextRange> getInvalidRanges() {
    return myTextDecomposition.getInvalidRanges();
  }

  @Override
  @Nullable
  public String getParameter(@NotNull String key) {
    return myTextDecomposition.getParameter(key);
  }

  @Override
  @NotNull
  public EnumSet<StatelessJdbcUrlParser.LocationType> getPossibleLocations() {
    return myStateless.getPossibleLocations();
  }

  @Override
  public boolean isUrlValueValid(@NotNull String url) {
    return myStateless.isUrlValueValid(url);
  }

  @Override
  @NotNull
  public String getName() {
    return myStateless.getName();
  }

  @Override
  @NotNull
  public JdbcUrlParser createStatefull() {
    return myStateless.createStatefull();
  }

  @Override
  public void setParameter(@NotNull String key, @NotNull String value) {
    // Goes through the decomposition, so changing a parameter works on the text held by this
    // instance.
    myTextDecomposition.setParameter(key, value);
  }

  @Override
  @Nullable
  public String findProperty(@NotNull String name) {
    return myTextDecomposition.findProperty(name);
  }
}
