-- Named queries of the native Oracle introspector (read by Scriptum into OraIntroQueries).
-- #CAT is "sys.dba" when the DBA_ views can be read (FAST), else "sys.all" (SLOW); V9..Vnn are set for the server's
-- major version; FULL/INCREMENT/FRAGMENT give the mode. Parameters: :schema_name, :schema_id, :since (the time of the
-- previous pass), :[*schema_names], :[*fragment_names]. An object item is schema, code, name and id joined by U+FFFF.

---- RetrieveSessionInfo ----
select sys_context('USERENV', 'CURRENT_SCHEMA') as current_schema,
       user as current_user,
       sys_context('USERENV', 'DB_NAME') as database_name
from dual

---- CheckBaseDictionariesAccess ----
select 1 from sys.dba_objects where rownum = 1

---- RetrieveAllSchemas ----
select user_id as id, username as name
from sys.all_users
union all
select 1 as id, 'PUBLIC' as name from dual
order by 1

---- RetrieveSchemaInfo ----
select U.user_id, U.created as created_timestamp, cast(null as date) as modified_timestamp
from sys.all_users U
where U.username = :schema_name

---- RetrievePublicSchemaInfo ----
select 1 as user_id, cast(null as date) as created_timestamp, cast(null as date) as modified_timestamp
from dual

---- RetrieveAllMajorNamesFast ----
select O.owner || unistr('\FFFF') ||
       case O.object_type
         when 'TABLE' then 'TA' when 'VIEW' then 'VI' when 'MATERIALIZED VIEW' then 'MA' when 'SEQUENCE' then 'SE'
         when 'PACKAGE' then 'PA' when 'FUNCTION' then 'FU' when 'PROCEDURE' then 'PR' when 'CLUSTER' then 'CL'
         when 'SYNONYM' then 'SY'
         when 'TYPE' then (select decode(T.typecode, 'COLLECTION', 'YC', 'YB') from sys.dba_types T
                           where T.owner = O.owner and T.type_name = O.object_name)
       end || unistr('\FFFF') || O.object_name || unistr('\FFFF') || O.object_id
from sys.dba_objects O
where O.owner in (:[*schema_names])
  and O.object_type in ('TABLE','VIEW','MATERIALIZED VIEW','SEQUENCE','PACKAGE','FUNCTION','PROCEDURE','CLUSTER','SYNONYM','TYPE')
  and O.object_name not like 'BIN$%'

---- RetrieveAllMajorNamesSlow ----
select O.owner || unistr('\FFFF') ||
       case O.object_type
         when 'TABLE' then 'TA' when 'VIEW' then 'VI' when 'MATERIALIZED VIEW' then 'MA' when 'SEQUENCE' then 'SE'
         when 'PACKAGE' then 'PA' when 'FUNCTION' then 'FU' when 'PROCEDURE' then 'PR' when 'CLUSTER' then 'CL'
         when 'SYNONYM' then 'SY'
         when 'TYPE' then (select decode(T.typecode, 'COLLECTION', 'YC', 'YB') from sys.all_types T
                           where T.owner = O.owner and T.type_name = O.object_name)
       end || unistr('\FFFF') || O.object_name || unistr('\FFFF') || O.object_id
from sys.all_objects O
where O.owner in (:[*schema_names])
  and O.object_type in ('TABLE','VIEW','MATERIALIZED VIEW','SEQUENCE','PACKAGE','FUNCTION','PROCEDURE','CLUSTER','SYNONYM','TYPE')
  and O.object_name not like 'BIN$%'

---- RetrieveAllObjectIdentifiersFast ----
select object_id from sys.dba_objects where owner in (:[*schema_names])

---- RetrieveAllObjectIdentifiersSlow ----
select object_id from sys.all_objects where owner in (:[*schema_names])

---- RetrieveAllSynonyms ----
select S.owner as synonym_schema_name, O.object_id as synonym_id, S.synonym_name,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp,
       S.db_link as origin_db_link, S.table_owner as origin_schema_name, S.table_name as origin_object_name
from #CAT_synonyms S
join #CAT_objects O on O.owner = S.owner and O.object_name = S.synonym_name and O.object_type = 'SYNONYM'
where S.owner in (:[*schema_names])

