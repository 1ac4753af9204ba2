-- Named queries of the native SQL Server introspector (read by Scriptum into MsIntroQueries).
-- #CAT is the catalog views prefix of the database being read ("sys" or "[db].sys"). Parameters: :schema_id and
-- :since (the time of the previous pass; objects modified after it are read again in an INCREMENT pass).

---- QueryServerInfo ----
select cast(serverproperty('Edition') as varchar(128)) + ' ' + cast(serverproperty('ProductVersion') as varchar(128))

---- QueryCurrentSessionInfo ----
select case when cast(serverproperty('EngineEdition') as int) in (5, 6, 8) then 1 else 0 end as is_azure,
       db_id() as db_id, db_name() as db_name, schema_id() as schema_id, schema_name() as schema_name,
       cast(databasepropertyex(db_name(), 'Collation') as varchar(128)) as collation_name

---- ListDatabases ----
select database_id as id, name
from sys.databases
order by case when name = db_name() then 0 else 1 end, name

---- ListSchemas ----
select schema_id as id, name
from #CAT.schemas
order by case when name = schema_name() then 0 else 1 end, name

---- ListExistentObjects ----
select object_id from #CAT.objects where schema_id = :schema_id
union all
select user_type_id from #CAT.types where schema_id = :schema_id and is_user_defined = 1

---- ListExistentIndices ----
select cast(I.object_id as bigint) * 65536 + I.index_id
from #CAT.indexes I
join #CAT.objects O on O.object_id = I.object_id
where O.schema_id = :schema_id and I.index_id > 0

---- CalculateCustomTypesCheckSums ----
select cast(case when is_table_type = 1 then 2 else 1 end as tinyint) as type_kind,
       cast(checksum_agg(checksum(user_type_id, name, max_length, precision, scale, is_nullable)) as bigint) as check_sum
from #CAT.types
where schema_id = :schema_id and is_user_defined = 1
group by is_table_type

---- RetrieveAliasTypes ----
select T.user_type_id as type_id, T.name, B.name as base_name, T.max_length, T.precision, T.scale, T.is_nullable
from #CAT.types T
left join #CAT.types B on B.user_type_id = T.system_type_id
where T.schema_id = :schema_id and T.is_user_defined = 1 and T.is_table_type = 0

---- RetrieveTableTypes ----
select T.user_type_id as type_id, T.type_table_object_id as object_id, T.name, O.create_date, O.modify_date
from #CAT.table_types T
join #CAT.objects O on O.object_id = T.type_table_object_id
where T.schema_id = :schema_id

---- RetrieveObjects ----
select object_id, name, rtrim(type) as type, create_date, modify_date, is_ms_shipped
from #CAT.objects
where schema_id = :schema_id and type in ('U','S','IT','V','TT','FN','IF','TF','P','X','PC')
#INCREMENT> and modify_date > :since

---- RetrieveColumns ----
select C.object_id, cast(C.column_id as smallint) as column_position, C.name, T.name as type_name,
       C.max_length, C.precision, C.scale, C.collation_name, C.is_nullable, C.is_computed,
       cast(I.seed_value as bigint) as identity_seed_value, cast(I.increment_value as bigint) as identity_increment_value,
       cast(I.last_value as bigint) as identity_last_value,
       coalesce(D.definition, CC.definition) as default_expression
from #CAT.columns C
join #CAT.objects O on O.object_id = C.object_id
join #CAT.types T on T.user_type_id = C.user_type_id
left join #CAT.identity_columns I on I.object_id = C.object_id and I.column_id = C.column_id
left join #CAT.default_constraints D on D.object_id = C.default_object_id
left join #CAT.computed_columns CC on CC.object_id = C.object_id and CC.column_id = C.column_id
where O.schema_id = :schema_id and O.type in ('U','S','IT','V')
#INCREMENT> and O.modify_date > :since
order by C.object_id, C.column_id

---- RetrieveTypeColumns ----
select C.object_id, cast(C.column_id as smallint) as column_position, C.name, T.name as type_name,
       C.max_length, C.precision, C.scale, C.collation_name, C.is_nullable, C.is_computed,
       cast(null as bigint) as identity_seed_value, cast(null as bigint) as identity_increment_value,
       cast(null as bigint) as identity_last_value, D.definition as default_expression
