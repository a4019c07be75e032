/*
 * Generates Kotlin source text for an Android Room persistence layer: a RoomDatabase subclass
 * listing every entity, one entity data class per table built from column metadata, a DAO
 * interface, a repository that wraps that DAO, and a shared generic DAO base interface. Each
 * generator builds a fresh StringBuilder that starts with the caller's comment header and a
 * package line. The base class and entity generators return null on rejected input; the others do
 * not check their inputs. The generated files refer to each other by naming convention
 * (<Entity>Dao, <entity>Dao, BaseCommonDao, DatabaseConstants.<Entity>TableKey), so they must be
 * generated from the same EntityNameStringParser values to compile together.
 */
package com.pelrivik.kotlin.generator;

import android.content.Context;

import com.quametia.DataTypeKey;
import com.norriza.FileUtils;
import com.pridevik.Logger;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds no state, so the generators can be called in any order; only generateEntityClass reads
 * stored table metadata, through getForeignKeyTable.
 */
public class KotlinUtils {

    public StringBuilder generateBaseClass(ArrayList<EntityNameStringParser> arrlistEntityNameParsers,
                                    DatabaseNameStringParser databaseNameStringParser, MigrationHelper migrationHelper,
                                    String commentHeader) {

        // A null or empty entity list logs a warning and yields null instead of a class with an
        // empty entities array; databaseNameStringParser is not checked here.
        if (arrlistEntityNameParsers == null || arrlistEntityNameParsers.size() <= 0) {

            Logger.w((byte) 14, "invalid input, empty entity name received");
            return null;
        }

        StringBuilder strBuilderRole = new StringBuilder();

        strBuilderRole.append(commentHeader + "\n" + "package " +
                databaseNameStringParser.packageName + "\n\n");

        strBuilderRole.append("import android.content.Context\n" +
                "import androidx.room.Database\n" +
                "import androidx.room.Room\n" +
                "import androidx.room.RoomDatabase\n" +
                "import androidx.sqlite.db.SupportSQLiteDatabase\n" +
                "import kotlinx.coroutines.CoroutineScope\n" +
                "import kotlinx.coroutines.Dispatchers\n" +
                "import kotlinx.coroutines.launch\n\n");

        strBuilderRole.append("\n@Database(entities = [");

        String strEntityName;
        // The accessor lines are gathered separately because they belong inside the class body,
        // which can only be opened after the @Database annotation has been closed.
        StringBuilder abstractStrBuilder = new StringBuilder();

        for (Iterator<EntityNameStringParser> iterEntityName = arrlistEntityNameParsers.iterator();
             iterEntityName.hasNext(); ) {

            EntityNameStringParser entityNameStringParser = iterEntityName.next();

            strEntityName = entityNameStringParser.entityName;
            // For an entity "User" whose entityNameSmallLetter1st is "user", this appends
            // "abstract fun userDao(): UserDao", matching the DAO name produced by
            // generateDaoClass.
            abstractStrBuilder.append("abstract fun " +
                    entityNameStringParser.entityNameSmallLetter1st + "Dao(): " +
                    entityNameStringParser.entityName + "Dao\n");
            // Checking hasNext after next tells whether this was the last entity, so commas only
            // go between names; for [User, Post] the list becomes "User::class, Post::class".
            if (!iterEntityName.hasNext()) {

                strBuilderRole.append(strEntityName + "::class");
            } else {

                strBuilderRole.append(strEntityName + "::class, ");
            }
        }

        // Both values are pasted as they are; the boolean prints as true or false, which are also
        // Kotlin literals.
        strBuilderRole.append("], version = " + databaseNameStringParser.dbVersion +
                ", exportSchema = " + databaseNameStringParser.exportSchema + ")\n");
        strBuilderRole.append("//@TypeConverters(Converters::class)\n\n");
        strBuilderRole.append("abstract class " + databaseNameStringParser.databaseClassName +
                " : RoomDatabase() {\n\n");

        strBuilderRole.append(abstractStrBuilder);

        // The generated getDatabase returns INSTANCE if already set, otherwise builds the database
        // inside synchronized(this) and stores it in the @Volatile field. The addMigrations call
        // is emitted only when exportSchema is true and names migrationHelper.variableName, so
        // that variable must exist in the generated package for the output to compile.
        strBuilderRole.append("\ncompanion object {\n\n" +
                "        @Volatile\n" +
                "        private var INSTANCE: " + databaseNameStringParser.databaseClassName + "? = null\n" +
                "\n" +
                "        fun getDatabase(\n" +
                "                context: Context,\n" +
                "                scope: CoroutineScope\n" +
                "        ): " + databaseNameStringParser.databaseClassName + " {\n" +
                "            // if the INSTANCE is not null, then return it,\n" +
                "            // if it is, then create the database\n" +
                "            return INSTANCE ?: synchronized(this) {\n" +
                "                val instance = Room.databaseBuilder(\n" +
                "                        context.applicationContext,\n" +
                "                        " + databaseNameStringParser.databaseClassName + "::class.java,\n" +
                "                        \"" + databaseNameStringParser.databaseName + "\"\n" +
                "                )\n" +
                "                        " + (databaseNameStringParser.exportSchema ? ".addMigrations(" +
                migrationHelper.variableName + ")\n" : "") +
                "                .build()\n" +
                "                INSTANCE = instance\n" +
                "                // return instance\n" +
                "                instance\n" +
                "            }\n");
        // The previous block ends at the closing brace of the synchronized block; these three
        // braces close getDatabase, the companion object and the class.
        strBuilderRole.append("        }\n" +
                "    }\n}");

        return strBuilderRole;
    }

