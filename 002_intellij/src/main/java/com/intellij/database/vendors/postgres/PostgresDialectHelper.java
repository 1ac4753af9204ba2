/*
 * Builds PostgreSQL DDL text by querying the system catalogs over a JDBC connection and writing
 * the results into a DdlBuilder. getTableDefinition runs queries in a fixed order: columns, then
 * foreign keys with their referenced attributes, then non-primary indexes, then table and column
 * comments. All of them append to one builder and share an attnum-to-name map and a column comment
 * map. The static helpers select and join produce matching per-argument columns and LEFT JOINs
 * over pg_proc argument arrays. SignatureBuilder reads those columns back from a row the caller
 * has positioned, and writes a function's argument list and return clause.
 */
package com.intellij.database.vendors.postgres;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.introspection.PostgresIntrospectorBaseKt;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresDialectHelper {


    /**
     * Maps a pg_constraint referential action code to SQL wording: a is no action, r restrict, c
     * cascade, d set default, n set null. Null or any other code yields Unknown, which callers
     * still emit as a keyword.
     */
    @NotNull
    private static String getAction(@Nullable String delete) {
        String unknown = "Unknown";
        if (delete == null) return unknown;
        else return (delete.equals("a")) ? "no action" :
                (delete.equals("r")) ? "restrict" :
                        (delete.equals("c")) ? "cascade" :
                                (delete.equals("d")) ? "set default" :
                                        (delete.equals("n")) ? "set null" : unknown;
    }

    @NotNull
    public static String normalizeDefaultExpression(@NotNull String expression) {
        // Strips every ::character varying cast and leaves other casts in place, so
        // 'new'::character varying becomes 'new'.
        return expression.replace("::character varying", "");
    }

    /**
     * Emits two select items per argument: the joined type name as alias and an array flag as
     * _alias. Without pre81, an int4[] argument joins the int4 row through typarray, so oid
     * differs from the argument oid and _alias is true.
     */
    public static String typeArg(String table, String alias, String oid, boolean pre81) {
        if (!pre81) return String.format("%1$s.typname AS %2$s, %1$s.oid <> %3$s AS _%2$s", table, alias, oid);
        // Before 8.1 the argument's own pg_type row is joined, so an array type's element name is
        // fetched by subquery and typelem <> 0 marks it as an array.
        String typname = "case when %1$s.typelem = 0 then %1$s.typname else (select tmp.typname from pg_type as tmp where %1$s.typelem = tmp.oid limit 1) end";
        return String.format(typname + " AS %2$s, %1$s.typelem <> 0 AS _%2$s", table, alias);
    }

    /**
     * Builds the per-argument select list for limit arguments, ending with a trailing ", ", so the
     * caller must append further columns. With limit 2 and not pre81 it yields arg1, _arg1, targ1,
     * _targ1, an1, then the same for index 2.
     */
    @NotNull
    public static String select(int limit, boolean pre81) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= limit; i++) {
            // proargtypes is a zero-based oidvector while proallargtypes and proargnames are
            // one-based arrays, hence i - 1 here and i for the other two.
            b.append(typeArg("t" + i, "arg" + i, "proargtypes[" + (i - 1) + "]", pre81)).append(", ");
            if (!pre81) b.append(typeArg("at" + i, "targ" + i, "proallargtypes[" + (i) + "]", pre81)).append(", ");
            b.append("proargnames[").append(i).append("] AS an").append(i).append(", ");
        }
        return b.toString();
    }

    /**
     * Turns s into a SQL string literal by doubling single quotes, so a'b becomes 'a''b'; null
     * becomes the bare keyword NULL.
     */
    @NotNull
    public static String str(@Nullable String s) {
        return s == null ? "NULL" : "'" + s.replace("'", "''") + "'";
    }

    /**
     * Without pre81 the condition groups as (oid = X and typelem = 0) or typarray = X. A scalar
     * argument joins its own type row, and an array argument joins the element type whose typarray
     * is X.
     */
    public static String joinType(String tAlias, String oid, boolean pre81) {
        return String.format("LEFT JOIN pg_type %1$s ON %1$s.oid = %2$s" + (pre81 ? "" : " AND %1$s.typelem = 0 OR %1$s.typarray = %2$s"), tAlias, oid);
    }

    /**
     * Emits one LEFT JOIN for each alias t1..tN and at1..atN that select creates, so both must get
     * the same limit and pre81 for the selected aliases to resolve.
     */
    @NotNull
    public static String join(int limit, boolean pre81) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= limit; i++) {
            b.append(joinType("t" + i, "proargtypes[" + (i - 1) + "]", pre81)).append("\n");
            if (!pre81) b.append(joinType("at" + i, "proallargtypes[" + (i) + "]", pre81)).append("\n");
        }
        return b.toString();
    }

    /**
     * Writes the type name and appends [] when isArray, returning the same builder for chaining.
     */
    public static DdlBuilder type(DdlBuilder b, String type, boolean isArray) {
        b.type(type);
        if (isArray) b.symbol("[]");
        return b;
    }

    /**
     * Reconstructs CREATE TABLE for table, followed by CREATE INDEX statements for its non-primary
     * indexes and COMMENT ON statements, and returns the builder text. An SQLException from any
     * query propagates out.
     */
    public static String getTableDefinition(DasTable table, DatabaseConnection connection) throws SQLException {

        String sql;
        String tableName = table.getName();
        String schemaName = DasUtil.getSchema(table);
        // One row per column in attnum order, with rendered default, display type and description.
        // The left join on the primary index repeats its indkey on every row, or leaves it null
        // when there is no primary key.
        sql = "select  att.*,  def.*,  pg_catalog.pg_get_expr(def.adbin, def.adrelid) as defval,  case when att.attndims > 0 then 1 else 0 end as isarray,  format_type(ty.oid, NULL) as typname,  format_type(ty.oid, att.atttypmod) as displaytypname,  tn.nspname as typnspname,  et.typname as elemtypname,  ty.typstorage as defaultstorage,  cl.relname,  na.nspname,  att.attstattarget,  description,  cs.relname as sername,  ns.nspname as serschema,  (select     count(1)   from pg_type t2 where t2.typname = ty.typname) > 1 as isdup,  indkey from pg_attribute att  join pg_type ty on ty.oid = atttypid  join pg_namespace tn on tn.oid = ty.typnamespace  join pg_class cl on cl.oid = att.attrelid  join pg_namespace na on na.oid = cl.relnamespace  left outer join pg_type et on et.oid = ty.typelem  left outer join pg_attrdef def on adrelid = att.attrelid and adnum = att.attnum  left outer join pg_description des on des.objoid = att.attrelid and des.objsubid = att.attnum  left outer join (pg_depend join pg_class cs on objid = cs.oid and cs.relkind = 'S') on refobjid = att.attrelid and refobjsubid = att.attnum  left outer join pg_namespace ns on ns.oid = cs.relnamespace  left outer join pg_index pi on pi.indrelid = att.attrelid and indisprimary where     cl.relname = " + str(tableName)
                + "      and na.nspname = " + str(schemaName)
                + "      and att.attstattarget = -1 " +
                "order by att.attnum";

        DdlBuilder builder = new DdlBuilder().withDialect(PostgresDialect.INSTANCE).qualifyReferences(true);
        if (table instanceof DbElement) builder.configureFor((DbElement) table);
        int spaces = 2;
        // Keys are attnum text and values are column names; key, foreign key and index attnums are
        // later resolved through this map, falling back to the raw number when absent.
        Map<String, String> map = ContainerUtil.newHashMap();
        // Insertion order follows column order, so the COMMENT ON column statements come out in
        // attnum order.
        Map<String, String> columnsComments = ContainerUtil.newLinkedHashMap();

        Set<String> pkIndices = ContainerUtil.newLinkedHashSet();

        // Each new column finishes the previous marker, so only the last column's span, which
        // holds its trailing comma, is still open when the clauses after the columns are known.
        DdlBuilder.Marker marker = null;
        builder.keywords("create", "table").space().qualifiedRef(table).space().symbol("(");
        // column definitions
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            while (rs.next()) {
                builder.newLine();
                String attname = rs.getString("attname");
                Integer idx = rs.getInt("attnum");
                map.put(String.valueOf(idx), attname);
                builder.space(spaces).identifier(attname).space().type(rs.getString("displaytypname"));
                String indkey = rs.getString("indkey");
                if (indkey != null) {
                    // Each row carries the same primary key indkey, so the set ends up holding the
                    // key's attnums in key order with duplicates removed.
                    List<String> indKeys = StringUtil.split(indkey, " ");
                    pkIndices.addAll(indKeys);
                }

                // The first row already loads the full indkey, so for a composite key the set is
                // larger than one on every row and no column gets inline PRIMARY KEY; the
                // table-level clause below handles it instead.
                if (pkIndices.size() == 1 && pkIndices.contains(String.valueOf(idx))) {
                    builder.space().keywords("primary", "key");
                }

                if (rs.getBoolean("attnotnull")) {
                    builder.space().keywords("not", "null");
                }
                String defval = rs.getString("defval");
                if (defval != null) builder.space().keywords("default").space().literal(normalizeDefaultExpression(defval));
                if (marker != null) marker.finish();
                marker = builder.mark();
                builder.symbol(",");
                String comment = rs.getString("description");
                // The description is written inline after the comma and also kept for a COMMENT ON
                // COLUMN statement.
                if (comment != null) {
                    columnsComments.put(attname, comment);
                    builder.space().comment(comment);
                }
            }
        }

        // Set once anything follows the column lines. It tells each later clause to lead with a
        // comma and tells the final step to keep the last column's comma.
        boolean needComma = false;

        if (pkIndices.size() > 1) {
            builder.newLine()
                    .space(spaces).keywords("primary", "key").space().symbol("(");
            needComma = true;

            boolean first = true;
            // The LinkedHashSet keeps the indkey order, so the columns come out in key order.
            for (String pk : pkIndices) {
                if (first) {
                    first = false;
                } else {
                    builder.symbol(",").space();
                }
                // A key attnum missing from map is written as its raw number.
                builder.constraintRef(null, ObjectUtils.notNull(map.get(pk), pk));
            }
            builder.symbol(")");
        }

        // With no columns the foreign key and index sections are skipped entirely, and the
        // statement is closed at once.
        if (map.isEmpty()) {
            builder.newLine().symbol(")").symbol(";");
        } else {
            // One row per foreign key sorted by constraint name, with conkey and confkey flattened
            // into space-separated attnum lists.
            String fksql = "select  ct.oid,  conname,  condeferrable,  condeferred,  confupdtype,  confdeltype,  confmatchtype,  array_to_string(conkey, ' ') as conkey,  array_to_string(confkey, ' ') as confkey,  confrelid,  nl.nspname as fknsp,  cl.relname as fktab,  nr.nspname as refnsp,  cr.relname as reftab,  description from pg_constraint ct  join pg_class cl on cl.oid = conrelid  join pg_namespace nl on nl.oid = cl.relnamespace  join pg_class cr on cr.oid = confrelid  join pg_namespace nr on nr.oid = cr.relnamespace  left outer join pg_description des on des.objoid = ct.oid where contype = 'f'      and cl.relname = " + str(tableName)
                    + "      and nl.nspname = " + str(schemaName)
                    + "order by conname";


            // Rows are buffered so this result set is closed before the per-attribute lookups
            // below open their own statements.
            List<ForeignKeyWrapper> fkws = new ArrayList<ForeignKeyWrapper>(0);
            try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(fksql)) {
                while (rs.next()) {
                    String conkey = rs.getString("conkey");
                    String confkey = rs.getString("confkey");
                    String refnsp = rs.getString("refnsp");
                    String reftab = rs.getString("reftab");
                    String confrelid = rs.getString("confrelid");
                    String update = rs.getString("confupdtype");
                    String delete = rs.getString("confdeltype");
                    String match = rs.getString("confmatchtype");
                    fkws.add(new ForeignKeyWrapper(conkey, confkey, refnsp, reftab, confrelid, update, delete, match));
                }
            }

            //fkDefinition
            for (ForeignKeyWrapper f : fkws) {
                String conkey = f.myConkey;
                String confkey = f.myConfkey;
                String refnsp = f.myRefnsp;
                String reftab = f.myReftab;
                String confrelid = f.myConfrelid;
                String update = f.myUpdate;
                String delete = f.myDelete;
                String match = f.myMatch;

                (needComma ? builder.symbol(",") : builder).newLine().space(spaces).keywords("foreign", "key").space().symbol("(");
                needComma = true;
                if (conkey != null) {
                    List<String> split = StringUtil.split(conkey, " ");
                    boolean first = true;
                    for (String id : split) {
                        if (first) {
                            first = false;
                        } else {
                            builder.symbol(",").space();
                        }
                        builder.identifier(ObjectUtils.notNull(map.get(id), id));
                    }
                }
                builder.symbol(")");
                builder.space().keyword("references").space();
                // The schema prefix is written only when the referenced namespace is known; a null
                // table name becomes an empty identifier.
                if (refnsp != null) builder.identifier(refnsp).symbol(".");
                builder.identifier(StringUtil.notNullize(reftab)).space().symbol("(");

                if (confkey != null) {
                    List<String> split = StringUtil.split(confkey, " ");
                    boolean first = true;
                    for (String id : split) {
                        // Referenced columns belong to another table, so each attnum is resolved
                        // by a pg_attribute lookup on confrelid. An attnum with no row is skipped
                        // along with its comma.
                        String attrQuery = "select * from pg_catalog.pg_attribute where attrelid = " + confrelid + " AND attnum = " + id;
                        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(attrQuery)) {
                            if (rs.next()) {
                                String attname = rs.getString("attname");
                                if (first) {
                                    first = false;
                                } else {
                                    builder.symbol(",").space();
                                }
                                builder.identifier(attname);
                            }
                        }
                    }
                }

                builder.symbol(")");
                builder.newLine().space(spaces).keyword("match").space();
                // Match codes f and u or s become full and simple; any other code, such as p, is
                // written as Unknown.
                builder.keyword("f".equals(match) ? "full" : "u".equals(match) || "s".equals(match) ? "simple" : "Unknown");
                builder.space().keywords("on", "update").space().keyword(getAction(update));
                builder.space().keywords("on", "delete").space().keyword(getAction(delete));
            }
            // The table statement is closed here, and the index statements follow as separate
            // statements.
            builder.newLine().symbol(")").symbol(";");

            //non primary indexDefinition
            String indexSql = "select  ind_name.relname,  am.amname,  pg_get_expr(indexprs, indrelid) indexprs_txt,  pg_get_expr(indpred, indrelid) indpred_txt,  *from pg_catalog.pg_index ind  join pg_catalog.pg_class rel on rel.oid = ind.indrelid  join pg_namespace na on na.oid = rel.relnamespace  join pg_catalog.pg_class ind_name on ind_name.oid = ind.indexrelid  join pg_catalog.pg_am am on am.oid=ind_name.relam where ind.indisprimary = false and rel.relname = " + str(tableName)
                    + "and na.nspname = " + str(schemaName);
            try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(indexSql)) {
                while (rs.next()) {
                    builder.newLine().keyword("create");
                    boolean isUnique = rs.getBoolean("indisunique");
                    if (isUnique) {
                        builder.space().keyword("unique");
                    }

                    String exprList = rs.getString("indexprs_txt");

                    // Expression index entries are split at the commas outside parentheses and quotes,
                    // and they are used in order for the indkey slots that have no column name.
                    String[] exprs = exprList == null ? null : PostgresIntrospectorBaseKt.splitDefaults(exprList).toArray(new String[0]);
                    // Index into exprs that advances once per key slot filled by an expression.
                    int exprId = 0;

                    String pred = rs.getString("indpred_txt");

                    String indexName = rs.getString("relname");
                    builder.space().keyword("index").space().identifier(indexName).space().keyword("on").space();
                    builder.identifier(table.getName());
                    builder.space().keyword("using").space().keyword(rs.getString("amname")).space().symbol("(");
                    String indkey = rs.getString("indkey");
                    if (indkey != null) {
                        List<String> split = StringUtil.split(indkey, " ");
                        boolean first = true;
                        for (String id : split) {
                            if (first) {
                                first = false;
                            } else {
                                builder.symbol(",").space();
                            }
                            // An indkey slot of 0 marks an expression, which never matches a
                            // column. With indkey "1 0", column 1 named id and exprs
                            // [lower(name)], this writes id, (lower(name)).
                            String col = map.get(id);
                            if (col != null) {
                                builder.identifier(col);
                            } else if (exprs != null && exprId < exprs.length) {
                                builder.symbol("(").plain(normalizeDefaultExpression(exprs[exprId])).symbol(")");
                                exprId++;
                            } else {
                                builder.identifier(id);
                            }
                        }
                    }
                    builder.symbol(")");
                    // Partial indexes get their predicate after WHERE, with the same cast
                    // stripping as defaults.
                    if (pred != null) builder.space().keyword("WHERE").space().plain(normalizeDefaultExpression(pred));
                    builder.symbol(";");
                }
            }
        }
        // With no key or foreign key clause after the columns, the first comma in the last
        // column's marked text is removed so the column list does not end in a comma.
        if (marker != null) {
            if (!needComma) {
                marker.replace(marker.extract().replaceFirst(",", ""));
            }
            marker.finish();
        }

        // Comment statements follow all table and index statements.
        generateComments(table, connection, tableName, schemaName, builder, columnsComments);

        return builder.getStatement();
    }

    /**
     * Appends COMMENT ON TABLE when obj_description yields a value, then one COMMENT ON COLUMN per
     * stored comment. Each value is escaped with DbImplUtil.escapeStr and wrapped in quotes.
     */
    private static void generateComments(DasTable table, DatabaseConnection connection, String tableName, String schemaName, DdlBuilder builder, Map<String, String> columnsComments) throws SQLException {
        String commentQuery = "select  obj_description(cl.oid) as description from pg_class cl  join pg_namespace na on na.oid = cl.relnamespace where     cl.relname = " + str(tableName)
                + "      and na.nspname = " + str(schemaName);
        String description = null;
        try (Statement statement = connection.createStatement(); ResultSet commentRs = statement.executeQuery(commentQuery)) {
            if (commentRs.next()) {
                description = commentRs.getString("description");
            }
        }


        if (description != null) {
            builder.newLine()
                    .keywords("comment", "on", "table").space().qualifiedRef(table).space()
                    .keyword("is")
                    .space().literal("'" + DbImplUtil.escapeStr(description) + "'").symbol(";");
        }


        for (Map.Entry<String, String> entry : columnsComments.entrySet()) {
            builder.newLine()
                    .keywords("comment", "on", "column").space()
                    .qualifiedRef(table)
                    .symbol(".").identifier(entry.getKey())
                    .space()
                    .keyword("is").space().literal("'" + DbImplUtil.escapeStr(entry.getValue()) + "'").symbol(";");
        }
    }

    /**
     * Holds one foreign key row as raw strings so getTableDefinition can emit it after the query's
     * result set is closed. Key fields are space-separated attnum lists, and the action and match
     * fields are catalog codes.
     */
    static class ForeignKeyWrapper {
        @Nullable
        private final String myConkey;
        @Nullable
        private final String myConfkey;
        @Nullable
        private final String myRefnsp;
        @Nullable
        private final String myReftab;
        @Nullable
        private final String myConfrelid;
        @Nullable
        private final String myUpdate;
        @Nullable
        private final String myDelete;
        @Nullable
        private final String myMatch;

        public ForeignKeyWrapper(@Nullable String conkey, @Nullable String confkey, @Nullable String refnsp, @Nullable String reftab, @Nullable String confrelid, @Nullable String update, @Nullable String delete, @Nullable String match) {
            myConkey = conkey;
            myConfkey = confkey;
            myRefnsp = refnsp;
            myReftab = reftab;
            myConfrelid = confrelid;
            myUpdate = update;
            myDelete = delete;
            myMatch = match;
        }
    }

    /**
     * Reads a function row whose columns come from select. buildArguments must run before
     * buildReturn, because it sets myModes, myLen and myRetTable, which buildReturn relies on.
     */
    public static class SignatureBuilder {
        private boolean myPre81;
        private ResultSet myRs;
        private Object[] myModes;
        private int myLen;
        private boolean myRetTable;

        public SignatureBuilder(boolean pre81, ResultSet rs) {
            myPre81 = pre81;
            myRs = rs;
        }

        /**
         * Writes the comma-separated argument list, each entry as optional mode, optional name,
         * optional type and optional = default. Table-result columns are left out for buildReturn.
         */
        public DdlBuilder buildArguments(DdlBuilder builder) throws SQLException {
            long numArgs = myRs.getLong("pronargs");
            // Left null before 8.1 or when the column value is not an Object[], in which case all
            // arguments are treated as having no mode.
            myModes = myPre81 ? null : ObjectUtils.tryCast(myRs.getObject("proargmodes"), Object[].class);
            String proargdefaults = myPre81 ? null : myRs.getString("proargdefaults");
            String[] defaults = proargdefaults == null ? null : PostgresIntrospectorBaseKt.splitDefaults(proargdefaults).toArray(new String[0]);
            // proargmodes covers every argument, including out and table columns; without it only
            // the pronargs input arguments are walked.
            myLen = (myModes == null) ? (int) numArgs : myModes.length;
            boolean first = true;
            int input = 0;
            myRetTable = false;
            for (int i = 1; i <= myLen; i++) {
                Object mode = myModes == null ? null : myModes[i - 1];
                // Mode t marks a RETURNS TABLE column, which is skipped here and recorded so
                // buildReturn writes a TABLE clause.
                if ("t".equals(mode)) {
                    myRetTable = true;
                    continue;
                }
                // Defaults belong to the trailing input parameters, so the input-th of the numArgs
                // input arguments has one when it falls within the last defaults.length of them.
                // Example: numArgs 4, three defaults gives input = 2, 3, 4. Out parameters are not
                // counted and never take a default.
                boolean hasDefault = !"o".equals(mode) && defaults != null && ++input > numArgs - defaults.length;
                // i, o, b and v become in, out, inout and variadic; a missing mode becomes an
                // empty string and no mode keyword is written.
                mode = "o".equals(mode) ? "out" : "i".equals(mode) ? "in" : ("b".equals(mode)) ? "inout" : "v".equals(mode) ? "variadic" : "";
                String name = myRs.getString("an" + i);
                // The type from proallargtypes is preferred; when it is null or pre81 applies, the
                // argument falls back to the proargtypes columns.
                String type = myPre81 ? null : myRs.getString("targ" + i);
                boolean isArray = !myPre81 && myRs.getBoolean("_targ" + i) == Boolean.TRUE;
                if (type == null) {
                    type = myRs.getString("arg" + i);
                    isArray = myRs.getBoolean("_arg" + i) == Boolean.TRUE;
                }
                // Maps input argument input onto the defaults array. With numArgs 4 and three
                // defaults, input = 2 gives index 0 and input = 4 gives index 2.
                String def = !hasDefault ? null : normalizeDefaultExpression(defaults[(int) (input - 1 - numArgs + defaults.length)]);
                if (first) {
                    first = false;
                } else {
                    builder.symbol(",").space();
                }
                if (!StringUtil.isEmpty(String.valueOf(mode))) builder.keyword(String.valueOf(mode)).space();
                if (!StringUtil.isEmpty(name)) builder.identifier(name).space();
                if (!StringUtil.isEmpty(type)) type(builder, type, isArray);
                if (!StringUtil.isEmpty(def)) builder.space().symbol("=").space().plain(def);
            }
            return builder;
        }

        /**
         * Writes the return clause: SETOF type for a set without table columns, TABLE(...) when
         * buildArguments saw t modes, and otherwise the plain return type with [] for arrays.
         */
        public DdlBuilder buildReturn(DdlBuilder builder) throws SQLException {
            if (myRs.getBoolean("proretset")) {
                if (!myRetTable) {
                    builder.keyword("SETOF").space();
                    type(builder, myRs.getString("rettype"), myRs.getBoolean("_rettype") == Boolean.TRUE);
                } else {
                    builder.keyword("TABLE").symbol("(");
                    boolean f = true;
                    for (int i = 1; i <= myLen; i++) {
                        // myModes is non-null here, because myRetTable is only set while iterating
                        // a non-null modes array.
                        if (!"t".equals(myModes[i - 1])) continue;
                        String name = myRs.getString("an" + i);
                        String type = myPre81 ? null : myRs.getString("targ" + i);
                        boolean isArray = myRs.getBoolean("_targ" + i) == Boolean.TRUE;
                        if (type == null) {
                            type = myRs.getString("arg" + i);
                            isArray = myRs.getBoolean("_arg" + i) == Boolean.TRUE;
                        }
                        if (!f) builder.symbol(",").space();
                        else f = false;
                        // An unnamed table column is written as a followed by its position, and a
                        // missing type as any.
                        builder.identifier(ObjectUtils.chooseNotNull(name, "a" + i)).space();
                        type(builder, ObjectUtils.chooseNotNull(type, "any"), isArray);
                    }
                    builder.symbol(")");
                }
            } else {
                type(builder, myRs.getString("rettype"), myRs.getBoolean("_rettype") == Boolean.TRUE);
            }

            return builder;
        }
    }


}