from #CAT.columns C
join #CAT.table_types TT on TT.type_table_object_id = C.object_id
join #CAT.types T on T.user_type_id = C.user_type_id
left join #CAT.default_constraints D on D.object_id = C.default_object_id
where TT.schema_id = :schema_id
order by C.object_id, C.column_id

---- RetrieveIndices ----
select I.object_id, cast(I.index_id as smallint) as position, I.name, I.type, I.is_unique, I.is_disabled
from #CAT.indexes I
join #CAT.objects O on O.object_id = I.object_id
where O.schema_id = :schema_id and I.index_id > 0 and O.type in ('U','V')
#INCREMENT> and O.modify_date > :since

---- RetrieveTypeIndices ----
select I.object_id, cast(I.index_id as smallint) as position, I.name, I.type, I.is_unique, I.is_disabled
from #CAT.indexes I
join #CAT.table_types TT on TT.type_table_object_id = I.object_id
where TT.schema_id = :schema_id and I.index_id > 0

---- RetrieveIndexColumns ----
select IC.object_id, cast(IC.index_id as smallint) as index_position, C.name, IC.is_descending_key as is_desc
from #CAT.index_columns IC
join #CAT.columns C on C.object_id = IC.object_id and C.column_id = IC.column_id
join #CAT.objects O on O.object_id = IC.object_id
where O.schema_id = :schema_id and IC.key_ordinal > 0
#INCREMENT> and O.modify_date > :since
order by IC.object_id, IC.index_id, IC.key_ordinal

---- RetrieveTypeIndexColumns ----
select IC.object_id, cast(IC.index_id as smallint) as index_position, C.name, IC.is_descending_key as is_desc
from #CAT.index_columns IC
join #CAT.columns C on C.object_id = IC.object_id and C.column_id = IC.column_id
join #CAT.table_types TT on TT.type_table_object_id = IC.object_id
where TT.schema_id = :schema_id and IC.key_ordinal > 0
order by IC.object_id, IC.index_id, IC.key_ordinal

---- RetrieveKeys ----
select K.parent_object_id as table_id, K.object_id as key_id, cast(K.unique_index_id as smallint) as index_position, K.name,
       case when K.type = 'PK' then 1 else 0 end as is_primary, K.is_system_named, K.create_date, K.modify_date
from #CAT.key_constraints K
join #CAT.objects O on O.object_id = K.parent_object_id
where K.schema_id = :schema_id and O.type = 'U'
#INCREMENT> and O.modify_date > :since

---- RetrieveTypeKeys ----
select K.parent_object_id as table_id, K.object_id as key_id, cast(K.unique_index_id as smallint) as index_position, K.name,
       case when K.type = 'PK' then 1 else 0 end as is_primary, K.is_system_named, K.create_date, K.modify_date
from #CAT.key_constraints K
join #CAT.table_types TT on TT.type_table_object_id = K.parent_object_id
where TT.schema_id = :schema_id

---- RetrieveCheckConstraints ----
select K.parent_object_id as table_id, K.object_id as constraint_id, K.name, K.is_system_named, C.name as column_name,
       K.definition, K.create_date, K.modify_date
from #CAT.check_constraints K
join #CAT.objects O on O.object_id = K.parent_object_id
left join #CAT.columns C on C.object_id = K.parent_object_id and C.column_id = K.parent_column_id
where K.schema_id = :schema_id and O.type = 'U'
#INCREMENT> and O.modify_date > :since

---- RetrieveTypeCheckConstraints ----
select K.parent_object_id as table_id, K.object_id as constraint_id, K.name, K.is_system_named, C.name as column_name,
       K.definition, K.create_date, K.modify_date
from #CAT.check_constraints K
join #CAT.table_types TT on TT.type_table_object_id = K.parent_object_id
left join #CAT.columns C on C.object_id = K.parent_object_id and C.column_id = K.parent_column_id
where TT.schema_id = :schema_id

---- RetrieveForeignKeys ----
select cast(F.parent_object_id as bigint) as table_id, cast(F.object_id as bigint) as constraint_id, F.name, F.is_system_named,
       F.is_disabled, cast(R.schema_id as bigint) as referenced_schema_id, cast(F.referenced_object_id as bigint) as referenced_object_id,
       R.name as referenced_object_name, F.key_index_id,
       cast(F.update_referential_action as tinyint) as update_referential_action,
       cast(F.delete_referential_action as tinyint) as delete_referential_action, F.create_date, F.modify_date