    public StringBuilder generateEntityClass(TableInfo tableInfo,
                                      ArrayList<ColumnInfo> arrListColumnInfo,
                                      EntityNameStringParser entityNameStringParser,
                                      DatabaseNameStringParser databaseNameStringParser,
                                      String commentHeader,
                                      Context context) {

        // if input is empty, request ignored
        if (tableInfo == null || arrListColumnInfo == null ||
                arrListColumnInfo.size() <= 0) {

            Logger.i((byte) 14, "Empty input received, request ignored");
            return null;
        }

        // if table is not meant for export, request ignored
        if (!tableInfo.mIsChecked) {

            Logger.i((byte) 14, "table not selected for export, request ignore");
            return null;
        }

        // foreignKeyFieldCount decides whether a ForeignKey entry opens the list or first closes
        // the previous one, and whether the list needs closing at the end; nonKeyFieldCount
        // decides where commas go between nullable properties.
        int foreignKeyFieldCount = 0;
        int nonKeyFieldCount = 0;

        StringBuilder strEntityClass = new StringBuilder();

        // text block for header, package and imports
        strEntityClass.append(commentHeader + "\n" + "package " +
                databaseNameStringParser.packageName + "\n\n");

        strEntityClass.append("import androidx.room.ColumnInfo\n" +
                "import androidx.room.Entity\n" +
                "import androidx.room.PrimaryKey\n" +
                "import androidx.room.ForeignKey\n" +
                "import java.sql.Blob\n\n");

        // text block for class entity and its table mapping
        strEntityClass.append("@Entity(\n" +
                "    tableName = (DatabaseConstants." + entityNameStringParser.entityName +
                "TableKey.TABLE_NAME)");

        String memberVariable;
        String className;
        String columnName;

        Iterator<ColumnInfo> iterColumnInfo = arrListColumnInfo.iterator();

        ColumnInfo columnInfo;
        // Four buffers are needed because columns arrive in any order but each kind lands in a
        // different place in the output; they are filled in one pass and joined after the loop.
        StringBuilder foreignKeyFieldsParts = new StringBuilder();
        StringBuilder fixedKeyStringBuilder = new StringBuilder();
        StringBuilder nonKeyStringBuilder = new StringBuilder();
        StringBuilder autoKeyStringBuilder = new StringBuilder();

        while (iterColumnInfo.hasNext()) {

            columnInfo = iterColumnInfo.next();

            // stores type in string format
            String strType = DataTypeKey.getTypeStringKotlin(columnInfo.mType);

            // data member variable string representation
            memberVariable = FileUtils.getMemberVariableKotlin(columnInfo.mColumnName);

            // data member variable text block constant representation
            String fieldName = (FileUtils.getConstantName(columnInfo.mColumnName) + "_FIELD");

            // index 2: auto generated primary key
            if (columnInfo.mIndex == 2) {

                // The auto key is written as a body property with an initializer instead of a
                // constructor parameter, so generated code can create the entity without passing
                // it.
                autoKeyStringBuilder.append("\n{\n\t@PrimaryKey(autoGenerate = true)\n");
                autoKeyStringBuilder.append("\t@ColumnInfo(name = DatabaseConstants." +
                        entityNameStringParser.entityName + "TableKey." +
                        fieldName + ")");
                // The @ColumnInfo text above ends without a newline, so the annotation and this
                // var share one line, separated by a tab.
                autoKeyStringBuilder.append("\tvar " + memberVariable + ": " +
                        strType + " = " +
                        DataTypeKey.getTypeStringKotlinInitializeWith(columnInfo.mType) + "\n}");

            // index 1: primary key without auto generation
            } else if (columnInfo.mIndex == 1) {

                // A fixed key is a non-null constructor parameter with no default, so callers must
                // provide it; the trailing comma separates it from the nullable columns that
                // follow.
                fixedKeyStringBuilder.append("\n\n\t@PrimaryKey(autoGenerate = false)\n");
                fixedKeyStringBuilder.append("\t@ColumnInfo(name = DatabaseConstants." +
                        entityNameStringParser.entityName + "TableKey." +
                        fieldName + ")");
                fixedKeyStringBuilder.append("\tvar " + memberVariable + ": " + strType + ",");

            } else {

                // index 3: the variable is a ForeignKey
                if(columnInfo.mIndex == 3) {

                    // column name of the referenced (parent) table
                    columnName = columnInfo.mColumnNameForeignKey;

                    // constant name of the referenced column
                    String foreignKeyNameField = (FileUtils.getConstantName(columnName) +
                            "_FIELD");

                    // Counted before the parent lookup, so the count matches the number of
                    // ForeignKey entries appended even when the lookup fails.
                    foreignKeyFieldCount ++;
                    // Reset for each foreign key; if the lookup throws or finds no named table it
                    // stays null, and string concatenation then writes the text "null" in place of
                    // the class name.
                    className = null;
                    try {

                        // Each foreign key opens and closes its own database adaptor; exceptions
                        // are printed and swallowed so the remaining columns are still generated.
                        TableInfo tableInfoObj = getForeignKeyTable(columnInfo.mTableIdForeignKey,
                                context);
                        if(tableInfoObj != null && tableInfoObj.mTableName != null &&
                                tableInfoObj.mTableName.length() > 0) {

                            // The parent class name serves both as the entity reference and as the
                            // prefix of its DatabaseConstants TableKey, where parentColumns is
                            // looked up.
                            className = FileUtils.getClassName(tableInfoObj.mTableName);
                        }

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }

                    // The first foreign key opens "foreignKeys = [" and leaves its ForeignKey(
                    // unclosed; each later one starts with ")," to close the previous entry. With
                    // two foreign keys the text reads "foreignKeys = [ ForeignKey(...),
                    // ForeignKey(...) )]", where the final ")]" comes from the step after the
                    // loop.
                    if(foreignKeyFieldCount == 1) {

                        FileUtils.getMemberVariableKotlin(columnInfo.mColumnNameForeignKey);
                        FileUtils.getMemberVariableKotlin(columnInfo.mColumnName);

                        // parentColumns takes the referenced column's constant under the parent's
                        // TableKey, while childColumns takes this column's constant under this
                        // entity's TableKey. The closing parenthesis inside the onDelete comment
                        // does not count, because it sits in a Kotlin comment.
                        foreignKeyFieldsParts.append(",\n       foreignKeys = [\n" +
                                "           ForeignKey(\n" +
                                "               entity = " + className + "::class,\n" +
                                "               parentColumns = [DatabaseConstants." + className + "TableKey." + foreignKeyNameField + "],\n" +
                                "               childColumns = [DatabaseConstants." +
                                entityNameStringParser.entityName + "TableKey." + fieldName + "]\n" +
                                "               /*onDelete = CASCADE)*/\n");

                    } else {

                        FileUtils.getMemberVariableKotlin(columnInfo.mColumnNameForeignKey);
                        FileUtils.getMemberVariableKotlin(columnInfo.mColumnName);

                        foreignKeyFieldsParts.append("),\n" +
                                "           ForeignKey(\n" +
                                "               entity = " + className + "::class,\n" +
                                "               parentColumns = [DatabaseConstants." + className + "TableKey." + foreignKeyNameField + "],\n" +
                                "               childColumns = [DatabaseConstants." +
                                entityNameStringParser.entityName + "TableKey." + fieldName + "]\n" +
                                "               /*onDelete = CASCADE)*/\n");
                    }
                }

                // This step sits outside the mIndex == 3 branch, so foreign key columns also
                // become nullable constructor properties, just like plain columns.
                nonKeyFieldCount++;

                // Only the first nullable property goes without a leading comma; for columns
                // "name" then "age", the output is "...NAME_FIELD) var name: ...? = null" followed
                // by ",\n\t@ColumnInfo(...AGE_FIELD) var age: ...? = null".
                if (nonKeyFieldCount == 1) {

                    nonKeyStringBuilder.append("\n\t@ColumnInfo(name = DatabaseConstants." +
                            entityNameStringParser.entityName + "TableKey." +
                            fieldName + ") var " + memberVariable + ": " + strType + "? = null");

                } else {

                    nonKeyStringBuilder.append(",\n\t@ColumnInfo(name = DatabaseConstants." +
                            entityNameStringParser.entityName + "TableKey." +
                            fieldName + ") var " + memberVariable + ": " + strType + "? = null");
                }
            }
        }

        strEntityClass.append(foreignKeyFieldsParts);

        // This closes the last open ForeignKey( and the foreignKeys list; with no foreign keys
        // nothing is added, and @Entity keeps only tableName.
        if(foreignKeyFieldCount >= 1) {

            strEntityClass.append("\n               )]");
        }

        // The leading ")" closes @Entity(; the constructor then holds the fixed keys and nullable
        // columns, and the auto key block follows after the constructor's closing parenthesis.
        strEntityClass.append(")\n\ndata class " + entityNameStringParser.entityName +
                "(").append(fixedKeyStringBuilder)
                .append(nonKeyStringBuilder + "\n\n)").append(autoKeyStringBuilder);

        return strEntityClass;
    }

