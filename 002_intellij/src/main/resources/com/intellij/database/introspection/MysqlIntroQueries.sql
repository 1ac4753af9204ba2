-- Named queries of the native MySQL / MariaDB introspector (read by Scriptum into MysqlIntroQueries).
-- The '?' marks take the schema name, once per mark. RetrieveTableColumnsInfo also goes through the macro
-- preprocessor (V55..V57 are set for servers of those versions and later).

---- RetrieveCollations ----
select collation_name, character_set_name, is_default
from information_schema.collations
where character_set_name is not null
order by collation_name

---- ListSchemas ----
select schema_name, default_collation_name
from information_schema.schemata
order by schema_name = database() desc, schema_name

---- RetrieveTablesAndViewsInfo ----
select table_name, table_type,
       case when table_type like '%VIEW' then nullif(table_comment, 'VIEW') else table_comment end as table_comment,
       engine, table_collation
from information_schema.tables
where table_schema = ?
order by table_name

---- RetrieveIndicesInfo ----
select table_name, index_name,
       group_concat(column_name order by seq_in_index separator '\n') as column_names,
       non_unique
from information_schema.statistics
where table_schema = ? and index_schema = ? and index_name <> 'PRIMARY'
group by table_name, index_name, non_unique
order by table_name, index_name

---- RetrieveConstraintsInfo ----
select C.constraint_name, C.table_name, C.constraint_type,
       group_concat(K.column_name order by K.ordinal_position separator '\n') as column_names,
       K.referenced_table_schema, K.referenced_table_name,
       group_concat(K.referenced_column_name order by K.ordinal_position separator '\n') as ref_column_names,
       R.match_option, R.update_rule, R.delete_rule
from information_schema.table_constraints C
join information_schema.key_column_usage K
  on K.constraint_schema = C.constraint_schema and K.table_name = C.table_name and K.constraint_name = C.constraint_name
left join information_schema.referential_constraints R
  on R.constraint_schema = C.constraint_schema and R.table_name = C.table_name and R.constraint_name = C.constraint_name
where C.constraint_schema = ? and K.table_schema = ? and (R.constraint_schema = ? or R.constraint_schema is null)
group by C.constraint_name, C.table_name, C.constraint_type, K.referenced_table_schema, K.referenced_table_name,
         R.match_option, R.update_rule, R.delete_rule
order by C.table_name, C.constraint_name

---- RetrieveRoutinesSources ----
select specific_name, routine_definition
from information_schema.routines
where routine_schema = ?

---- RetrieveRoutinesInfo ----
select specific_name, routine_type, routine_comment, dtd_identifier
from information_schema.routines
where routine_schema = ?
order by specific_name

---- ParametersTableExists ----
select table_name
from information_schema.tables
where table_schema = 'information_schema' and table_name = 'PARAMETERS'

---- RetrieveRoutineParamsInfo ----
select specific_name, ordinal_position, parameter_name, parameter_mode, dtd_identifier
from information_schema.parameters
where specific_schema = ? and ordinal_position > 0
order by specific_name, ordinal_position

---- RetrieveTableColumnsInfo ----
select ordinal_position, column_name, column_type,
       case
         when version() not like '%MariaDB%' then column_default
         when column_default = 'NULL' then null
         when left(column_default, 1) = char(39) and right(column_default, 1) = char(39)
           then replace(substring(column_default, 2, char_length(column_default) - 2), concat(char(39), char(39)), char(39))
         when column_default like 'current\_timestamp%' then upper(column_default)
         else column_default
       end as column_default,
#V57:
       generation_expression,
#:
       null as generation_expression,
#.
       table_name, column_comment, is_nullable, extra, collation_name
from information_schema.columns
where table_schema = ?
order by table_name, ordinal_position

---- RetrieveViewsInfo ----
select table_name, view_definition
from information_schema.views
where table_schema = ?

---- RetrieveTriggersInfo ----
select trigger_name, event_manipulation, event_object_table, action_statement, action_timing
from information_schema.triggers
where trigger_schema = ?
order by event_object_table, trigger_name

---- RetrieveTriggersSources ----
select trigger_name, event_manipulation, event_object_table, action_statement, action_timing
from information_schema.triggers
where trigger_schema = ?
