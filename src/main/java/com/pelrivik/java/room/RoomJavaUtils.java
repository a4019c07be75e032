/*
 * Builds the Java source text of a Room persistence layer as StringBuilders, one generator per
 * output file: the RoomDatabase subclass, one entity class, Dao interface and repository per
 * table, and a generic BaseCommonDao interface. Each generator writes the caller's header text and
 * the package from DatabaseNameStringParser first, then a fixed import list, then code assembled
 * from entity names and, for entities, column metadata. The outputs are written to fit together:
 * each generated Dao extends BaseCommonDao<Entity> and overrides its getTableName, each repository
 * forwards to its Dao, and the database class declares one Dao accessor per entity. Only
 * generateEntityClass reads stored schema data, through a TableInfoDbAdaptor opened with the given
 * Context to resolve foreign-key parent tables.
 */
package com.pelrivik.java.room;

import android.content.Context;

import com.quametia.DataTypeKey;
import com.norriza.FileUtils;
import com.pridevik.Logger;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;

import java.util.ArrayList;
import java.util.Iterator;

// Contains logic to generate Room for Java related classes

public class RoomJavaUtils {

    /**
     * Holds no fields, so every generator works only from its arguments and one instance can be
     * reused for all output files.
     */
    public RoomJavaUtils () {

    }

    // Generate base class (Database class) for Room utility
    public StringBuilder generateBaseClass (ArrayList<EntityNameStringParser> entityListTemp,
                                            DatabaseNameStringParser databaseDetails,
                                            MigrationHelper migrationHelper,
                                            String header) {

        // A null or empty entity list returns null instead of a database class with an empty
        // entities array, so callers must check the result before writing it out.
        if(entityListTemp == null || entityListTemp.size() <= 0) {

            Logger.w((byte) 14, "invalid input, empty entity name received");
            return null;
        }

        final StringBuilder databaseBuilder = new StringBuilder();
        // The header text is written verbatim before the package line, so it must already be valid
        // Java, such as a block comment, or the generated file will not compile.
        databaseBuilder.append(header + "\npackage " + databaseDetails.packageName + ";\n\n");

        // Only the Room classes the database file needs are imported; no TypeConverters import is
        // written, matching the commented-out @TypeConverters line emitted after the annotation.
        String importHeader = "\nimport android.content.Context;" +
                "\nimport androidx.room.Database;" +
                "\nimport androidx.room.Room;" +
                "\nimport androidx.room.RoomDatabase;\n" + "\n";

        databaseBuilder.append(importHeader);
        String entityName;
        // The annotation is left open here; the loop appends the class literals, and the append
        // after the loop closes the array and adds version and exportSchema.
        databaseBuilder.append("\n@Database(entities = {");

        // Entity list
        final StringBuilder entityListData = new StringBuilder();

        // Data query
        final Iterator<EntityNameStringParser> entityListIterator = entityListTemp.iterator();
        // One pass builds two things: the comma-separated entities list goes straight into
        // databaseBuilder, while each entity's abstract Dao accessor line is collected in
        // entityListData for the class body written after the annotation.
        while(entityListIterator.hasNext()) {

            final EntityNameStringParser currentEntityName = entityListIterator.next();

            // Get Entity Name
            entityName = currentEntityName.entityName;

            // Abstract Data query block
            String tempDbNameReplacement = "\tabstract public " + currentEntityName.entityName + "Dao " + currentEntityName.entityNameSmallLetter1st + "Dao();\n";

            // Data
            entityListData.append(tempDbNameReplacement);

            // Calling hasNext after next() detects the last entity, which gets no trailing comma;
            // for entities Note and Tag the array reads {Note.class, Tag.class}, and for a single
            // entity just {Note.class}.
            if (!entityListIterator.hasNext()) {

                databaseBuilder.append(entityName + ".class");
                // continue skips the comma-appending line below, which therefore runs for every
                // entity except the last.
                continue;
            }

            databaseBuilder.append(entityName + ".class, ");
        }

        // Complete Entities
        databaseBuilder.append("}, version = " + databaseDetails.dbVersion + ", exportSchema = " + databaseDetails.exportSchema + ")" + "" +
                "\n" +
                "//@TypeConverters(Converters.class)\n");

        // Complete database
        databaseBuilder.append("\nabstract public class " + databaseDetails.databaseClassName + " extends RoomDatabase {\n\n");


        // Database data query
        databaseBuilder.append(entityListData);

        // The singleton field and getDatabase method are assembled separately and appended after
        // all Dao accessors, so the accessors always come first in the generated class body.
        StringBuilder buildDBInstanceBlock = new StringBuilder();
        // volatile lets the first, unsynchronized null check in the generated getDatabase see an
        // instance fully published by another thread, as double-checked locking requires.
        buildDBInstanceBlock.append("\n\tprivate static volatile AppRoomDatabase INSTANCE;\n");

        // The generated getDatabase tests INSTANCE once outside and again inside the class lock,
        // so only the first caller builds the database. The migration call using
        // migrationHelper.variableName is emitted only when exportSchema is true, so
        // migrationHelper must be non-null in that case; with false the builder chain goes
        // straight to build().
        String databaseInstanceBlock = "\n" +
                "\tpublic static AppRoomDatabase getDatabase(final Context context) {\n" +
                "\n" +
                "        if (INSTANCE == null) {\n" +
                "            synchronized (AppRoomDatabase.class) {\n" +
                "                if (INSTANCE == null) {\n" +
                "                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),\n" +
                "                        " + databaseDetails.databaseClassName + ".class,\n" +
                "                        \"" + databaseDetails.databaseName + "\"\n" +
                "                )\n" +
                "                        " + (databaseDetails.exportSchema ?
                ".addMigrations(" + migrationHelper.variableName + ")\n" : "") +
                "                .build();\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "\n" +
                "        return INSTANCE;\n"
                ;

        buildDBInstanceBlock.append(databaseInstanceBlock);
        // Closes getDatabase and then the class itself, so nothing can be appended to the database
        // class after this step.
        buildDBInstanceBlock.append("    }\n}");

        databaseBuilder.append(buildDBInstanceBlock);
        // Returns the builder rather than a String, leaving the caller free to append to it or
        // convert it once.
        return databaseBuilder;
    }