    /**
     * Reads the table metadata row whose table_id matches; tableId is an int, so the selection
     * text holds only a number. The adaptor is closed in finally even when getData throws, and the
     * exception still reaches the caller's catch.
     */
    private TableInfo getForeignKeyTable(int tableId, Context context) {

        TableInfoDbAdaptor dbAdaptor = new TableInfoDbAdaptor(context);
        dbAdaptor.open();

        try {
            return dbAdaptor.getData("table_id = " + tableId);
        } finally {
            dbAdaptor.close();
        }
    }

    /**
     * Emits a DAO interface that extends BaseCommonDao<Entity>, so insert, update and delete come
     * from the base interface and only queries and getTableName are declared here. tableInfo and
     * arrListColumnInfo are not read, and no argument is null-checked.
     */
    public StringBuilder generateDaoClass(TableInfo tableInfo,
                                   ArrayList<ColumnInfo> arrListColumnInfo,
                                   EntityNameStringParser entityNameStringParser,
                                   DatabaseNameStringParser databaseNameStringParser,
                                   String commentHeader) {

        StringBuilder strEntityClass = new StringBuilder();

        // text block for header, package and imports
        strEntityClass.append(commentHeader + "\n" + "package " + databaseNameStringParser.packageName +
                "\n\n");

        strEntityClass.append("import androidx.lifecycle.LiveData\n" +
                "import androidx.room.Dao\n" +
                "import androidx.room.Insert\n" +
                "import androidx.room.OnConflictStrategy\n" +
                "import androidx.room.Query\n" +
                "import androidx.room.RawQuery\n" +
                "import androidx.sqlite.db.SimpleSQLiteQuery\n" +
                "import androidx.sqlite.db.SupportSQLiteQuery\n\n");

        strEntityClass.append("@Dao\ninterface " + entityNameStringParser.entityName +
                "Dao: BaseCommonDao<" + entityNameStringParser.entityName + "> {\n\n");

        strEntityClass.append("    @Query(\"SELECT * FROM ${DatabaseConstants." +
                entityNameStringParser.entityName + "TableKey.TABLE_NAME}\")\n");
        strEntityClass.append("\tfun getAllData(): LiveData<List<" + entityNameStringParser.entityName +
                ">>\n\n");

        // The generated overload has a default body that sends "SELECT * ... ORDER BY <orderBy>"
        // through getListData; orderBy is placed into the SQL text as it is.
        strEntityClass.append("\tfun getAllData(orderBy: String): LiveData<List<" + entityNameStringParser.entityName +
                ">> {\n        return getListData(SimpleSQLiteQuery(\"SELECT * FROM ${DatabaseConstants." +
                entityNameStringParser.entityName + "TableKey.TABLE_NAME} ORDER BY $orderBy\"))\n    }\n\n");

        // The three raw queries differ in their return type: one observed row, one row returned
        // directly, and an observed list. observedEntities lets Room refresh the LiveData results
        // when this entity's table changes.
        strEntityClass.append("    @RawQuery(observedEntities = [" + entityNameStringParser.entityName +
                "::class])\n");
        strEntityClass.append("    fun getData(query: SupportSQLiteQuery?): " +
                "LiveData<" + entityNameStringParser.entityName + ">\n\n");

        strEntityClass.append("    @RawQuery(observedEntities = [" + entityNameStringParser.entityName +
                "::class])\n");
        strEntityClass.append("    fun get(query: SupportSQLiteQuery?): " + entityNameStringParser.entityName +
                "\n\n");

        strEntityClass.append("    @RawQuery(observedEntities = [" + entityNameStringParser.entityName +
                "::class])\n");
        strEntityClass.append("    fun getListData(query: SupportSQLiteQuery?): " +
                "LiveData<List<" + entityNameStringParser.entityName + ">>\n\n");

        // The generated deleteAllData returns the number of rows removed, as Room does for an Int
        // return on a DELETE query.
        strEntityClass.append("    @Query(\"DELETE FROM ${DatabaseConstants." +
                entityNameStringParser.entityName + "TableKey.TABLE_NAME}\")\n");
        strEntityClass.append("    fun deleteAllData(): Int\n\n");

        strEntityClass.append("    @RawQuery(observedEntities = [" + entityNameStringParser.entityName + "::class])\n");
        strEntityClass.append("    fun delete(query: SupportSQLiteQuery?): Int\n\n");

        // The override supplies the table name that BaseCommonDao.function uses to build aggregate
        // queries.
        strEntityClass.append("    /**\n" +
                "     * Table name to be utilized by BaseCommonDao to perform operations sa. execution of\n" +
                "     * Sqlite functions (MAX, MIN, etc..)\n" +
                "     */\n" +
                "    override fun getTableName(): String {\n" +
                "        return DatabaseConstants." + entityNameStringParser.entityName + "TableKey.TABLE_NAME\n" +
                "    }");

        strEntityClass.append("\n}");

        return strEntityClass;
    }

