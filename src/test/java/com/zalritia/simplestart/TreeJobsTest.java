/*
 * Checks the tree screen's jobs from start to end through TreeDriver: selecting and folding nodes,
 * and creating, renaming, editing, deleting, copying and moving databases, tables and columns.
 * Each test drives the canvas and the screens it opens, then checks the stored rows through the
 * adaptor helpers and the drawn nodes through anyNode. Selection is kept on ApplicationMain and
 * must come back after the tree restarts. The checks include name validation, foreign keys saved
 * through the dialog that index 3 brings up, and refusals when another table's foreign key points
 * at a table.
 */
package com.zalritia.simplestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ApplicationMain;
import com.zalritia.AppDriver;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.DatabaseInfo;
import com.zalritia.database.DatabaseInfoDbAdaptor;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;
import com.zalritia.datastructure.TouchRect;

import org.junit.Test;

import java.util.ArrayList;

/** The tree screen's jobs, driven through the canvas and the screens it opens. */
public class TreeJobsTest extends TreeDriver {

    @Test
    public void browseSelectsAndRestoresSelection() {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        int table = createTable(tree, db, "Item", new Object[]{"id", 0, 1});
        TouchRect dbNode = anyNode(tree, DATABASE, db, -1);
        // The node's type before the tap is kept to show that tapping a database switches it
        // between its two forms.
        int typeBefore = dbNode.mType;
        // One tap both selects the database and folds it, so its table node is no longer drawn.
        tap(tree, dbNode);
        assertEquals(db, ((ApplicationMain) app).getSelectedDatabaseId());
        assertTrue(((ApplicationMain) app).isSelectedForDb());
        assertTrue("the database did not fold", anyNode(tree, DATABASE, db, -1).mType != typeBefore);
        assertNull(anyNode(tree, TABLE, db, table));
        // A second tap unfolds the database so the table node can be tapped.
        tap(tree, anyNode(tree, DATABASE, db, -1));
        tap(tree, anyNode(tree, TABLE, db, table));
        // Selecting a table turns the database-only flag off.
        assertEquals(table, ((ApplicationMain) app).getSelectedTableId());
        assertFalse(((ApplicationMain) app).isSelectedForDb());

        ((ApplicationMain) app).setSelectedTableId(-1);
        // The selection was wiped just before, so the values after the restart show it was
        // restored and not simply left over.
        tree.finish();
        startApp();
        assertEquals(table, ((ApplicationMain) app).getSelectedTableId());
        assertEquals(db, ((ApplicationMain) app).getSelectedDatabaseId());
    }

    @Test
    public void createDatabase() {
        TreeViewActivity tree = startApp();
        int id = createDatabase(tree, "Shop");
        // get(0) is the only database, the one created here.
        assertEquals("Shop", databases().get(0).mName);
        assertNotNull(anyNode(tree, DATABASE, id, -1));
    }