---- RetrieveFragmentSynonyms ----
select S.owner as synonym_schema_name, O.object_id as synonym_id, S.synonym_name,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp,
       S.db_link as origin_db_link, S.table_owner as origin_schema_name, S.table_name as origin_object_name
from #CAT_synonyms S
join #CAT_objects O on O.owner = S.owner and O.object_name = S.synonym_name and O.object_type = 'SYNONYM'
where S.owner = :schema_name and S.synonym_name in (:[*fragment_names])

---- ListFragmentRegularIds ----
select O.owner || unistr('\FFFF') ||
       decode(O.object_type, 'TABLE','TA', 'VIEW','VI', 'MATERIALIZED VIEW','MA', 'SEQUENCE','SE', 'PACKAGE','PA',
              'FUNCTION','FU', 'PROCEDURE','PR', 'CLUSTER','CL', 'SYNONYM','SY') ||
       unistr('\FFFF') || O.object_name || unistr('\FFFF') || O.object_id
from #CAT_objects O
where O.owner = :schema_name and O.object_name in (:[*fragment_names])
  and O.object_type in ('TABLE','VIEW','MATERIALIZED VIEW','SEQUENCE','PACKAGE','FUNCTION','PROCEDURE','CLUSTER','SYNONYM')

---- ListFragmentTypeIds ----
select T.owner || unistr('\FFFF') || decode(T.typecode, 'COLLECTION', 'YC', 'YB') ||
       unistr('\FFFF') || T.type_name || unistr('\FFFF') || O.object_id
from #CAT_types T
join #CAT_objects O on O.owner = T.owner and O.object_name = T.type_name and O.object_type = 'TYPE'
where T.owner = :schema_name and T.type_name in (:[*fragment_names])

---- RetrieveSequences ----
select S.sequence_name, S.min_value, S.max_value, S.increment_by,
       decode(S.cycle_flag, 'Y', 1, 0) as cycle_flag, decode(S.order_flag, 'Y', 1, 0) as order_flag,
       nullif(S.cache_size, 0) as cache_size, S.last_number, O.object_id,
       decode(O.generated, 'Y', 1, 0) as generated, O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from #CAT_sequences S
join #CAT_objects O on O.owner = S.sequence_owner and O.object_name = S.sequence_name and O.object_type = 'SEQUENCE'
where S.sequence_owner = :schema_name
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and S.sequence_name in (:[*fragment_names])

---- RetrieveObjectTypes ----
select T.type_name, T.supertype_owner as supertype_schema_name, T.supertype_name,
       decode(T.incomplete, 'YES', 1, 0) as is_incomplete, decode(T.final, 'YES', 1, 0) as is_final,
       decode(T.instantiable, 'YES', 1, 0) as is_instantiable,
       O.object_id, O.created as created_timestamp, O.last_ddl_time as modified_timestamp,
       nvl(B.object_id, 0) as body_object_id, B.created as body_created_timestamp, B.last_ddl_time as body_modified_timestamp
from #CAT_types T
join #CAT_objects O on O.owner = T.owner and O.object_name = T.type_name and O.object_type = 'TYPE'
left join #CAT_objects B on B.owner = T.owner and B.object_name = T.type_name and B.object_type = 'TYPE BODY'
where T.owner = :schema_name and T.typecode = 'OBJECT'
#INCREMENT> and (O.last_ddl_time >= :since or B.last_ddl_time >= :since)
#FRAGMENT> and T.type_name in (:[*fragment_names])

---- RetrieveCollectionTypes ----
select O.object_id, C.type_name, decode(C.coll_type, 'TABLE', 'T', 'A') as collection_kind,
       C.elem_type_owner as data_type_schema_name, C.elem_type_name as data_type,
       nvl(C.precision, nvl(C.length, -1)) as data_size, nvl(C.scale, 0) as data_scale,
       substr(C.char_used, 1, 1) as data_size_units, nvl(C.upper_bound, 0) as upper_bound,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from #CAT_coll_types C
join #CAT_objects O on O.owner = C.owner and O.object_name = C.type_name and O.object_type = 'TYPE'
where C.owner = :schema_name
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and C.type_name in (:[*fragment_names])

---- RetrieveObjectTypeAttributes ----
select A.type_name, A.attr_no as position, A.attr_name, A.attr_type_owner as data_type_schema, A.attr_type_name as data_type,
       nvl(A.precision, nvl(A.length, -1)) as data_size, nvl(A.scale, 0) as data_scale, substr(A.char_used, 1, 1) as data_size_units
