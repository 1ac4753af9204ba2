-- Named queries of the native SQLite introspector (read by Scriptum into SqliteIntroQueries).
-- #SCHEMA, #TABLE and #INDEX are replaced by the quoted names of the schema, table and index being read.

---- ListSchemas ----
select seq, name, file from pragma_database_list

---- ListCollations ----
select seq, name from pragma_collation_list

---- RetrieveMajors ----
select type, name, tbl_name, rootpage
from #SCHEMA.sqlite_master
where type in ('table', 'view', 'index', 'trigger')

---- RetrieveTempMajors ----
select type, name, tbl_name, rootpage
from sqlite_temp_master
where type in ('table', 'view', 'index', 'trigger')

---- RetrieveSources ----
select type, name, tbl_name, rootpage, sql
from #SCHEMA.sqlite_master
where type in ('table', 'view', 'index', 'trigger')

---- RetrieveTempSources ----
select type, name, tbl_name, rootpage, sql
from sqlite_temp_master
where type in ('table', 'view', 'index', 'trigger')

---- ListColumns ----
pragma #SCHEMA.table_info(#TABLE)

---- ListIndices ----
pragma #SCHEMA.index_list(#TABLE)

---- listIndexColumns ----
pragma #SCHEMA.index_xinfo(#INDEX)

---- ListForeignKeys ----
pragma #SCHEMA.foreign_key_list(#TABLE)