    // Generate entity classes utility
    public StringBuilder generateEntityClass (TableInfo currentTable,
                                      ArrayList<ColumnInfo> columnList,
                                      EntityNameStringParser entityNameStringParser,
                                      DatabaseNameStringParser databaseDetails,
                                      String header,
                                      Context context) {

        // Null table, null list and empty column list all return null, as does a table whose
        // mIsChecked is false, so callers get null both for unusable input and for tables excluded
        // from export.
        if(currentTable == null || columnList == null || columnList.size() <= 0) {

            Logger.i((byte) 14, "Empty input received, request ignored");
            return null;
        }
        else if(!currentTable.mIsChecked) {

            Logger.i((byte) 14, "table not selected for export, request ignore");
            return null;
        }

        // Output is split in two builders: entityStarterBlock holds header and package,
        // entityContentBlock everything from the imports on, and the second is appended to the
        // first just before returning.
        final StringBuilder entityStarterBlock = new StringBuilder();
        entityStarterBlock.append(header + "\npackage " + databaseDetails.packageName + ";\n\n");

        final StringBuilder entityContentBlock = new StringBuilder();
        // The import list is the same for every entity, whether or not it has foreign keys or
        // indices.
        String importHeader = "import androidx.annotation.NonNull;\n" +
                "import androidx.room.ColumnInfo;\n" +
                "import androidx.room.Entity;\n" +
                "import androidx.room.ForeignKey;\n" +
                "import androidx.room.Index;\n" +
                "import androidx.room.PrimaryKey;\n";

        // @Entity is opened with tableName only; the foreign-key and index text collected in the
        // loop continues its argument list, and its closing parenthesis is written just before the
        // class declaration.
        String entityTableName = "\n@Entity(\n" +
                "    tableName = (DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME)";

        // Holds table content of database
        entityContentBlock.append(importHeader + entityTableName);

        // table data
        String objectDataMemberName;
        String objectDataMemberDataType;

        // Iterator
        Iterator<ColumnInfo> columnIterator = columnList.iterator();

        // Separate builders let a single pass over the columns fill the annotation parts (foreign
        // keys, indices) and the class parts (primary key fields, other fields, constructor body),
        // which are later appended in annotation-then-class order.
        StringBuilder foreignKeyBlock = new StringBuilder();
        StringBuilder indicesBlock = new StringBuilder();
        StringBuilder tableMemberData = new StringBuilder();

        StringBuilder objectConstructorBody = new StringBuilder();

        // Primary key variable
        final StringBuilder primaryKeyData = new StringBuilder();

        StringBuilder allFields = new StringBuilder();
        // Counts foreign-key columns seen so far: the value 1 opens the foreignKeys array and the
        // index, larger values add further entries, and after the loop any value of at least 1
        // writes the closing text.
        int foreignKeyLevel = 0;

        // For getting foreign key data
        TableInfo foreignKeyTableInfo;

        String className;
        String databaseColumnName;
        ColumnInfo currentColumn;

        // Columns are handled in list order, so field order within each group of the generated
        // class follows columnList.
        while(columnIterator.hasNext()) {

            currentColumn = columnIterator.next();

            // Process foundation data of this column
            objectDataMemberDataType = DataTypeKey.getTypeStringJava(currentColumn.mType);
            // Java type names come from DataTypeKey.getTypeStringJava, while field names come from
            // FileUtils.getMemberVariableKotlin; the column constant name is getConstantName of
            // the column plus _FIELD.
            objectDataMemberName = FileUtils.getMemberVariableKotlin(currentColumn.mColumnName);

            // Temp database column name
            databaseColumnName = FileUtils.getConstantName(currentColumn.mColumnName) + "_FIELD";

            // mIndex selects the output: 2 writes a primary key with autoGenerate = true, 1 a
            // primary key with autoGenerate = false, 3 a foreign-key entry plus a plain field, and
            // any other value only a plain field.
            if(currentColumn.mIndex == 2) {

                primaryKeyData.append("\n\n\t@PrimaryKey(autoGenerate = true)\n");
                primaryKeyData.append("\t@ColumnInfo(name = DatabaseConstants." + entityNameStringParser.entityName + "TableKey." + databaseColumnName + ")");

                final String key = DataTypeKey.getTypeStringKotlinInitializeWith(currentColumn.mType);

                // Prepare content, primary key separately and other member filed and constructor values separately to maintain code separation accordingly
                primaryKeyData.append("\n\tpublic " + objectDataMemberDataType + " " + objectDataMemberName + ";");
            }
            else if(currentColumn.mIndex == 1) {

                // Create primary key and prepare code, both separately
                primaryKeyData.append("\n\n\t@PrimaryKey(autoGenerate = false)\n");
                primaryKeyData.append("\t@ColumnInfo(name = DatabaseConstants." + entityNameStringParser.entityName + "TableKey." + databaseColumnName + ")");

                primaryKeyData.append("\n\tpublic " + objectDataMemberDataType + " " + objectDataMemberName + ";");
                objectConstructorBody.append("\n\t\t" + objectDataMemberName + " = null;");
            }
            else {

                // Foreign-key columns add annotation text first and then fall through to the
                // shared code below, so they also become ordinary @ColumnInfo fields with a
                // constructor line.
                if(currentColumn.mIndex == 3) {

                    // The parent column constant is derived from mColumnNameForeignKey by the same
                    // getConstantName plus _FIELD rule used for the child column.
                    final String databaseForeignKeyColumnName = FileUtils.getConstantName(currentColumn.mColumnNameForeignKey) + "_FIELD";

                    // Reset for each foreign key, so a failed lookup cannot carry over the
                    // previous column's parent class name.
                    className = null;

                    // Get table structure
                    try {

                        // The parent table is looked up by mTableIdForeignKey; any exception is
                        // printed and swallowed, and a null result or a null or empty table name
                        // leaves className null, which string concatenation writes as the text
                        // null.
                        foreignKeyTableInfo = getForeignKeyTable(currentColumn.mTableIdForeignKey, context);

                        if(foreignKeyTableInfo != null
                                && foreignKeyTableInfo.mTableName != null
                                && foreignKeyTableInfo.mTableName.length() > 0) {

                            // The parent class name is used both for entity = X.class and for the
                            // XTableKey constants holder of the parent column.
                            className = FileUtils.getClassName(foreignKeyTableInfo.mTableName);
                        }
                    } catch(Exception ex) {

                        ex.printStackTrace();
                    }

                    // Incremented before the test, so the first foreign-key column sees 1.
                    foreignKeyLevel++;

                    // Trace for two foreign keys A and B: A appends the foreignKeys opener with
                    // its @ForeignKey and starts indices with column A; B appends '),' plus its
                    // own @ForeignKey and ', ' plus column B, giving one composite @Index over
                    // both child columns.
                    if(foreignKeyLevel == 1) {

                        final String referenceTableColumn = FileUtils.getMemberVariableKotlin(currentColumn.mColumnNameForeignKey);
                        final String childColumn = FileUtils.getMemberVariableKotlin(currentColumn.mColumnName);

                        // The @ForeignKey's own closing parenthesis is not written here; the entry
                        // ends with the commented onDelete text, and the next foreign key's
                        // leading ')' or the closing text after the loop supplies it.
                        foreignKeyBlock.append(",\n" +
                                "       foreignKeys = {\n" +
                                "           @ForeignKey(\n" +
                                "               entity = " + className + ".class,\n" +
                                "               parentColumns = {DatabaseConstants." + className + "TableKey." + databaseForeignKeyColumnName + "},\n" +
                                "               childColumns = {DatabaseConstants." + entityNameStringParser.entityName + "TableKey." + databaseColumnName + "}\n" +
                                "               /*onDelete = CASCADE)*/\n");

                        // Opens a single @Index whose value array receives every foreign-key child
                        // column; the value array, @Index and indices braces are all closed after
                        // the loop.
                        indicesBlock.append("\t\tindices = {@Index(value = {DatabaseConstants." + entityNameStringParser.entityName + "TableKey." + databaseColumnName);
                    } else {

                        final String referenceTableColumn = FileUtils.getMemberVariableKotlin(currentColumn.mColumnNameForeignKey);
                        final String childColumn = FileUtils.getMemberVariableKotlin(currentColumn.mColumnName);

                        // The leading ')' closes the previous @ForeignKey before the comma
                        // separates this new entry.
                        foreignKeyBlock.append("),\n" +
                                "           @ForeignKey(\n" +
                                "               entity = " + className + ".class,\n" +
                                "               parentColumns = {DatabaseConstants." + className + "TableKey." + databaseForeignKeyColumnName + "},\n" +
                                "               childColumns = {DatabaseConstants." + entityNameStringParser.entityName + "TableKey." + databaseColumnName + "}\n" +
                                "               /*onDelete = CASCADE)*/\n");

                        // Adds this child column to the existing index instead of starting a new
                        // @Index.
                        indicesBlock.append(", DatabaseConstants." + entityNameStringParser.entityName + "TableKey." + databaseColumnName);
                    }
                }

                // Non primary key is used for the separation of code and primary key
                // Consists of primary key, foreign key, Index, etc.., fields
                tableMemberData.append("\n\n\t@ColumnInfo(name = DatabaseConstants." + entityNameStringParser.entityName + "TableKey." + databaseColumnName + ") public " + objectDataMemberDataType + " " + objectDataMemberName + ";");
                // Every non-primary-key column, foreign keys included, gets a null assignment in
                // the generated constructor.
                objectConstructorBody.append("\n\t\t" + objectDataMemberName + " = null;");
            }
        }

        // Append table data and foreign if any
        entityContentBlock.append(foreignKeyBlock);

        // Runs only when a foreign key was seen: the first text closes the last @ForeignKey and
        // the foreignKeys array, and '})}' closes the index value array, @Index and indices array.
        // With no foreign keys both builders stay empty and tableName is the only @Entity
        // argument.
        if(foreignKeyLevel >= 1) {

            entityContentBlock.append("\n               )},\n");
            indicesBlock.append("})}\n");
        }

        entityContentBlock.append(indicesBlock);

        // Finalized objects
        entityContentBlock.append(")\n\npublic class " + entityNameStringParser.entityName + " {");
        // Primary key fields are written before all other fields, so in the generated class they
        // come first whatever their position in columnList.
        entityContentBlock.append(primaryKeyData);
        entityContentBlock.append(tableMemberData + "\n\n");

        // The generated class gets only a no-argument constructor whose body is the assignments
        // collected in objectConstructorBody.
        entityContentBlock.append("\tpublic " + entityNameStringParser.entityName + "() { \n");

        entityContentBlock.append(objectConstructorBody);

        // Append extra / left over packets
        entityContentBlock.append("\n\t}\n}");

        entityStarterBlock.append(entityContentBlock);
        // Returns the starter builder, which now holds header, package, imports, the complete
        // @Entity annotation and the class.
        return entityStarterBlock;
    }