from #CAT_type_attrs A
where A.owner = :schema_name and A.inherited = 'NO'
#FRAGMENT> and A.type_name in (:[*fragment_names])
order by A.type_name, A.attr_no

---- RetrieveClusters ----
select O.object_id as id, substr(C.cluster_type, 1, 1) as type_code, decode(C.single_table, 'Y', 1, 0) as single_table,
       C.block_size, nvl(C.hashkeys, 0) as hash_cardinality, H.hash_expression, C.tablespace_name,
       dbms_metadata.get_ddl('CLUSTER', C.cluster_name, C.owner) as decompiled_text
from #CAT_clusters C
join #CAT_objects O on O.owner = C.owner and O.object_name = C.cluster_name and O.object_type = 'CLUSTER'
left join #CAT_cluster_hash_expressions H on H.owner = C.owner and H.cluster_name = C.cluster_name
where C.owner = :schema_name
#FRAGMENT> and C.cluster_name in (:[*fragment_names])

---- RetrieveClustersWhenNoPermissions ----
select O.object_id as id, substr(C.cluster_type, 1, 1) as type_code, decode(C.single_table, 'Y', 1, 0) as single_table,
       C.block_size, nvl(C.hashkeys, 0) as hash_cardinality, cast(null as varchar2(1)) as hash_expression, C.tablespace_name,
       cast(null as varchar2(1)) as decompiled_text
from #CAT_clusters C
join #CAT_objects O on O.owner = C.owner and O.object_name = C.cluster_name and O.object_type = 'CLUSTER'
where C.owner = :schema_name
#FRAGMENT> and C.cluster_name in (:[*fragment_names])