    @Test
    public void databaseNameRules() {
        TreeViewActivity tree = startApp();
        // An empty name only shows the warning line.
        tap(tree, node(tree, NEW_DATABASE, 1, -1, -1));
        DatabaseActivity screen = follow(DatabaseActivity.class);
        click(screen, R.id.create_button);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.warning_text).getVisibility());
        ((EditText) screen.findViewById(R.id.create_database_et)).setText("db-1");
        // "db-1" is refused with the special-character message; the screen stays open and no
        // database is stored.
        click(screen, R.id.create_button);
        assertEquals("Title should not contain special characters", ((TextView) screen.findViewById(R.id.warning_text)).getText().toString());
        assertFalse(screen.isFinishing());
        assertTrue(databases().isEmpty());
    }

    @Test
    public void renameDatabase() {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        Dialog sheet = more(tree, anyNode(tree, DATABASE, db, -1), MORE_DATABASE);
        // Edit on the database's more sheet reopens the same screen filled with the current name.
        click(sheet, R.id.edit_rl);
        DatabaseActivity screen = follow(DatabaseActivity.class);
        EditText name = screen.findViewById(R.id.create_database_et);
        assertEquals("Shop", name.getText().toString());
        name.setText("Store");
        click(screen, R.id.create_button);
        assertTrue(screen.isFinishing());
        // Saving renames the existing first row to Store.
        assertEquals("Store", databases().get(0).mName);
    }

    @Test
    public void createTableWithKeyAndForeignKey() {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        // Item's id has index 1 and its name has type 2, and the stored columns keep both in field
        // order.
        int item = createTable(tree, db, "Item", new Object[]{"id", 0, 1}, new Object[]{"name", 2, 0});
        assertEquals("Item", tables(db).get(0).mTableName);
        ArrayList<ColumnInfo> itemColumns = columns(item);
        assertEquals(2, itemColumns.size());
        assertEquals(1, itemColumns.get(0).mIndex);
        assertEquals(2, itemColumns.get(1).mType);
        assertNotNull(anyNode(tree, TABLE, db, item));

        // Index 3 on item_id brings up the foreign-key dialog at once.
        TableActivity screen = newTable(tree, db, "Sale", new Object[]{"item_id", 0, 3});
        Dialog foreignKey = dialog();
        Spinner tableChoice = foreignKey.findViewById(R.id.table_spinner);
        // The dialog offers Item, the only other table, and after idle it shows Item's key column
        // as "id " with a trailing space.
        assertEquals("Item", tableChoice.getSelectedItem());
        idle();
        assertEquals("id ", ((TextView) foreignKey.findViewById(R.id.primary_key_field)).getText().toString());
        click(foreignKey, R.id.save_foreignkey_dlg);
        click(screen, R.id.save_text);
        assertTrue(screen.isFinishing());
        // The saved reference column keeps index 3 and points at Item's table id and at the id of
        // Item's first column.
        int sale = shadowOf(screen).getResultIntent().getIntExtra("tableID", -1);
        ColumnInfo reference = columns(sale).get(0);
        assertEquals(3, reference.mIndex);
        assertEquals(item, reference.mTableIdForeignKey);
        assertEquals(itemColumns.get(0).mColumnId, reference.mColumnIdForeignKey);
    }

    /** After a foreign key is set on the first row, remove-last still drops the newest row. */
    @Test
    public void removeLastAfterForeignKeyOnFirstRow() {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        createTable(tree, db, "Item", new Object[]{"id", 0, 1});
        // Both rows start with index 0; row 0 is then refilled with index 3 to set the foreign key
        // later on.
        TableActivity screen = newTable(tree, db, "Sale", new Object[]{"item_id", 0, 0}, new Object[]{"qty", 0, 0});
        fillRow(screen, 0, "item_id", 0, 3);
        click(dialog(), R.id.save_foreignkey_dlg);
        // minus_field2 must remove the last row, qty, and not the row that got the foreign key,
        // leaving only item_id.
        click(screen, R.id.minus_field2);
        click(screen, R.id.save_text);
        int sale = shadowOf(screen).getResultIntent().getIntExtra("tableID", -1);
        ArrayList<ColumnInfo> list = columns(sale);
        assertEquals(1, list.size());
        assertEquals("item_id", list.get(0).mColumnName);
    }

    @Test
    public void tableNeedsNamesAndSavesNothingWithout() {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        TableActivity screen = newTable(tree, db, "", new Object[]{"id", 0, 1});
        // An empty table name is refused with an error on the name field.
        click(screen, R.id.save_text);
        assertEquals("Table name can't be empty", ((EditText) screen.findViewById(R.id.create_table_et)).getError().toString());
        ((EditText) screen.findViewById(R.id.create_table_et)).setText("Item");
        // Once the name is fixed, an empty field name in row 0 is refused on that row; the screen
        // stays open and no table is stored.
        fillRow(screen, 0, "", 0, 1);
        click(screen, R.id.save_text);
        assertNotNull(((EditText) screen.findViewById(R.id.field_name_initialEt)).getError());
        assertFalse(screen.isFinishing());
        assertTrue(tables(db).isEmpty());
    }

    @Test
    public void editTable() {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        int item = createTable(tree, db, "Item", new Object[]{"id", 0, 1});
        // Edit opens the table screen filled from the stored table; idle lets its rows fill before
        // they are read.
        Dialog sheet = more(tree, anyNode(tree, TABLE, db, item), MORE_TABLE);
        click(sheet, R.id.edit_rl);
        TableActivity screen = follow(TableActivity.class);
        idle();
        EditText field = screen.findViewById(R.id.field_name_initialEt);
        assertEquals("id", field.getText().toString());
        ((EditText) screen.findViewById(R.id.create_table_et)).setText("Product");
        // Renaming both the table and its column updates the rows under the same table id.
        field.setText("code");
        click(screen, R.id.save_text);
        assertTrue(screen.isFinishing());
        assertEquals("Product", tables(db).get(0).mTableName);
        assertEquals("code", columns(item).get(0).mColumnName);
    }

    /** A table that a foreign key points at saves while its primary key stays; renaming the key is refused. */
    @Test
    public void editReferencedTable() {
        TreeViewActivity tree = startApp();
        int db = shopDatabase(tree);
        // shopDatabase makes Item first, so get(0) is Item, the table Sale points at.
        int item = tables(db).get(0).mTableId;
        click(more(tree, anyNode(tree, TABLE, db, item), MORE_TABLE), R.id.edit_rl);
        TableActivity screen = follow(TableActivity.class);
        idle();
        // Changing row 1, the name column that is not the key, to title is allowed and saved.
        fillRow(screen, 1, "title", 2, 0);
        click(screen, R.id.save_text);
        assertTrue(screen.isFinishing());
        assertEquals("title", columns(item).get(1).mColumnName);

        click(more(tree, anyNode(tree, TABLE, db, item), MORE_TABLE), R.id.edit_rl);
        screen = follow(TableActivity.class);
        idle();
        // Renaming the key column to code is refused: the screen stays open, the message names the
        // pointing column item_id, and the stored name stays id.
        fillRow(screen, 0, "code", 0, 1);
        click(screen, R.id.save_text);
        assertFalse(screen.isFinishing());
        assertTrue(((TextView) dialog().findViewById(R.id.message)).getText().toString().contains("item_id"));
        assertEquals("id", columns(item).get(0).mColumnName);
    }

    @Test
    public void addColumn() {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        int item = createTable(tree, db, "Item", new Object[]{"id", 0, 1});
        tap(tree, node(tree, NEW_COLUMN, 1, db, item));
        // The height is read before the column screen opens, so the redraw can be shown to grow.
        int before = canvas(tree).getMeasuredHeight();
        ColumnActivity screen = follow(ColumnActivity.class);
        ((EditText) screen.findViewById(R.id.field_name_initialEt)).setText("price");
        ((Spinner) screen.findViewById(R.id.datatype_spinner_initial)).setSelection(1);
        // The type spinner is set to 1 for price, and the stored type is checked below.
        idle();
        click(screen, R.id.create_table_button);
        assertTrue(screen.isFinishing());
        returnResult(screen, tree);
        draw(tree);
        ArrayList<ColumnInfo> list = columns(item);
        assertEquals("price", list.get(1).mColumnName);
        assertEquals(1, list.get(1).mType);
        assertTrue("the new column is not drawn", canvas(tree).getMeasuredHeight() > before);
    }

    /** A foreign key saved in the column screen keeps the referenced table's name, and only while the index stays foreign key. */
    @Test
    public void addForeignKeyColumn() {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        createTable(tree, db, "Item", new Object[]{"id", 0, 1});
        int sale = createTable(tree, db, "Sale", new Object[]{"id", 0, 1});
        // Two passes: index 3 keeps the foreign key set through the dialog, while index 0 sets it
        // and then switches away, so column 1 is item_id3 and column 2 is item_id0.
        for (int index : new int[]{3, 0}) {
            tap(tree, node(tree, NEW_COLUMN, 1, db, sale));
            ColumnActivity screen = follow(ColumnActivity.class);
            ((EditText) screen.findViewById(R.id.field_name_initialEt)).setText("item_id" + index);
            Spinner indexChoice = screen.findViewById(R.id.index_spinner_initial);
            // Index 3 always comes first, to bring up the dialog and save the reference, before
            // the final index is set.
            indexChoice.setSelection(3);
            idle();
            click(dialog(), R.id.save_foreignkey_dlg);
            indexChoice.setSelection(index);
            idle();
            click(screen, R.id.create_table_button);
            returnResult(screen, tree);
            draw(tree);
        }
        ArrayList<ColumnInfo> list = columns(sale);
        // The kept reference stores Item and id by name, while switching away leaves the foreign
        // column id at 0.
        assertEquals("Item", list.get(1).mTableNameForeignKey);
        assertEquals("id", list.get(1).mColumnNameForeignKey);
        assertEquals(0, list.get(2).mColumnIdForeignKey);
    }

    @Test
    public void deleteTableAndDatabase() {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        int item = createTable(tree, db, "Item", new Object[]{"id", 0, 1});
        int other = createTable(tree, db, "Other", new Object[]{"id", 0, 1});
        // Deleting Other through its sheet and the confirm dialog removes its table row, its
        // columns and its node.
        Dialog sheet = more(tree, anyNode(tree, TABLE, db, other), MORE_TABLE);
        click(sheet, R.id.delete_rl);
        click(dialog(), R.id.ok_button);
        draw(tree);
        assertEquals(1, tables(db).size());
        assertTrue(columns(other).isEmpty());
        assertNull(anyNode(tree, TABLE, db, other));

        // Deleting the database also removes its remaining table and that table's columns.
        sheet = more(tree, anyNode(tree, DATABASE, db, -1), MORE_DATABASE);
        click(sheet, R.id.delete_rl);
        click(dialog(), R.id.ok_button);
        draw(tree);
        assertTrue(databases().isEmpty());
        assertTrue(tables(db).isEmpty());
        assertTrue(columns(item).isEmpty());
    }

    @Test
    public void referencedTableIsNotDeleted() {
        TreeViewActivity tree = startApp();
        int db = shopDatabase(tree);
        int item = tables(db).get(0).mTableId;
        // Sale points at Item, so confirming the delete brings up an error dialog and both tables
        // remain.
        Dialog sheet = more(tree, anyNode(tree, TABLE, db, item), MORE_TABLE);
        click(sheet, R.id.delete_rl);
        click(dialog(), R.id.ok_button);
        Dialog error = dialog();
        assertNotNull(error.findViewById(R.id.message));
        assertEquals(2, tables(db).size());
    }

    @Test
    public void copyTableToAnotherDatabaseKeepsColumns() {
        TreeViewActivity tree = startApp();
        int shop = createDatabase(tree, "Shop");
        int item = createTable(tree, shop, "Item", new Object[]{"id", 0, 1}, new Object[]{"name", 2, 0});
        int store = createDatabase(tree, "Store");
        createTable(tree, store, "Item", new Object[]{"id", 0, 1});
        // Copy on Shop's Item, then paste on Store's sheet and confirm.
        click(more(tree, anyNode(tree, TABLE, shop, item), MORE_TABLE), R.id.copy_rl);
        click(more(tree, anyNode(tree, DATABASE, store, -1), MORE_DATABASE), R.id.paste_rl);
        click(dialog(), R.id.ok_button);
        draw(tree);
        // Store already has an Item, so the pasted table is named Item_Copy and comes second.
        ArrayList<TableInfo> copied = tables(store);
        assertEquals(2, copied.size());
        assertEquals("Item_Copy", copied.get(1).mTableName);
        ArrayList<ColumnInfo> copiedColumns = columns(copied.get(1).mTableId);
        assertEquals(2, copiedColumns.size());
        assertEquals("name", copiedColumns.get(1).mColumnName);
        // Copying leaves the source table in Shop.
        assertEquals(1, tables(shop).size());
        // Store is tapped to switch its fold before the new table's node is looked for.
        tap(tree, anyNode(tree, DATABASE, store, -1));
        assertNotNull(anyNode(tree, TABLE, store, copied.get(1).mTableId));
    }

    @Test
    public void longPressCutAndPasteMovesTable() {
        TreeViewActivity tree = startApp();
        int shop = createDatabase(tree, "Shop");
        int item = createTable(tree, shop, "Item", new Object[]{"id", 0, 1});
        int store = createDatabase(tree, "Store");
        // Long press brings up an options dialog with cut; a long press on Store, then paste and
        // confirm, moves the table under its own name and leaves Shop empty.
        longPress(tree, anyNode(tree, TABLE, shop, item));
        Dialog options = dialog();
        assertNotNull(options.findViewById(R.id.cut_button));
        click(options, R.id.cut_button);
        longPress(tree, anyNode(tree, DATABASE, store, -1));
        click(dialog(), R.id.paste);
        click(dialog(), R.id.ok_button);
        draw(tree);
        assertTrue(tables(shop).isEmpty());
        assertEquals("Item", tables(store).get(0).mTableName);
        assertNotNull(anyNode(tree, TABLE, store, tables(store).get(0).mTableId));
    }
}