    // Look up the table referenced by a foreign key
    private TableInfo getForeignKeyTable (int tableId, Context context) {

        // A new adaptor is created and opened on every call, so each foreign-key column does its
        // own lookup.
        final TableInfoDbAdaptor foreignKeyDb = new TableInfoDbAdaptor(context);
        foreignKeyDb.open();

        // The selection text is built by concatenating the integer id, so tableId 7 gives table_id
        // = 7; the caller checks the returned TableInfo for null.
        final TableInfo foreignKeyTableInfo = foreignKeyDb.getData("table_id = " + tableId);
        return foreignKeyTableInfo;
    }

    // Generate Dao class utility
    public StringBuilder generateDaoClass (TableInfo currentTable,
                            ArrayList<ColumnInfo> columnList,
                            EntityNameStringParser entityNameStringParser,
                            DatabaseNameStringParser databaseDetails,
                            String header) {
        // Has no input check and always returns a builder; every generated Dao has the same shape
        // and differs only in the entity name used for its types and TableKey constants.
        final StringBuilder daoBlockStart = new StringBuilder();
        daoBlockStart.append(header + "\npackage " + databaseDetails.packageName + ";\n\n");

        final StringBuilder daoBlockContent = new StringBuilder();

        String importBodyForDao = "import java.util.List;\n" +
                "\n" +
                "import androidx.lifecycle.LiveData;\n" +
                "import androidx.room.Dao;\n" +
                "import androidx.room.Query;\n" +
                "import androidx.room.RawQuery;\n" +
                "import androidx.sqlite.db.SimpleSQLiteQuery;\n" +
                "import androidx.sqlite.db.SupportSQLiteQuery;\n" +
                "\n";

        daoBlockContent.append(importBodyForDao);

        // Dao object
        daoBlockContent.append("@Dao" + "\n" +
                "public interface " + entityNameStringParser.entityName + "Dao extends BaseCommonDao<" + entityNameStringParser.entityName + "> {\n\n");

        // Query builder data
        daoBlockContent.append ("" +
                "    @Query(\"SELECT * FROM \" + DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME)\n");

        // The plain getAllData uses @Query over the table name constant, which Room needs as a
        // compile-time constant; the orderBy overload below cannot, so it builds a
        // SimpleSQLiteQuery at run time and routes it through getListData.
        daoBlockContent.append("\tLiveData<List<" + entityNameStringParser.entityName + ">> getAllData();\n\n");

        // Order by clause
        daoBlockContent.append("\tdefault LiveData<List<" + entityNameStringParser.entityName + ">> getAllData(String orderBy) {\n" +
                "        return getListData(new SimpleSQLiteQuery(\"SELECT * FROM \" + DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME + \" ORDER BY \" + orderBy));\n    }\n\n");

        // Query builder data
        daoBlockContent.append (
                "    @RawQuery(observedEntities = " + entityNameStringParser.entityName + ".class)\n");

        // LiveData<T> object
        daoBlockContent.append("    LiveData<" + entityNameStringParser.entityName + "> getData(SupportSQLiteQuery query);\n");
        // observedEntities on each @RawQuery tells Room which table's changes should refresh
        // LiveData results, since a run-time query gives Room no table to infer.
        daoBlockContent.append("\n");

        // Query builder data
        daoBlockContent.append ("" +
                "    @RawQuery(observedEntities = " + entityNameStringParser.entityName + ".class)\n");

        // Data object
        daoBlockContent.append("    " + entityNameStringParser.entityName + " get(SupportSQLiteQuery query);\n");
        // get returns a plain entity with no LiveData wrapper, so it runs synchronously on the
        // calling thread, while getData and getListData deliver results through LiveData.
        daoBlockContent.append("\n");

        // Query builder data
        daoBlockContent.append ("" +
                "    @RawQuery(observedEntities = " + entityNameStringParser.entityName + ".class)\n");

        // LiveData list Data object
        daoBlockContent.append("    LiveData<List<" + entityNameStringParser.entityName + ">> getListData(SupportSQLiteQuery query);\n");
        daoBlockContent.append("\n");

        // deleteAllData has no WHERE clause and empties the table; the raw delete below runs a
        // complete query that the repository builds.
        daoBlockContent.append ("" +
                "    @Query(\"DELETE FROM \" + DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME)\n");

        // Delete object
        daoBlockContent.append("    int deleteAllData();\n");
        daoBlockContent.append("\n");

        // Query builder data
        daoBlockContent.append ("" +
                "    @RawQuery(observedEntities = " + entityNameStringParser.entityName + ".class)\n");

        // Delete Data object
        daoBlockContent.append("    int delete(SupportSQLiteQuery query);\n\n");

        // This default body supplies BaseCommonDao's abstract getTableName, which the inherited
        // function() helper uses to build aggregate queries on this entity's table.
        final String tableNameOverridingFunction = "    /**\n" +
                "     * Table name to be utilized by BaseCommonDao to perform operations sa. execution of\n" +
                "     * Sqlite functions (MAX, MIN, etc..)\n" +
                "     */\n" +
                "    default String getTableName() {\n" +
                "        return DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME;\n" +
                "    }";

        daoBlockContent.append(tableNameOverridingFunction);

        // Finalize DAO object
        daoBlockContent.append("\n}");

        daoBlockStart.append(daoBlockContent);
        // The header and package part is returned with the Dao body appended after it.
        return daoBlockStart;
    }

