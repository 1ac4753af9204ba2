package com.intellij.database.dialects;

import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.GenericIntrospector;
import com.intellij.database.model.ModelFun;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.idea.Main;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.core.BaseFacade;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.jdbc.DBExceptionRecognizer;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateFacade;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import static org.junit.Assert.*;

/**
 * J10: the generic (JDBC metadata) introspector takes the source text of a view from the registered source loader, which
 * reads it from the database through the dialect (H2 made here).
 */
public class GenericSourceLoaderTest {
  @Test
  public void viewSourceReadFromH2() throws Exception {
    Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    try (Connection c = DriverManager.getConnection("jdbc:h2:mem:src1", "sa", "")) {
      try (Statement s = c.createStatement()) {
        s.execute("create table emp(id int primary key, note varchar(10))");
        s.execute("create view emps as select id from emp where id > 1");
      }
      DBFacade facade = new BaseFacade(new JdbcIntermediateFacade(H2db.RDBMS, c, DBExceptionRecognizer.PLAIN));
      facade.connect();
      GenericIntrospector introspector = new GenericIntrospector(H2db.RDBMS);
      introspector.setModelFactory(new ModelFactory(new MemoryTextStorage()));
      introspector.setOptions(new DBIntrospectionOptions(DBIntrospectionOptions.SourceLoading.USER_SOURCES));
      introspector.init(null);
      introspector.attachToDB(facade);
      introspector.introspectAuto();
      BasicElement view = ModelFun.traverseElementsBreadthFirst(introspector.getModel().getRoot())
        .find(e -> "EMPS".equals(e.getName()));
      CharSequence source = ((BasicSourceAware)view).getSourceText().getText();
      assertTrue(String.valueOf(source), source.toString().contains("WHERE \"ID\" > 1"));
    }
  }
}