from #CAT.foreign_keys F
join #CAT.objects R on R.object_id = F.referenced_object_id
where F.schema_id = :schema_id
#INCREMENT> and F.modify_date > :since

---- RetrieveForeignKeyColumns ----
select cast(FC.constraint_object_id as bigint) as constraint_id, DC.name as domestic_column_name, RC.name as reference_column_name
from #CAT.foreign_key_columns FC
join #CAT.foreign_keys F on F.object_id = FC.constraint_object_id
join #CAT.columns DC on DC.object_id = FC.parent_object_id and DC.column_id = FC.parent_column_id
join #CAT.columns RC on RC.object_id = FC.referenced_object_id and RC.column_id = FC.referenced_column_id
where F.schema_id = ? and F.modify_date > ?
order by FC.constraint_object_id, FC.constraint_column_id

---- RetrieveArguments ----
select P.object_id, cast(P.parameter_id as smallint) as position, P.name, T.name as type_name, P.max_length, P.precision, P.scale,
       P.is_output, P.is_cursor_ref, P.has_default_value
from #CAT.parameters P
join #CAT.objects O on O.object_id = P.object_id
join #CAT.types T on T.user_type_id = P.user_type_id
where O.schema_id = :schema_id
#INCREMENT> and O.modify_date > :since
order by P.object_id, P.parameter_id

---- RetrieveTriggers ----
select cast(T.parent_id as bigint) as table_id, cast(T.object_id as bigint) as trigger_id, T.name,
       cast(sum(case E.type when 1 then 1 when 2 then 2 when 3 then 4 else 0 end) as tinyint) as events,
       cast(sum(case when E.is_first = 1 then case E.type when 1 then 1 when 2 then 2 when 3 then 4 else 0 end else 0 end) as tinyint) as first_events,
       cast(sum(case when E.is_last = 1 then case E.type when 1 then 1 when 2 then 2 when 3 then 4 else 0 end else 0 end) as tinyint) as last_events,
       T.is_instead_of_trigger, T.is_not_for_replication, T.is_disabled,
       cast(case when M.definition is null then 1 else 0 end as bit) as encrypted, O.create_date, O.modify_date
from #CAT.triggers T
join #CAT.objects O on O.object_id = T.object_id
join #CAT.trigger_events E on E.object_id = T.object_id
left join #CAT.sql_modules M on M.object_id = T.object_id
where O.schema_id = :schema_id and T.parent_class = 1
#INCREMENT> and O.modify_date > :since
group by T.parent_id, T.object_id, T.name, T.is_instead_of_trigger, T.is_not_for_replication, T.is_disabled, M.definition,
         O.create_date, O.modify_date

---- RetrieveSynonyms ----
select cast(S.object_id as bigint) as object_id, S.name, O.create_date, O.modify_date,
       parsename(S.base_object_name, 3) as origin_db_name, parsename(S.base_object_name, 2) as origin_schema_name,
       parsename(S.base_object_name, 1) as origin_object_name, cast(object_id(S.base_object_name) as bigint) as origin_id,
       S.base_object_name
from #CAT.synonyms S
join #CAT.objects O on O.object_id = S.object_id
where S.schema_id = :schema_id
#INCREMENT> and O.modify_date > :since

---- RetrieveDescriptions ----
select E.major_id as object_id, cast(E.minor_id as smallint) as item_position, cast(E.value as nvarchar(4000)) as description
from #CAT.extended_properties E
join #CAT.objects O on O.object_id = E.major_id
where E.class = 1 and E.name = 'MS_Description' and O.schema_id = :schema_id
order by E.major_id, E.minor_id

---- RetrieveSources ----
select cast(O.parent_object_id as bigint) as parent_id, cast(M.object_id as bigint) as object_id,
       cast(case when O.type = 'TR' then 1 else 0 end as bit) as is_trigger, M.definition as text
from #CAT.sql_modules M
join #CAT.objects O on O.object_id = M.object_id
where O.schema_id = :schema_id
#INCREMENT> and O.modify_date > :since
