/*
 * Base for tree-screen tests, adding on top of AppDriver the reads of stored rows and the steps a
 * person would take on the tree. databases, tables and columns each open an adaptor, read rows
 * sorted by id, close the adaptor, and return an empty list in place of null. createDatabase,
 * newTable, createTable and shopDatabase tap canvas nodes, fill the screens they open, then call
 * returnResult and draw on the tree before the next step looks for nodes. Node kinds and the ids
 * of the more buttons are fixed in the constants, and anyNode searches the drawn rects by them.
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The tree screen as a person uses it: canvas nodes, their screens and the stored tables. */
public abstract class TreeDriver extends AppDriver {

    // Canvas node kinds (DrawingHandler.addToTouchVector): operation 1 rows are type 1 new
    // database, 2 new table, 3 new column; operation 4 is a database node, 5 a table node.
    static final int NEW_DATABASE = 1, NEW_TABLE = 2, NEW_COLUMN = 3, DATABASE = 4, TABLE = 5;
    /**
     * MORE_DATABASE and MORE_TABLE are passed to more() and looked up as view ids on the tree.
     */
    static final int MORE_DATABASE = 20, MORE_TABLE = 40, GENERATE = 10;

    /**
     * Sorted by database_id, so the last entry has the highest id, which createDatabase takes as
     * the new database.
     */
    protected ArrayList<DatabaseInfo> databases() {
        DatabaseInfoDbAdaptor adaptor = new DatabaseInfoDbAdaptor(app);
        adaptor.open();
        ArrayList<DatabaseInfo> list = adaptor.getList(null, "database_id");
        adaptor.close();
        // A null list from the adaptor becomes an empty one, so callers can use isEmpty and size
        // without checks.
        return list == null ? new ArrayList<DatabaseInfo>() : list;
    }

    protected ArrayList<TableInfo> tables(int databaseId) {
        TableInfoDbAdaptor adaptor = new TableInfoDbAdaptor(app);
        adaptor.open();
        // The id is joined into the where clause as a number; sorting by table_id makes get(0) the
        // table with the lowest id.
        ArrayList<TableInfo> list = adaptor.getList("database_id = " + databaseId, "table_id");
        adaptor.close();
        return list == null ? new ArrayList<TableInfo>() : list;
    }

    protected ArrayList<ColumnInfo> columns(int tableId) {
        ColumnInfoDbAdaptor adaptor = new ColumnInfoDbAdaptor(app);
        adaptor.open();
        // Sorting by column_id lets tests index columns in the order their rows were entered, e.g.
        // get(1) is the second field.
        ArrayList<ColumnInfo> list = adaptor.getList("table_id = " + tableId, "column_id");
        adaptor.close();
        return list == null ? new ArrayList<ColumnInfo>() : list;
    }

    /** Any node (expanded or collapsed) of that database or table. */
    protected static TouchRect anyNode(com.zalritia.simplestart.TreeViewActivity tree, int operation, int databaseId, int tableId) {
        // Only types 4 and 5 count, so new-item rows are never matched; a tableId of -1 skips the
        // table check for database nodes, the first match wins, and null means no such node is
        // drawn.
        for (TouchRect rect : rects(tree)) {
            if (rect.mOperation == operation && (rect.mType == 4 || rect.mType == 5)
                    && rect.mDatabaseId == databaseId && (tableId == -1 || rect.mTableId == tableId)) {
                return rect;
            }
        }
        return null;
    }

    protected int createDatabase(TreeViewActivity tree, String name) {
        tap(tree, node(tree, NEW_DATABASE, 1, -1, -1));
        DatabaseActivity screen = follow(DatabaseActivity.class);
        ((EditText) screen.findViewById(R.id.create_database_et)).setText(name);
        click(screen, R.id.create_button);
        // Creation must close the screen; returnResult and draw follow so the tree shows the new
        // database.
        assertTrue(screen.isFinishing());
        returnResult(screen, tree);
        draw(tree);
        ArrayList<DatabaseInfo> list = databases();
        // Takes the new database as the one with the highest id, the last entry of databases().
        return list.get(list.size() - 1).mDatabaseId;
    }

    /** Fills row i of the table screen (0 is the layout's row; more rows are added with the plus). */
    protected static void fillRow(TableActivity screen, int row, String name, int type, int index) {
        LinearLayout rows = screen.findViewById(R.id.field_table_layout);
        // row + 1 skips the list's first child, so row 0 is child 1, and each line holds the name
        // field, then the type spinner, then the index spinner.
        LinearLayout line = (LinearLayout) rows.getChildAt(row + 1);
        ((EditText) line.getChildAt(0)).setText(name);
        ((Spinner) line.getChildAt(1)).setSelection(type);
        ((Spinner) line.getChildAt(2)).setSelection(index);
        // idle lets the spinner callbacks run; in these tests, index 3 is followed by the
        // foreign-key dialog.
        idle();
    }

    /** Opens "New Table" of the database and fills name and fields: {name, type, index}... */
    protected TableActivity newTable(TreeViewActivity tree, int databaseId, String name, Object[]... fields) {
        tap(tree, node(tree, NEW_TABLE, 1, databaseId, -1));
        TableActivity screen = follow(TableActivity.class);
        ((EditText) screen.findViewById(R.id.create_table_et)).setText(name);
        // Row 0 is already in the layout, so each later field first adds a row with the plus:
        // three fields mean two clicks.
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                click(screen, R.id.add_image);
            }
            // Each field array is {name, type, index}, cast back from Object.
            fillRow(screen, i, (String) fields[i][0], (Integer) fields[i][1], (Integer) fields[i][2]);
        }
        return screen;
    }

    protected int createTable(TreeViewActivity tree, int databaseId, String name, Object[]... fields) {
        TableActivity screen = newTable(tree, databaseId, name, fields);
        // Save must close the screen; the new table's id is read from the screen's result intent
        // under tableID, giving -1 if it is missing.
        click(screen, R.id.save_text);
        assertTrue("table screen did not close", screen.isFinishing());
        returnResult(screen, tree);
        draw(tree);
        return shadowOf(screen).getResultIntent().getIntExtra("tableID", -1);
    }

    /** Shop with Item(id primary key Integer, name String) and Sale(item_id foreign key to Item.id). */
    protected int shopDatabase(TreeViewActivity tree) {
        int db = createDatabase(tree, "Shop");
        // Item gets id with index 1 and name with type 2, so Sale has a column to refer to.
        createTable(tree, db, "Item", new Object[]{"id", 0, 1}, new Object[]{"name", 2, 0});
        // Index 3 on item_id brings up the foreign-key dialog, which is saved with whatever it
        // offers first.
        TableActivity screen = newTable(tree, db, "Sale", new Object[]{"item_id", 0, 3});
        click(dialog(), R.id.save_foreignkey_dlg);
        click(screen, R.id.save_text);
        returnResult(screen, tree);
        draw(tree);
        return db;
    }

    /** Selects the node and presses its "more" button, giving the options sheet. */
    protected Dialog more(TreeViewActivity tree, TouchRect nodeRect, int moreId) {
        // The node is tapped first so the tree shows its more button; if the button is missing,
        // the test fails with a message here instead of a null pointer.
        tap(tree, nodeRect);
        View more = tree.findViewById(moreId);
        assertNotNull("no more button", more);
        more.performClick();
        return dialog();
    }
}