    /**
     * Emits a repository that takes the DAO in its constructor, with each function delegating to
     * it; insertAll, insert, update and delete call methods inherited from BaseCommonDao.
     * tableInfo and arrListColumnInfo are not read.
     */
    public StringBuilder generateRepositoryClass(TableInfo tableInfo,
                                          ArrayList<ColumnInfo> arrListColumnInfo,
                                          EntityNameStringParser entityNameStringParser,
                                          DatabaseNameStringParser databaseNameStringParser,
                                          String commentHeader) {

        StringBuilder strEntityClass = new StringBuilder();

        // text block for header, package and imports
        strEntityClass.append(commentHeader + "\n" + "package " + databaseNameStringParser.packageName +
                "\n\n");

        strEntityClass.append("import androidx.lifecycle.LiveData\n" +
                "import androidx.sqlite.db.SimpleSQLiteQuery\n\n");

        strEntityClass.append("class " + entityNameStringParser.entityName + "Repository(private val " +
                entityNameStringParser.entityNameSmallLetter1st + "Dao: " + entityNameStringParser.entityName+ "Dao) {\n\n");

        strEntityClass.append("    fun getAllData() = " +
                entityNameStringParser.entityNameSmallLetter1st + "Dao.getAllData()\n\n");

        strEntityClass.append("    fun getAllData(orderBy: String): LiveData<List<" + entityNameStringParser.entityName +
                ">> {\n\n        return " +
                entityNameStringParser.entityNameSmallLetter1st + "Dao.getAllData(orderBy)\n    }\n\n");

        strEntityClass.append("\tfun insertAll(data: List<" + entityNameStringParser.entityName + ">): List<Long> " +
                "{\n        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.insertAll(data);\n    }\n\n");

        strEntityClass.append("\tfun insert(data: " + entityNameStringParser.entityName + "): Long " +
                "{\n        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.insert(data)\n    }\n\n");

        strEntityClass.append("\tfun update(data: " + entityNameStringParser.entityName + "): Int " +
                "{\n        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.update(data)\n    }\n\n");

        strEntityClass.append("\tfun delete(data: " + entityNameStringParser.entityName + "): Int " +
                "{\n        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.delete(data)\n    }\n\n");

        // The generated getData and get both build "SELECT * FROM <table> [WHERE cond] LIMIT 1";
        // for whereCondition "id = 5" that is "SELECT * FROM <table> WHERE id = 5 LIMIT 1", and an
        // empty condition returns the table's first row. The condition is inserted as raw SQL
        // text.
        strEntityClass.append("    fun getData(whereCondition: String): " +
                "LiveData<" + entityNameStringParser.entityName + "> {\n\n        var finalQuery = StringBuilder ();\n" +
                "        finalQuery.append(\"SELECT * FROM ${DatabaseConstants." +
                entityNameStringParser.entityName + "TableKey.TABLE_NAME}\")\n" +
                "\n" +
                "        if(whereCondition.isNotEmpty()) {\n" +
                "\n" +
                "            finalQuery.append(\" WHERE $whereCondition\")\n" +
                "        }\n" +
                "\n" +
                "        finalQuery.append(\" LIMIT 1\")\n" +
                "\n" +
                "        val simpleSQLiteQuery = SimpleSQLiteQuery(finalQuery.toString());\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.getData" +
                "(simpleSQLiteQuery)\n    }\n\n");

        strEntityClass.append("    fun get(whereCondition: String): " +
                "" + entityNameStringParser.entityName + " {\n\n        var finalQuery = StringBuilder ();\n" +
                "        finalQuery.append(\"SELECT * FROM ${DatabaseConstants." +
                entityNameStringParser.entityName + "TableKey.TABLE_NAME}\")\n" +
                "\n" +
                "        if(whereCondition.isNotEmpty()) {\n" +
                "\n" +
                "            finalQuery.append(\" WHERE $whereCondition\")\n" +
                "        }\n" +
                "\n" +
                "        finalQuery.append(\" LIMIT 1\")\n" +
                "\n" +
                "        val simpleSQLiteQuery = SimpleSQLiteQuery(finalQuery.toString());\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.get" +
                "(simpleSQLiteQuery)\n    }\n\n");

        // Unlike getData, the list query has no LIMIT, and ORDER BY is added only when orderBy is
        // not empty.
        strEntityClass.append("\tfun getListData(whereCondition: String, orderBy: String): " +
                "LiveData<List<" + entityNameStringParser.entityName + ">> {\n\n        var " +
                "finalQuery = StringBuilder ();\n" +
                "        finalQuery.append(\"SELECT * FROM ${DatabaseConstants." +
                entityNameStringParser.entityName + "TableKey.TABLE_NAME}\")\n" +
                "\n" +
                "        if(whereCondition.isNotEmpty()) {\n" +
                "\n" +
                "            finalQuery.append(\" WHERE $whereCondition\")\n" +
                "        }\n" +
                "\n" +
                "        if(orderBy.isNotEmpty()) {\n" +
                "\n" +
                "            finalQuery.append(\" ORDER BY $orderBy\")\n" +
                "        }\n" +
                "\n" +
                "        val simpleSQLiteQuery = SimpleSQLiteQuery(finalQuery.toString());\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.getListData(simpleSQLiteQuery)" +
                "\n    }\n\n");

        // The generated delete returns 0 without running a query when the condition is empty, so
        // only deleteAllData clears the whole table.
        strEntityClass.append("    fun delete(whereCondition: String): Int {\n" +
                "\n" +
                "        if(whereCondition.isEmpty()) {\n" +
                "\n" +
                "            return 0\n" +
                "        }\n" +
                "\n" +
                "        var finalQuery = \"DELETE FROM ${DatabaseConstants." +
                entityNameStringParser.entityName + "TableKey.TABLE_NAME} WHERE $whereCondition\"\n" +
                "        \n" +
                "        val simpleSQLiteQuery = SimpleSQLiteQuery(finalQuery);\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.delete(simpleSQLiteQuery)" +
                "\n    }\n\n");

        strEntityClass.append("    fun deleteAllData(): Int {\n" +
                "\n" +
                "        return " + entityNameStringParser.entityNameSmallLetter1st + "Dao.deleteAllData()\n    }");

        strEntityClass.append("\n}");

        return strEntityClass;
    }