    // Generate repository class utility
    public StringBuilder generateRepositoryClass (TableInfo currentTable,
                                    ArrayList<ColumnInfo> columnList,
                                    EntityNameStringParser entityNameStringParser,
                                    DatabaseNameStringParser databaseDetails,
                                    String header) {
        // Has no input check; every generated repository method forwards to the Dao field set by
        // the generated constructor, and insertAll, insert, update and delete(T) reach methods the
        // Dao inherits from BaseCommonDao.
        final StringBuilder repositoryContent = new StringBuilder();
        repositoryContent.append(header + "\npackage " + databaseDetails.packageName + ";\n\n");

        // Contains base class with functionality
        String repositoryBody = "import java.util.List;\n" +
                "import androidx.lifecycle.LiveData;\n" +
                "import androidx.sqlite.db.SimpleSQLiteQuery;" +
                "\n\n";

        repositoryContent.append(repositoryBody);

        // Repository functionality
        repositoryContent.append("public class " + entityNameStringParser.entityName + "Repository {\n\n");


        // The field and the constructor parameter share one name, which is why the generated
        // constructor assigns through this.
        String privateMemberVariableBlock = "    private " + entityNameStringParser.entityName + "Dao " + entityNameStringParser.entityNameSmallLetter1st + "Dao;\n\n";

        // Private dao value
        repositoryContent.append(privateMemberVariableBlock);

        // Reference constructor taking the Dao
        String referenceConstructor = "    public " + entityNameStringParser.entityName + "Repository(" + entityNameStringParser.entityName +
                "Dao " + entityNameStringParser.entityNameSmallLetter1st + "Dao) {\n" +
                "\n" + "\t\tthis."
                + entityNameStringParser.entityNameSmallLetter1st + "Dao = "
                + entityNameStringParser.entityNameSmallLetter1st + "Dao;\n\t}\n\n";

        // Construtor created
        repositoryContent.append(referenceConstructor);

        // Utilize Dao object functionality to call in Repository
        String repositoryBlock = "    public LiveData<List<" + entityNameStringParser.entityName + ">> getAllData() {\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.getAllData();\n" +
                "    }\n\n";

        // Get all data
        repositoryContent.append(repositoryBlock);

        // Repository order by block
        String orderByBlock =
                "    public LiveData<List<" + entityNameStringParser.entityName + ">> getAllData(String orderBy) {\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.getAllData(orderBy);\n" +
                "    }\n\n";

        // Reference to order by block
        repositoryContent.append(orderByBlock);

        // Repository insert block
        final String insertBlock =
                "\tpublic List<Long> insertAll(List<" + entityNameStringParser.entityName + "> data) {\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.insertAll(data);\n" +
                "    }\n\n";

        // Construct block
        repositoryContent.append(insertBlock);

        // insert returns the boxed row id from the Dao's @Insert with the IGNORE conflict
        // strategy, which Room reports as -1 when the row is skipped.
        String repositoryBlock1 = "\tpublic Long insert(" + entityNameStringParser.entityName + " data) {\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.insert(data);\n" +
                "    }\n\n";

        // insert data
        repositoryContent.append(repositoryBlock1);

        // Repository getData() block
        final String getDataBlockStart1 =
                "    public LiveData<" + entityNameStringParser.entityName + "> getData(String whereCondition) {\n" +
                "\n" +
                "\t\tStringBuilder finalQuery = new StringBuilder();\n" +
                "\t\tfinalQuery.append(\"SELECT * FROM \" + DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME);\n" +
                "\n" +
                "\t\tif(whereCondition != null && whereCondition.length() > 0) {\n" +
                "\n" +
                "\t\t\tfinalQuery.append(\" WHERE \" + whereCondition);\n" +
                "\t\t}\n" +
                "\n" +
                "\t\tfinalQuery.append(\" LIMIT 1\");\n" +
                "\n" +
                "\t\tSimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(finalQuery.toString());\n" +
                "\n" +
                "\t\treturn " + entityNameStringParser.entityNameSmallLetter1st + "Dao.getData(simpleSQLiteQuery);\n" +
                "\t}\n\n";

        // getData()
        repositoryContent.append(getDataBlockStart1);

        // get object
        String repositotyGetDataObject = "   public " + entityNameStringParser.entityName + " get(String whereCondition) {\n" +
                "\n" +
                "        StringBuilder finalQuery = new StringBuilder();\n" +
                "        finalQuery.append(\"SELECT * FROM \" + DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME);\n" +
                "\n" +
                "        if(whereCondition != null && whereCondition.length() > 0) {\n" +
                "\n" +
                "            finalQuery.append(\" WHERE \" + whereCondition);\n" +
                "        }\n" +
                "\n" +
                "        finalQuery.append(\" LIMIT 1\");\n" +
                "\n" +
                "        SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(finalQuery.toString());\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.get(simpleSQLiteQuery);\n" + "    }\n\n";

        // Get data object
        repositoryContent.append(repositotyGetDataObject);

        // update object
        String updateDataMethodForRepositoryClass = "   public int update(" + entityNameStringParser.entityName + " data) {\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.update(data);\n" +
                "    }\n\n";

        // Update data
        repositoryContent.append(updateDataMethodForRepositoryClass);

        // Repository list data block
        final String repositoryListData =
                "\tpublic LiveData<List<" + entityNameStringParser.entityName + ">> getListData(String whereCondition, String orderBy) {\n" +
                "\n" +
                "        StringBuilder finalQuery = new StringBuilder ();\n" +
                "        finalQuery.append(\"SELECT * FROM \" + DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME);\n" +
                "\n" +
                "\t\tif(whereCondition != null && whereCondition.length() > 0) {\n" +
                "\n" +
                "\t\t\tfinalQuery.append(\" WHERE \" + whereCondition);\n" +
                "\t\t}\n" +
                "\n" +
                "\t\tif(orderBy != null && orderBy.length() > 0) {\n" +
                "\n" +
                "\t\t\tfinalQuery.append(\" ORDER BY \" + orderBy);\n" +
                "\t\t}\n" +
                "        SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(finalQuery.toString());\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.getListData(simpleSQLiteQuery);\n" +
                "    }\n\n";

        // Append data block
        repositoryContent.append(repositoryListData);

        // Repository Delete data block
        final String repositoryDeleteDataBlock =
                "    public int delete(String whereCondition) {\n" +
                "\n" +
                "\t\tif(whereCondition == null || whereCondition.length() <= 0) {\n" +
                "\n" +
                "\t\t\treturn 0;\n" +
                "\t\t}\n" +
                "\n" +
                "        String finalQuery = \"DELETE FROM \" + DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME  + \" WHERE \" + whereCondition;\n        \n" +
                "        SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(finalQuery);\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.delete(simpleSQLiteQuery);\n" +
                "    }\n\n";

        // Append to main body
        repositoryContent.append(repositoryDeleteDataBlock);

        // Delete data block
        final String deleteDataBlock = "    public int deleteAllData() {\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.deleteAllData();\n" +
                "    }\n\n";

        // Append deleta repository block
        repositoryContent.append(deleteDataBlock);

        // delete(T) removes by the entity's primary key through BaseCommonDao's @Delete. The
        // string-condition methods above share one pattern: SELECT * FROM the table, then ' WHERE
        // ' plus the condition when non-empty, then ' LIMIT 1' for getData and get or ' ORDER BY '
        // for getListData; get("id = 3") runs SELECT * FROM the table WHERE id = 3 LIMIT 1.
        // delete(String) returns 0 for an empty condition instead of deleting every row.
        final String deleteSingleRecordBlock = "    public int delete(" + entityNameStringParser.entityName + " data) {\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.delete(data);\n" +
                "    }";

        // Append delete repository block
        repositoryContent.append(deleteSingleRecordBlock);

        // Finalize repository class block
        repositoryContent.append("\n}");
        // Returns the finished class; apart from entity names every generated repository has
        // identical code.
        return repositoryContent;
    }