---- RetrieveTables ----
select T.table_name, O.object_id,
       case when T.cluster_name is not null then 'C' when T.iot_type = 'IOT' then 'I' else 'H' end as organization_kind,
       case when exists (select 1 from #CAT_mview_logs L where L.log_owner = T.owner and L.master = T.table_name) then 1 else 0 end as has_mat_log,
       case when exists (select 1 from #CAT_mview_logs L where L.log_owner = T.owner and L.log_table = T.table_name) then 1 else 0 end as is_mat_log,
       case when exists (select 1 from #CAT_mviews M where M.owner = T.owner and M.mview_name = T.table_name) then 1 else 0 end as is_mat_view,
       decode(T.temporary, 'Y', 1, 0) as is_temp, decode(T.duration, 'SYS$SESSION', 1, 0) as is_temp_preserved,
       decode(O.generated, 'Y', 1, 0) as surrogate,
       (select L.master from #CAT_mview_logs L where L.log_owner = T.owner and L.log_table = T.table_name and rownum = 1) as master_table_name,
       cast(null as varchar2(1)) as row_type_schema_name, cast(null as varchar2(1)) as row_type_name,
       T.cluster_name, O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from #CAT_tables T
join #CAT_objects O on O.owner = T.owner and O.object_name = T.table_name and O.object_type = 'TABLE'
where T.owner = :schema_name and T.table_name not like 'BIN$%' and T.nested = 'NO'
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and T.table_name in (:[*fragment_names])

---- RetrieveMatLogs ----
select L.master as table_name, L.log_table as log_name,
       decode(L.rowids, 'YES', 1, 0) as with_rowid, decode(L.object_id, 'YES', 1, 0) as with_object_id,
       decode(L.primary_key, 'YES', 1, 0) as with_primary_key, decode(L.sequence, 'YES', 1, 0) as with_sequence,
       decode(L.include_new_values, 'YES', 1, 0) as with_new_values
from #CAT_mview_logs L
where L.log_owner = :schema_name

---- RetrieveMatViews ----
select M.mview_name as view_name, O.object_id,
       decode(M.build_mode, 'PREBUILT', 1, 0) as prebuilt, decode(M.updatable, 'Y', 1, 0) as modifiable,
       decode(M.refresh_method, 'COMPLETE', 'C', 'FAST', 'F', 'FORCE', 'R', 'N') as refresh_method,
       decode(M.refresh_mode, 'DEMAND', 'D', 'COMMIT', 'C', 'N') as refresh_mode,
       decode(O.status, 'VALID', 0, 1) as is_invalid,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from #CAT_mviews M
join #CAT_objects O on O.owner = M.owner and O.object_name = M.mview_name and O.object_type = 'MATERIALIZED VIEW'
where M.owner = :schema_name
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and M.mview_name in (:[*fragment_names])

---- RetrieveViews ----
select V.view_name, O.object_id,
       case when exists (select 1 from #CAT_updatable_columns U where U.owner = V.owner and U.table_name = V.view_name
                           and U.updatable = 'YES') then 1 else 0 end as modifiable,
       decode(O.status, 'VALID', 0, 1) as is_invalid,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from #CAT_views V
join #CAT_objects O on O.owner = V.owner and O.object_name = V.view_name and O.object_type = 'VIEW'
where V.owner = :schema_name
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and V.view_name in (:[*fragment_names])

---- RetrieveColumns ----
select decode(O.object_type, 'CLUSTER', 'C', 'TABLE', 'T', 'MATERIALIZED VIEW', 'M', 'V') as major_kind,
       O.object_id as major_id, C.column_id as column_position, C.column_name,
       C.data_type_owner as data_type_schema_name, C.data_type,
       nvl(C.data_precision, decode(C.char_used, 'C', C.char_length, C.data_length)) as data_size,
       nvl(C.data_scale, 0) as data_scale, substr(C.char_used, 1, 1) as data_size_units,
       decode(C.nullable, 'N', 1, 0) as mandatory,
#V12:
       decode(C.identity_column, 'YES', 1, 0) as identity_column, decode(C.default_on_null, 'YES', 1, 0) as default_on_null,
#:
       0 as identity_column, 0 as default_on_null,
#.
       case when C.default_length > 0 then 1 else 0 end as has_default_expression
from #CAT_tab_columns C
join #CAT_objects O on O.owner = C.owner and O.object_name = C.table_name
                   and O.object_type in ('TABLE', 'VIEW', 'CLUSTER', 'MATERIALIZED VIEW')
where C.owner = :schema_name and C.table_name not like 'BIN$%'
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and C.table_name in (:[*fragment_names])
order by O.object_id, C.column_id

---- RetrieveColumnDefaults ----
select C.table_name, C.column_name, C.data_default as default_expression
from #CAT_tab_columns C
where C.owner = :schema_name and C.default_length > 0
#FRAGMENT> and C.table_name in (:[*fragment_names])

---- RetrieveClusterIndicesFast ----
select I.table_name as cluster_name, I.index_name, O.object_id as index_id, I.tablespace_name,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from sys.dba_indexes I
join sys.dba_objects O on O.owner = I.owner and O.object_name = I.index_name and O.object_type = 'INDEX'
where I.table_owner = :schema_name and I.table_type = 'CLUSTER'

---- RetrieveClusterIndicesUser ----
select I.table_name as cluster_name, I.index_name, O.object_id as index_id, I.tablespace_name,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from sys.all_indexes I
join sys.all_objects O on O.owner = I.owner and O.object_name = I.index_name and O.object_type = 'INDEX'
where I.table_owner = :schema_name and I.table_type = 'CLUSTER'

---- RetrieveTableClusterColumnsAdmin ----
select T.table_name, C.tab_column_name as column_name
from sys.dba_tables T
join sys.dba_clu_columns C on C.owner = T.owner and C.cluster_name = T.cluster_name and C.table_name = T.table_name
where T.owner = :schema_name and T.cluster_name is not null
order by T.table_name, C.clu_column_name

---- RetrieveTableClusterColumnsUser ----
select T.table_name, C.tab_column_name as column_name
from sys.all_tables T
join sys.user_clu_columns C on C.cluster_name = T.cluster_name and C.table_name = T.table_name
where T.owner = :schema_name and T.owner = user and T.cluster_name is not null
order by T.table_name, C.clu_column_name

---- RetrieveIndices ----
select I.table_name, I.index_name, decode(I.uniqueness, 'UNIQUE', 1, 0) as uniqueness,
       decode(I.index_type, 'CLUSTER', 1, 0) as clustering,
       case when I.index_type like 'FUNCTION-BASED%' then 1 else 0 end as function_based,
       case when I.index_type like '%BITMAP' then 1 else 0 end as bitmap,
       decode(I.generated, 'Y', 1, 0) as surrogate, O.object_id, I.tablespace_name,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from #CAT_indexes I
join #CAT_objects O on O.owner = I.owner and O.object_name = I.index_name and O.object_type = 'INDEX'
where I.table_owner = :schema_name and I.table_type = 'TABLE' and I.index_type <> 'LOB'
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and I.table_name in (:[*fragment_names])

---- RetrieveIndicesColumns ----
select C.table_name, C.index_owner as index_schema_name, C.index_name, C.column_position,
       substr(C.descend, 1, 1) as direction, '"' || C.column_name || '"' as item
from #CAT_ind_columns C
where C.table_owner = :schema_name and C.column_name not like 'SYS\_NC%' escape '\'
#FRAGMENT> and C.table_name in (:[*fragment_names])
order by C.table_name, C.index_name, C.column_position

---- RetrieveIndicesExpressions ----
select E.table_name, E.index_owner as index_schema_name, E.index_name, E.column_position,
       'A' as direction, E.column_expression as item
from #CAT_ind_expressions E
where E.table_owner = :schema_name
#FRAGMENT> and E.table_name in (:[*fragment_names])
order by E.table_name, E.index_name, E.column_position

---- RetrieveKeys ----
select C.table_name, C.constraint_name, decode(C.generated, 'GENERATED NAME', 1, 0) as is_surrogate_name,
       decode(C.constraint_type, 'P', 1, 0) as is_pk, decode(C.deferrable, 'DEFERRABLE', 1, 0) as is_deferrable,
       decode(C.deferred, 'DEFERRED', 1, 0) as is_initially_deferred,
       C.index_owner as index_schema_name, C.index_name, C.last_change as modified_timestamp
from #CAT_constraints C
where C.owner = :schema_name and C.constraint_type in ('P', 'U') and C.table_name not like 'BIN$%'
#FRAGMENT> and C.table_name in (:[*fragment_names])

---- RetrieveForeignKeysFast ----
select O.object_id as table_id, C.table_name, C.constraint_name, decode(C.generated, 'GENERATED NAME', 1, 0) as is_surrogate_name,
       U.user_id as ref_schema_id, C.r_owner as ref_schema_name, R.table_name as ref_table_name, C.r_constraint_name as ref_key_name,
       substr(C.delete_rule, 1, 1) as cascade_rule, decode(C.deferrable, 'DEFERRABLE', 1, 0) as is_deferrable,
       decode(C.deferred, 'DEFERRED', 1, 0) as is_initially_deferred, C.last_change as modified_timestamp
from sys.dba_constraints C
join sys.dba_constraints R on R.owner = C.r_owner and R.constraint_name = C.r_constraint_name
join sys.dba_objects O on O.owner = C.owner and O.object_name = C.table_name and O.object_type = 'TABLE'
join sys.dba_users U on U.username = C.r_owner
where C.owner = :schema_name and C.constraint_type = 'R'
#FRAGMENT> and C.table_name in (:[*fragment_names])

---- RetrieveForeignKeysSlow ----
select 0 as table_id, C.table_name, C.constraint_name, decode(C.generated, 'GENERATED NAME', 1, 0) as is_surrogate_name,
       0 as ref_schema_id, C.r_owner as ref_schema_name,
       (select R.table_name from sys.all_constraints R where R.owner = C.r_owner and R.constraint_name = C.r_constraint_name) as ref_table_name,
       C.r_constraint_name as ref_key_name,
       substr(C.delete_rule, 1, 1) as cascade_rule, decode(C.deferrable, 'DEFERRABLE', 1, 0) as is_deferrable,
       decode(C.deferred, 'DEFERRED', 1, 0) as is_initially_deferred, C.last_change as modified_timestamp
from sys.all_constraints C
where C.owner = :schema_name and C.constraint_type = 'R'
#FRAGMENT> and C.table_name in (:[*fragment_names])

---- RetrieveChecks ----
select C.table_name, C.constraint_name, decode(C.generated, 'GENERATED NAME', 1, 0) as is_surrogate_name,
       C.search_condition as predicate, decode(C.deferrable, 'DEFERRABLE', 1, 0) as is_deferrable,
       decode(C.deferred, 'DEFERRED', 1, 0) as is_initially_deferred, C.last_change as modified_timestamp
from #CAT_constraints C
where C.owner = :schema_name and C.constraint_type = 'C' and C.table_name not like 'BIN$%'
#FRAGMENT> and C.table_name in (:[*fragment_names])

---- RetrieveConstraintColumns ----
select C.table_name, C.constraint_name, nvl(C.position, 1) as column_position, C.column_name
from #CAT_cons_columns C
where C.owner = :schema_name and C.table_name not like 'BIN$%'
#FRAGMENT> and C.table_name in (:[*fragment_names])
order by C.table_name, C.constraint_name, C.position

---- RetrieveTriggers ----
select T.table_name, T.trigger_name, O.object_id as trigger_id,
       case when T.trigger_type like 'INSTEAD OF%' then 5
            when T.trigger_type = 'BEFORE STATEMENT' then 1 when T.trigger_type = 'AFTER STATEMENT' then 2
            when T.trigger_type like 'BEFORE EACH ROW' then 3 when T.trigger_type like 'AFTER EACH ROW' then 4 else 0 end as turn,
       replace(replace(replace(replace(T.triggering_event, 'INSERT', 'I'), 'UPDATE', 'U'), 'DELETE', 'D'), ' OR ', '') as events,
       case when exists (select 1 from #CAT_trigger_cols C where C.trigger_owner = T.owner and C.trigger_name = T.trigger_name)
            then 1 else 0 end as has_on_update_columns,
       T.referencing_names, T.when_clause as condition, T.action_type,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from #CAT_triggers T
join #CAT_objects O on O.owner = T.owner and O.object_name = T.trigger_name and O.object_type = 'TRIGGER'
where T.table_owner = :schema_name and T.base_object_type in ('TABLE', 'VIEW')
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and T.table_name in (:[*fragment_names])

---- RetrieveTriggerUpdateColumns ----
select C.table_name, C.trigger_name, C.column_name
from #CAT_trigger_cols C
where C.table_owner = :schema_name
order by C.table_name, C.trigger_name, C.column_name

---- RetrievePackages ----
select O.object_id, O.object_name as package_name, decode(O.object_type, 'PACKAGE BODY', 1, 0) as is_body,
       decode(O.status, 'VALID', 0, 1) as is_invalid, O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from #CAT_objects O
where O.owner = :schema_name and O.object_type in ('PACKAGE', 'PACKAGE BODY')
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and O.object_name in (:[*fragment_names])
order by O.object_name, O.object_type

---- RetrieveInnerRoutines ----
select decode(O.object_type, 'PACKAGE', 'P', 'TYPE', 'T', 'Z') as module_kind, P.object_name as module_name,
       P.procedure_name as routine_name, decode(P.deterministic, 'YES', 1, 0) as is_deterministic
from #CAT_procedures P
join #CAT_objects O on O.owner = P.owner and O.object_name = P.object_name and O.object_type in ('PACKAGE', 'TYPE')
where P.owner = :schema_name and P.procedure_name is not null
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and P.object_name in (:[*fragment_names])
order by P.object_name, P.subprogram_id

---- RetrieveInnerRoutineArguments ----
select A.package_name, A.object_name as routine_name, A.argument_name as arg_name, A.position,
       case when A.position = 0 then 'R' when A.in_out = 'IN/OUT' then 'B' else substr(A.in_out, 1, 1) end as arg_direction,
       A.type_owner as data_type_schema_name, nvl(A.type_name, A.data_type) as data_type
from #CAT_arguments A
where A.owner = :schema_name and A.package_name is not null and A.data_level = 0
#FRAGMENT> and A.package_name in (:[*fragment_names])
order by A.package_name, A.object_name, A.position

---- RetrieveSingleRoutines ----
select O.object_name as name, substr(O.object_type, 1, 1) as kind, decode(O.status, 'VALID', 0, 1) as is_invalid,
       O.object_id, decode(P.deterministic, 'YES', 1, 0) as is_deterministic,
       O.created as created_timestamp, O.last_ddl_time as modified_timestamp
from #CAT_objects O
left join #CAT_procedures P on P.owner = O.owner and P.object_name = O.object_name and P.procedure_name is null
where O.owner = :schema_name and O.object_type in ('FUNCTION', 'PROCEDURE')
#INCREMENT> and O.last_ddl_time >= :since
#FRAGMENT> and O.object_name in (:[*fragment_names])

---- RetrieveSingleRoutineArguments ----
select A.object_name as routine_name, A.argument_name as arg_name, A.position,
       case when A.position = 0 then 'R' when A.in_out = 'IN/OUT' then 'B' else substr(A.in_out, 1, 1) end as arg_direction,
       A.type_owner as data_type_schema_name, nvl(A.type_name, A.data_type) as data_type
from #CAT_arguments A
where A.owner = :schema_name and A.package_name is null and A.data_level = 0
#FRAGMENT> and A.object_name in (:[*fragment_names])
order by A.object_name, A.position

---- CalculateCommentsHash ----
select nvl(sum(ora_hash(T.table_name || T.comments)), 0) + nvl((select sum(ora_hash(C.table_name || C.column_name || C.comments))
                                                              from #CAT_col_comments C
                                                              where C.owner = :schema_name and C.comments is not null), 0)
from #CAT_tab_comments T
where T.owner = :schema_name and T.comments is not null

---- RetrieveComments ----
select T.table_name, cast(null as varchar2(1)) as column_name, T.comments
from #CAT_tab_comments T
where T.owner = :schema_name and T.comments is not null
#FRAGMENT> and T.table_name in (:[*fragment_names])
union all
select C.table_name, C.column_name, C.comments
from #CAT_col_comments C
where C.owner = :schema_name and C.comments is not null
#FRAGMENT> and C.table_name in (:[*fragment_names])

---- RetrieveDependenciesFast ----
select O.object_id, R.object_id as referenced_id
from sys.dba_dependencies D
join sys.dba_objects O on O.owner = D.owner and O.object_name = D.name and O.object_type = D.type
join sys.dba_objects R on R.owner = D.referenced_owner and R.object_name = D.referenced_name and R.object_type = D.referenced_type
where D.owner = :schema_name and D.referenced_owner not in ('SYS', 'PUBLIC')

---- RetrieveDependenciesSlow ----
select O.object_id, R.object_id as referenced_id
from sys.all_dependencies D
join sys.all_objects O on O.owner = D.owner and O.object_name = D.name and O.object_type = D.type
join sys.all_objects R on R.owner = D.referenced_owner and R.object_name = D.referenced_name and R.object_type = D.referenced_type
where D.owner = :schema_name and D.referenced_owner not in ('SYS', 'PUBLIC')

---- RetrieveViewSources ----
select V.view_name, V.text
from #CAT_views V
where V.owner = :schema_name
#FRAGMENT> and V.view_name in (:[*fragment_names])
union all
select M.mview_name as view_name, M.query as text
from #CAT_mviews M
where M.owner = :schema_name
#FRAGMENT> and M.mview_name in (:[*fragment_names])

---- RetrieveTriggerSources ----
select T.table_name, T.trigger_name, T.trigger_body
from #CAT_triggers T
where T.table_owner = :schema_name and T.base_object_type in ('TABLE', 'VIEW')
#FRAGMENT> and T.table_name in (:[*fragment_names])

---- RetrieveSources ----
select S.type, S.name, S.text
from #CAT_source S
join #CAT_objects O on O.owner = S.owner and O.object_name = S.name and O.object_type = S.type
where S.owner = :schema_name and S.type in ('FUNCTION', 'PROCEDURE', 'PACKAGE', 'PACKAGE BODY', 'TYPE', 'TYPE BODY')
  and O.last_ddl_time >= :sources_since
#FRAGMENT> and S.name in (:[*fragment_names])
order by S.type, S.name, S.line

---- ListObfuscatedSources ----
select S.type, S.name
from #CAT_source S
where S.owner = :schema_name and S.line = 1 and S.text like '% wrapped%'

---- ListInvalidObjectsFast ----
select object_id from sys.dba_objects where owner = :schema_name and status <> 'VALID'

---- ListInvalidObjectsSlow ----
select object_id from sys.all_objects where owner = :schema_name and status <> 'VALID'

---- RetrieveErrors ----
select E.name, decode(E.type, 'VIEW', 'V', 'FUNCTION', 'R', 'PROCEDURE', 'R', 'TRIGGER', 'G',
                      'PACKAGE', 'P', 'PACKAGE BODY', 'P', 'TYPE', 'T', 'TYPE BODY', 'T', 'X') as type_code,
       case when E.type like '% BODY' then 1 else 0 end as is_body,
       E.line, E.position, E.text as message
from #CAT_errors E
where E.owner = :schema_name
order by E.name, E.type, E.sequence