    // handler to create interface for data access object (dao) operations
    public StringBuilder generateBaseCommonDao(DatabaseNameStringParser dbName, String strComment) {
        StringBuilder classBody = new StringBuilder();
        classBody
                .append(strComment
                        + "\n"
                        + "package "
                        + dbName.packageName
                        + "\n\n");
        classBody.append("import android.database.Cursor\n" +
                "import androidx.room.Delete\n" +
                "import androidx.room.Insert\n" +
                "import androidx.room.Update\n" +
                "import androidx.room.OnConflictStrategy\n" +
                "import androidx.room.RawQuery\n" +
                "import androidx.sqlite.db.SimpleSQLiteQuery\n" +
                "import androidx.sqlite.db.SupportSQLiteQuery\n\n");

        // The SqliteFunctions constants are the aggregate names meant to be passed as functionType
        // to function().
        classBody
                .append("/**\n" +
                        " * Class holds the common functionality for all the DAO classes\n " +
                        "* s.a. insert, update, delete and " +
                        "sqlite functions\n" +
                        " */\n" +
                        "interface BaseCommonDao<T> {\n" +
                        "\n" +
                        "    /**\n" +
                        "     * Sqlite functions\n" +
                        "     */\n" +
                        "    interface SqliteFunctions {\n" +
                        "        companion object {\n" +
                        "            const val AVERAGE = \"avg\"\n" +
                        "            const val COUNT = \"count\"\n" +
                        "            const val MAX = \"max\"\n" +
                        "            const val MIN = \"min\"\n" +
                        "            const val SUM = \"sum\"\n" +
                        "            const val TOTAL = \"total\"\n" +
                        "        }\n" +
                        "    }\n" +
                        "\n" +
                        "    /**\n" +
                        "     * Forced to be implemented by all its child classes\n" +
                        "     * It will be utilized for Sqlite function execution\n" +
                        "     *\n" +
                        "     * @return the table name\n" +
                        "     */\n" +
                        "    abstract fun getTableName(): String\n" +
                        "\n" +
                        "    @Insert(onConflict = OnConflictStrategy.IGNORE)\n" +
                        "    fun insertAll(data: List<T>): List<Long>\n" +
                        "\n" +
                        "    @Insert(onConflict = OnConflictStrategy.IGNORE)\n" +
                        "    fun insert(data: T): Long\n" +
                        "\n" +
                        "    @Update(onConflict = OnConflictStrategy.IGNORE)\n" +
                        "    fun update(data: T): Int\n" +
                        "\n" +
                        "    //@Insert(onConflict = OnConflictStrategy.REPLACE)\n" +
                        "    @Update(onConflict = OnConflictStrategy.IGNORE)\n" +
                        "    fun updateAll(data: List<T>): Int\n" +
                        "\n" +
                        "    @Delete\n" +
                        "    fun delete(obj: T): Int\n" +
                        "\n" +
                        "    @RawQuery\n" +
                        "    fun executeSqliteFunction(query: SupportSQLiteQuery?): Cursor\n" +
                        "\n");

        // The generated function builds " select <fn>(<col>) from <table>" plus " where
        // <condition>" when a condition is given, and reads column 0 of the first row as a Long.
        // For example, function("max", "id", null) runs " select max(id) from <table>", and a
        // result with no row yields 0.
        classBody
                .append("    /**\n" +
                        "     * To perform the execution of Sqlite functions\n" +
                        "     * s.a avg, count, max, min, sum, total, ..\n" +
                        "     *\n" +
                        "     * e.g function(\"max\", \"id\", null);\n" +
                        "     * will return the maximum value of 'id' column\n" +
                        "     *\n" +
                        "     * Returns the sqlite function response of the given [functionType] = BaseCommonDao.SqliteFunctions" +
                        ".MAX, BaseCommonDao.SqliteFunctions.MIN, etc..,\n" +
                        "     * [columnName] or [condition], if any.\n" +
                        "     */\n" +
                        "    fun function(\n" +
                        "        functionType: String, columnName: String,\n" +
                        "        condition: String?\n" +
                        "    ): Long {\n" +
                        "        var result: Long = 0\n" +
                        "        var cursor: Cursor?\n" +
                        "        var rawQuery = (\" select \" + functionType + \"(\" + columnName\n" +
                        "                + \")\" + \" from \" + getTableName())\n" +
                        "        if (condition != null && condition.isNotEmpty()) rawQuery += \" where $condition\"\n" +
                        "\n" +
                        "        val simpleSQLiteQuery = SimpleSQLiteQuery(rawQuery.toString());\n" +
                        "        cursor = executeSqliteFunction(simpleSQLiteQuery)\n" +
                        "\n" +
                        "        if (cursor.moveToFirst()) {\n" +
                        "            result = cursor.getLong(0)\n" +
                        "            cursor.close()\n" +
                        "        }\n" +
                        "\n" +
                        "        return result\n" +
                        "    }\n}");

        return classBody;
    }
}