    // Generate base common Dao utility
    public StringBuilder generateBaseCommonDao (DatabaseNameStringParser databaseDetails,
                                  String header) {

        // Holds final content
        final StringBuilder buildString = new StringBuilder();
        // Takes no entity arguments: BaseCommonDao is written once and shared by every generated
        // Dao through its type parameter T.
        buildString.append(header + "\npackage " + databaseDetails.packageName + ";\n\n");

        String importInitializationBody = "import android.database.Cursor;\n" +
                "import java.util.List;\n" +
                "import androidx.room.Delete;\n" +
                "import androidx.room.Insert;\n" +
                "import androidx.room.OnConflictStrategy;\n" +
                "import androidx.room.RawQuery;\n" +
                "import androidx.room.Update;\n" +
                "import androidx.sqlite.db.SimpleSQLiteQuery;\n" +
                "import androidx.sqlite.db.SupportSQLiteQuery;\n" +
                "\n";

        // Import body
        buildString.append(importInitializationBody);

        // Base common Dao interface and start block
        String interfaceObjectBlock1 = "/**\n" +
                " * Class holds the common functionality for all the DAO classes\n" +
                " * s.a. insert, update, delete and sqlite functions\n" +
                " */\n" +
                "public interface BaseCommonDao<T> {\n" +
                "\n";

        // BaseCommonDao 1st block
        buildString.append(interfaceObjectBlock1);

        // Sqlite Functions
        String sqliteFunction = "    /**\n" +
                "     * Sqlite functions\n" +
                "     */\n" +
                "    interface SqliteFunctions {\n" +
                "\n" +
                "        String AVERAGE = \"avg\";\n" +
                "        String COUNT = \"count\";\n" +
                "        String MAX = \"max\";\n" +
                "        String MIN = \"min\";\n" +
                "        String SUM = \"sum\";\n" +
                "        String TOTAL = \"total\";\n" +
                "    }\n\n";

        // SqliteFunctions gives constant names for the aggregate functions passed as functionType
        // to the generated function() helper.
        buildString.append(sqliteFunction);

        // table name abstract method
        String tableNameAbstractMethod = "    /**\n" +
                "     * Forced to be implemented by all its child classes\n" +
                "     * It will be utilized for Sqlite function execution\n" +
                "     *\n" +
                "     * @return the table name\n" +
                "     */\n" +
                "    String getTableName();\n\n";

        // Abstract table name
        buildString.append(tableNameAbstractMethod);

        // Inserting mutliple records
        String insertMultipleMethod =
                "    @Insert(onConflict = OnConflictStrategy.IGNORE)\n" +
                "    List<Long> insertAll(List<T> data);\n\n";

        // Add insert all method in main body
        buildString.append(insertMultipleMethod);

        // Insert method
        String insertMethod =
                "    @Insert(onConflict = OnConflictStrategy.IGNORE)\n" +
                "    Long insert(T data);\n\n";

        // Append insert method to main body
        buildString.append(insertMethod);

        // Update method
        String updateMethod =
                "    @Update(onConflict = OnConflictStrategy.IGNORE)\n" +
                "    int update(T data);\n\n";

        // Append update method to main body
        buildString.append(updateMethod);

        // Every insert and update method uses OnConflictStrategy.IGNORE, so a row that would break
        // a constraint is skipped rather than failing the call; insertAll returns one id per input
        // with -1 for skipped rows, and update counts cover only rows changed.
        String updateAllMethod =
                "    @Update(onConflict = OnConflictStrategy.IGNORE)\n" +
                "    int updateAll(List<T> data);\n\n";

        // Append update all method to main body
        buildString.append(updateAllMethod);

        // Delete method
        String deleteMethod =
                "    @Delete\n" +
                "    int delete(T obj);\n\n";

        // Append delete method to main body
        buildString.append(deleteMethod);

        // Sqlite function execution
        String sqliteFunctionExecution =
                "    @RawQuery\n" +
                "    Cursor executeSqliteFunction(SupportSQLiteQuery query);\n\n";

        // A @RawQuery returning Cursor lets any aggregate query run without Room mapping the
        // result onto an entity.
        buildString.append(sqliteFunctionExecution);

        // The generated function() builds ' select ' plus functionType(columnName) plus ' from '
        // and getTableName(), adds ' where ' plus the condition when non-empty, and returns column
        // 0 of the first row as a long, or 0 when there is no row; function("count", "id", "age >
        // 30") runs select count(id) from the table where age > 30.
        final String sqliteFunctionObject = "    /**\n" +
                "     * To perform the execution of Sqlite functions\n" +
                "     * s.a avg, count, max, min, sum, total, ..\n" +
                "     *\n" +
                "     * e.g function(\"max\", \"id\", null);\n" +
                "     * will return the maximum value of 'id' column\n" +
                "     *\n" +
                "     * Returns the sqlite function response of the given [functionType] = BaseCommonDao.SqliteFunctions.MAX, BaseCommonDao.SqliteFunctions.MIN, etc..,\n" +
                "     * [columnName] or [condition], if any.\n" +
                "     */\n" +
                "    default Long function(String functionType, String columnName, String condition) {\n" +
                "\n" +
                "        Long result = 0l;\n" +
                "        Cursor cursor;\n" +
                "        String rawQuery = (\" select \" + functionType + \"(\" + columnName\n" +
                "                + \")\" + \" from \" + getTableName());\n" +
                "        if (condition != null && condition.length() > 0) {\n" +
                "            rawQuery += \" where \" + condition;\n" +
                "        }\n" +
                "\n" +
                "        SupportSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(rawQuery.toString());\n" +
                "        cursor = executeSqliteFunction(simpleSQLiteQuery);\n" +
                "\n" +
                "        if (cursor.moveToFirst()) {\n" +
                "            result = cursor.getLong(0);\n" +
                "            cursor.close();\n" +
                "        }\n" +
                "\n" +
                "        return result;\n" +
                "    }\n" +
                "}";

        buildString.append(sqliteFunctionObject);
        // Returns the builder holding the complete BaseCommonDao interface, closed by the brace at
        // the end of the function() text.
        return buildString;
    }
}
