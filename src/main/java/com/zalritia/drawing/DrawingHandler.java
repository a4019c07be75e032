/*
 * Renders a tree of databases, their tables and their columns onto a supplied Canvas, reading each
 * level through the database, table and column adaptors, and records a TouchRect for every
 * tappable row so a caller can map taps back to ids. Drawing is cursor-based: each draw method
 * reads the shared reference point, paints at offsets from it, then moves it down (and sometimes
 * left or right) for the next row, while two saved points let connector lines and indentation
 * return to the database and table columns. A light band is painted under each row before the row
 * itself, and for the selected database or table the handler adds edit and generate/delete image
 * buttons to the container view, whose clicks open a bottom dialog or start other activities.
 * Callers must supply the canvas and container through updateCanvas and the current TouchRect
 * through setOperationType before startDrawing, since both are dereferenced while drawing.
 */
package com.zalritia.drawing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ApplicationMain;
import com.quametia.DrawingUtils;
import com.norriza.MathUtils;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.DatabaseInfo;
import com.zalritia.database.DatabaseInfoDbAdaptor;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;
import com.zalritia.datastructure.TouchRect;
import com.zalritia.simplestart.DatabaseActivity;
import com.zalritia.simplestart.SelectPlatformActivity;
import com.zalritia.simplestart.TableActivity;
import com.zalritia.simplestart.util.IabHelper;
import com.zalritia.viewUtils.BitmapSource;

import java.util.ArrayList;
import java.util.Vector;

public class DrawingHandler {

    /**
     * Values returned by backgroundForDbOrTable; the traversal compares against them to decide
     * whether the selection check runs on database rows or on table rows.
     */
    private final static int BACKGROUND_FOR_DATABASE = 2;
    private final static int BACKGROUND_FOR_NONE = 0;
    private final static int BACKGROUND_FOR_TABLE = 1;
    static final String ITEM_SKU = "YOUR_ITEM_SKU";
    private Dialog mConfirmationDlg;
    IabHelper mHelper;

    private Activity mActivity = null;
    private Canvas mCanvas = null;
    private DatabaseInfoDbAdaptor mDatabaseInfoDbAdaptor = null;
    private ColumnInfoDbAdaptor mColumnInfoDbAdaptor = null;
    private TableInfoDbAdaptor mTableInfoDbAdaptor = null;
    /**
     * Rectangles registered during the latest startDrawing pass, in drawing order;
     * initializeMembers clears it at the start of each pass, so it never holds rows from an
     * earlier layout.
     */
    private Vector<TouchRect> mTouchRectVector = null;
    private RelativeLayout mPencilContainer = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private RectF mFrame = null;
    private Paint mPaint = null;

    /**
     * Drawing cursor. Every node method starts from this point and leaves it where the next row
     * should begin, so the call order in startDrawing decides the vertical layout.
     */
    private int mXlastReferencePoint = 0, mYlastReferencePoint = 0;
    /**
     * Set by drawAddedDatabaseNode to the database's x and marker y; startDrawing puts x back to
     * it after a database's New Table row and tables, so the next database lines up with the
     * previous one.
     */
    private int mXFirstIconColReference = 0, mYFirstIconColReference = 0;
    /**
     * Set by drawCreateTableNode and drawAddedTableNode. drawAddedTableNode reads the y as the top
     * of its connector, so each table's line starts at the previous table (or at the New Table
     * icon), and startDrawing restores x from it after a table's columns.
     */
    private int mXSecondIconColReference = 0, mYSecondIconColReference = 0;
    /**
     * Operation supplied through setOperationType: mDoubleClick picks grey gradient or flat band
     * colour, mTableId picks table or database selection matching, and its ids feed the generate
     * and edit actions.
     */
    private TouchRect mTouchRect = null;
    /**
     * Pixel size of 100dp, computed in initializeMembers; most offsets are percentOf this value,
     * so the recurring row step percentOf(mHunderdDip, 70) stands for 70 hundredths of 100dp.
     */
    private int mHunderdDip = 0;
    private CanvasView mCanvasView = null;
    private int mOrientation = 1;
    /**
     * Selection the runtime buttons were last built for. The selection checks compare against
     * these so redrawing the same selection keeps the existing buttons; a database selection is
     * stored with table id -1, which keeps it distinct from any table selection of the same
     * database.
     */
    int buttonCreatedForTableID = -1;
    int buttonCreatedForDatabaseID = -1;
    RelativeLayout mGenerateDeleteRelativelayout = null;
    RelativeLayout.LayoutParams mGenerateDeleteLayoutParams = null;
    RelativeLayout editRelativelayout = null;
    RelativeLayout.LayoutParams mEditLayoutParams = null;
    ImageView mEditButton = null;
    ImageView generateButton = null;
    /**
     * View ids set on the runtime image buttons; both click listeners switch on them, so the
     * database pair (10, 20) and the table pair (30, 40) must stay distinct from each other.
     */
    private final static int DATABASE_GENERATE_RESOURCE_ID_RUNTIME = 10;
    private final static int DATABASE_EDIT_RESOURCE_ID_RUNTIME = 20;
    private final static int TABLE_DELETE_RESOURCE_ID_RUNTIME = 30;
    private final static int TABLE_EDIT_RESOURCE_ID_RUNTIME = 40;

    /**
     * Stroke width and paint for every connector line drawn by drawVerticalLine,
     * drawHorizontalLine and drawAddedTableNode; both are rebuilt on each initializeMembers call.
     */
    private int mDefaultLineThikness = 0;
    private Paint mDefaultLineColor = null;


    /**
     * Handles the left runtime button. drawButtonOnSelection gives it
     * DATABASE_GENERATE_RESOURCE_ID_RUNTIME for a selected database and
     * TABLE_DELETE_RESOURCE_ID_RUNTIME for a selected table, and mTouchRect supplies the ids
     * printed or forwarded.
     */
    private View.OnClickListener mGenerateDeleteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //Handling Delete for table and Generate for database
                case TABLE_DELETE_RESOURCE_ID_RUNTIME:
                    System.out.println("TABLE_DELETE_RESOURCE_ID_RUNTIME " + mTouchRect.mDatabaseId
                            + " " + mTouchRect.mTableId);
                    break;
                case DATABASE_GENERATE_RESOURCE_ID_RUNTIME:
                    System.out.println("DATABASE_GENERATE_RESOURCE_ID_RUNTIME " + mTouchRect.mDatabaseId
                            + " " + mTouchRect.mTableId);
                    // Opens the platform picker for the ids held in mTouchRect; the result comes
                    // back to the hosting activity with request code 4.
                    Intent intent = new Intent(mActivity, SelectPlatformActivity.class);
                    intent.putExtra("databaseid", mTouchRect.mDatabaseId);
                    intent.putExtra("tableid", mTouchRect.mTableId);
                    mActivity.startActivityForResult(intent, 4);
                    break;

            }
        }
    };

    /**
     * The view id forwarded here tells openPurposeDialog whether its Edit entry should open the
     * database screen or the table screen.
     */
    private View.OnClickListener mEditButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openPurposeDialog(v.getId());
        }
    };
    /**
     * Position of the selected row; mSelectedY is written while the selected database or table is
     * drawn, mSelectedX only through its setter, and -1 means not set.
     */
    int mSelectedX = -1, mSelectedY = -1;

    public DrawingHandler(Activity activity, CanvasView canvasView) {
        mActivity = activity;
        mCanvasView = canvasView;
    }

    /**
     * Must run before startDrawing: initializeMembers reads the container's size and screen
     * location, and every draw call paints on mCanvas.
     */
    public void updateCanvas(Canvas canvas, RelativeLayout pencilContainer) {
        mCanvas = canvas;
        mPencilContainer = pencilContainer;
    }


    /**
     * Repaints the whole tree in one pass. The order is fixed: initializeMembers (sizes, adaptors,
     * emptied touch list), the New Database row, each database by database_id, then for an
     * expanded database its New Table row and tables by table_id, then for an expanded table its
     * New Column row and columns by column_id. mTouchRect must already be set, since the first
     * band reads it.
     */
    public void startDrawing() throws Exception {

        initializeMembers();

        //Drawing start point
        mXlastReferencePoint = DrawingUtils.dip2px(mActivity, 35);
        mYlastReferencePoint = DrawingUtils.dip2px(mActivity, 0);

        // The band is drawn with the cursor still at y 0 and is 60dp tall, so it lies behind the
        // New Database row drawn next around y 30dp.
        drawSelectionBackgroundTest();

        mYlastReferencePoint = DrawingUtils.dip2px(mActivity, 30);
        drawCreateDatabaseNode();

        //1.Getting Database List
        ArrayList<DatabaseInfo> databaseList = mDatabaseInfoDbAdaptor.getList(null, "database_id");

        // With no databases the runtime buttons are hidden and only the New Database row is left
        // on the canvas.
        if (databaseList != null && databaseList.size() > 0) {
            showButtonViews();
            // Decided once per pass from mTouchRect: a positive table id means a table is
            // selected, otherwise a database.
            int backGroundSelectedFor = backgroundForDbOrTable();
            //Traversing in Database
            for (DatabaseInfo dbInfo : databaseList) {
                //Drawing Appropriate node for database depends on Status
                if (dbInfo.mViewStatus == 2) {

                    // Runs before the band and node so mSelectedY and the buttons are placed from
                    // this row's cursor position.
                    if (backGroundSelectedFor == DrawingHandler.BACKGROUND_FOR_DATABASE)
                        drawDbSectionBackground(dbInfo.mDatabaseId);

                    drawSelectionBackground();
                    drawAddedDatabaseNode(dbInfo, 1004);

                } else if (dbInfo.mViewStatus == 1) {

                    if (backGroundSelectedFor == DrawingHandler.BACKGROUND_FOR_DATABASE)
                        drawDbSectionBackground(dbInfo.mDatabaseId);

                    drawSelectionBackground();
                    drawAddedDatabaseNode(dbInfo, 1001);

                    //Ready To create New Table Node
                    drawSelectionBackgroundForTable();
                    drawCreateTableNode(dbInfo.mDatabaseId);

                    //2.Getting Table List
                    String whereClause = "database_id = " + dbInfo.mDatabaseId;
                    // Only the tables of this database, ordered by table_id.
                    ArrayList<TableInfo> tableList = mTableInfoDbAdaptor.getList(whereClause, "table_id");
                    // Whether or not the database has tables, x is afterwards reset to the
                    // database column saved by drawAddedDatabaseNode, undoing the 30% left shift
                    // of the expanded database row and the rightward move of the New Table row.
                    if (tableList != null && tableList.size() > 0) {
                        // Counts tables drawn so far; when it equals the list size the current
                        // table is the last, e.g. with three tables only the third call receives
                        // true.
                        int iTableFigureDraw = 0;

                        //Looping in Table
                        for (TableInfo tableInfo : tableList) {

                            iTableFigureDraw = iTableFigureDraw + 1;
                            //Drawing Appropriate node for table depends on Status
                            if (tableInfo.mViewStatus == 2) {

                                if (backGroundSelectedFor == DrawingHandler.BACKGROUND_FOR_TABLE)
                                    drawTableSelectionBackground(tableInfo.mDatabaseId, tableInfo.mTableId);

                                drawSelectionBackgroundForAddedTable();
                                if (iTableFigureDraw >= tableList.size())
                                    drawAddedTableNode(tableInfo, 1017, false, true/*this is the last bottom view for table*/);
                                else
                                    drawAddedTableNode(tableInfo, 1017, false, false/*it is not last bottom view for table*/);


                            } else if (tableInfo.mViewStatus == 1) {   //Table Expanded

                                if (backGroundSelectedFor == DrawingHandler.BACKGROUND_FOR_TABLE)
                                    drawTableSelectionBackground(tableInfo.mDatabaseId, tableInfo.mTableId);

                                drawSelectionBackgroundForAddedTable();
                                if (iTableFigureDraw >= tableList.size())
                                    drawAddedTableNode(tableInfo, 1017, true, true/*this is the last bottom view for table*/);
                                else
                                    drawAddedTableNode(tableInfo, 1017, true, false/*it is not last bottom view for table*/);

                                // The plus-column band and the New Column row start from the
                                // cursor drawAddedTableNode left 30dp to the left of the table x.
                                drawSelectionBackgroundForPlusColumn();
                                drawCreateColumnNode(tableInfo.mDatabaseId, tableInfo.mTableId);

                                //3.Getting Column List
                                String whereColClause = "database_id = "
                                        + dbInfo.mDatabaseId + " and table_id = " + tableInfo.mTableId;
                                // Only columns of this table in this database, ordered by
                                // column_id.
                                ArrayList<ColumnInfo> columnList = mColumnInfoDbAdaptor.getList(whereColClause, "column_id");
                                if (columnList != null && columnList.size() > 0) {
                                    int iColumnDrawn = 0;
                                    //Looping in Column
                                    for (ColumnInfo columnInfo : columnList) {
                                        drawSelectionBackgroundForAddedColumn();

                                        // Incremented before the comparison, so for two columns
                                        // the flags passed are false then true, and the last
                                        // column gets the shorter 55% step.
                                        iColumnDrawn = iColumnDrawn + 1;

                                        if (iColumnDrawn >= columnList.size())
                                            drawAddedColumnNode(columnInfo, true/*This is the last Column*/);
                                        else
                                            drawAddedColumnNode(columnInfo, false/*This is not the last Column*/);
                                    }
                                }
                                // Puts x back on the table column saved by drawAddedTableNode,
                                // keeping the y reached after the last column, or after the "New
                                // Column" row when there are none.
                                updateReferencePoints(mXSecondIconColReference, mYlastReferencePoint);
                            }
                        }
                        //Space y giving after table loop
                        updateReferencePoints(mXFirstIconColReference, mYlastReferencePoint);
                    } else
                        updateReferencePoints(mXFirstIconColReference, mYlastReferencePoint);
                }
            }
        } else {
            hideButtonViews();
        }

    }

    /**
     * Returns BACKGROUND_FOR_TABLE when mTouchRect carries a positive table id; zero or -1 falls
     * through to BACKGROUND_FOR_DATABASE.
     */
    private int backgroundForDbOrTable() {

        if (mTouchRect.mTableId > 0) {
            return DrawingHandler.BACKGROUND_FOR_TABLE;
        }
        return DrawingHandler.BACKGROUND_FOR_DATABASE;
    }

    /**
     * Acts only when the application-wide selection is a table and matches these ids. It records
     * mSelectedY 30% of 100dp above the cursor and rebuilds the buttons as table buttons only when
     * they were built for another selection; redrawing table 7 of database 3 twice keeps the
     * buttons, switching to table 8 rebuilds them.
     */
    private void drawTableSelectionBackground(int databaseId, int tableId) {
        ApplicationMain appMain = (ApplicationMain) mActivity.getApplicationContext();
        if (!appMain.isSelectedForDb()) {
            int _selectedDatabaseId = appMain.getSelectedDatabaseId();
            int _selectedTableId = appMain.getSelectedTableId();
            if (_selectedDatabaseId == databaseId && _selectedTableId == tableId) {
                mSelectedY = mYlastReferencePoint - MathUtils.percentOf(mHunderdDip, 30);
                if (!(buttonCreatedForDatabaseID == _selectedDatabaseId
                        && buttonCreatedForTableID == _selectedTableId)) {
                    buttonCreatedForDatabaseID = _selectedDatabaseId;
                    buttonCreatedForTableID = _selectedTableId;
                    drawButtonOnSelection(false);
                }
            }
        }
    }

    /**
     * Database counterpart of drawTableSelectionBackground: applies when the application-wide
     * selection is a database with this id, records mSelectedY the same way and builds database
     * buttons unless they already exist for this database with table id -1.
     */
    private void drawDbSectionBackground(int databaseId) {
        ApplicationMain appMain = (ApplicationMain) mActivity.getApplicationContext();
        if (appMain.isSelectedForDb()) {
            int _selectedDatabaseId = appMain.getSelectedDatabaseId();
            if (_selectedDatabaseId == databaseId) {
                mSelectedY = mYlastReferencePoint - MathUtils.percentOf(mHunderdDip, 30);
                if (!(buttonCreatedForDatabaseID == _selectedDatabaseId &&
                        buttonCreatedForTableID == -1)) {
                    buttonCreatedForDatabaseID = _selectedDatabaseId;
                    buttonCreatedForTableID = -1;
                    drawButtonOnSelection(true);
                }
            }
        }
    }

    /**
     * Draws the New Column row under an expanded table: an L-shaped connector, the add-column
     * icon, the label and one touch rectangle, then steps the cursor down without moving x.
     */
    private void drawCreateColumnNode(int databaseId, int tableId) {

        int x_currentPoint = mXlastReferencePoint, y_currentPoint = mYlastReferencePoint;
        int iFigureFocus = DrawingUtils.dip2px(mActivity, 60);

        int iVerticalCoupleOfHeight = MathUtils.percentOf(mHunderdDip, 40);
        //========================Creating lines====================================//
        int x_verticalLine_bundle = x_currentPoint + MathUtils.percentOf(mHunderdDip, 5);
        // The connector begins 5% of 100dp right of and below the cursor, runs down 40% and then
        // 12% to the right, ending just before the icon placed 30dp right of the cursor.
        int y_verticalLine_bundle = y_currentPoint + MathUtils.percentOf(mHunderdDip, 5);

        drawVerticalLine(x_verticalLine_bundle, y_verticalLine_bundle, iVerticalCoupleOfHeight);

        //Setting New x Coordinate:
        int x_HorizontalLine_bundle = x_verticalLine_bundle;
        int y_HorizontalLine_bundle = y_verticalLine_bundle + iVerticalCoupleOfHeight;
        int iHorizontalCoupleOfLength = MathUtils.percentOf(mHunderdDip, 12);

        drawHorizontalLine(x_HorizontalLine_bundle, y_HorizontalLine_bundle, iHorizontalCoupleOfLength);

        //Creating Add Column Icon
        x_currentPoint = x_currentPoint + DrawingUtils.dip2px(mActivity, 30);
        y_currentPoint = y_currentPoint + iFigureFocus;

        Bitmap COL_adding = BitmapSource.getInstance().getBitmap(1006, mActivity);
        int Image_New_width = COL_adding.getWidth();
        int Image_New_Height = COL_adding.getHeight();

        // The icon's top is placed 90% of its height above cursor y plus 60dp, so its lower tenth
        // hangs below that line, then lifted a further 1% of 100dp.
        int Image_height_90percentBottomLine = MathUtils.percentOf(Image_New_Height, 90);

        //lets align Icon on Bottom Line
        y_currentPoint = y_currentPoint - Image_height_90percentBottomLine;

        RectF iconAddColumnRect = DrawingUtils.rect(x_currentPoint, y_currentPoint - MathUtils.percentOf(mHunderdDip, 1), Image_New_width, Image_New_Height);
        mCanvas.drawBitmap(BitmapSource.getInstance().getBitmap(1006, mActivity), null, iconAddColumnRect, mPaint);

        //Creating ADD COLUMN TEXT
        int x_textPoint = x_currentPoint + Image_New_width + MathUtils.percentOf(mHunderdDip, 5) + MathUtils.percentOf(mHunderdDip, 20);

        int text_Width = DrawingUtils.dip2px(mActivity, 100);
        int text_Height = DrawingUtils.dip2px(mActivity, 15);
        String t1 = "New Column";
        RectF textaddColumnRect = DrawingUtils.rect(x_textPoint, y_HorizontalLine_bundle, text_Width, text_Height);


        drawRectText(t1, textaddColumnRect, Color.parseColor("#2F3547"));

        // Touch area runs from the icon to the full container width and is 40% of 100dp tall,
        // tagged type 3, op 1 with the database and table ids and column id -1.
        RectF TouchRect = DrawingUtils.rect(x_currentPoint, y_currentPoint - MathUtils.percentOf(mHunderdDip, 1), mWidth, MathUtils.percentOf(mHunderdDip, 40));
        addToTouchVector(TouchRect, (byte) 3, (byte) 1, databaseId, tableId, -1);

        int COLUMN_DESIRED_RECTANGLE_HEIGHT_PERCENT = 70;
        int Desired_Height = MathUtils.percentOf(mHunderdDip, COLUMN_DESIRED_RECTANGLE_HEIGHT_PERCENT);
        // Measured from mYlastReferencePoint, which this method has not moved, so the next row
        // starts 70% of 100dp below this one.
        y_currentPoint = mYlastReferencePoint + Desired_Height;
        updateReferencePoints(mXlastReferencePoint, y_currentPoint);

    }

    /**
     * Draws one column row: connector, column icon, an optional index icon at the right, the type
     * label and the column name, then advances the cursor. Columns register no touch rectangle.
     */
    private void drawAddedColumnNode(ColumnInfo columnInfo, boolean isLastView) {

        int x_currentPoint = mXlastReferencePoint, y_currentPoint = mYlastReferencePoint;

        // The vertical connector runs from 27% above the cursor down 67%, ending 40% below it, and
        // the horizontal stick sits at y_stick, 42% below the cursor, all in hundredths of 100dp.
        int iVerticalLineHeightCollapse = MathUtils.percentOf(mHunderdDip, 67);

        //1.=========== VERTICAL LINE left to every node:
        drawVerticalLine(x_currentPoint + MathUtils.percentOf(mHunderdDip, 5), y_currentPoint - MathUtils.percentOf(mHunderdDip, 27), iVerticalLineHeightCollapse);

        //2.================HORIZONTAL LINE LENGTH:
        int y_stick = y_currentPoint - MathUtils.percentOf(mHunderdDip, 25) + iVerticalLineHeightCollapse;
        int iHorizontalLineLength = MathUtils.percentOf(mHunderdDip, 13);

        drawHorizontalLine(x_currentPoint + MathUtils.percentOf(mHunderdDip, 5), y_stick, iHorizontalLineLength);

        //3.Column Icon
        int y_currentPointCol = y_currentPoint + MathUtils.percentOf(mHunderdDip, 60);
        // The 67% line length is reused as a horizontal offset; the type label then starts 22%
        // back from it, i.e. 45% of 100dp right of the cursor.
        int x_textPoint = iVerticalLineHeightCollapse + x_currentPoint;
        String textToDraw = null;
        Bitmap bmIcon = BitmapSource.getInstance().getBitmap(1014, mActivity);

        int Image_New_width = bmIcon.getWidth();
        int Image_New_Height = bmIcon.getHeight();

        int Image_height_90percentBottomLine = MathUtils.percentOf(Image_New_Height, 90);

        int iEleOffest = DrawingUtils.dip2px(mActivity, 29);

        RectF iconAddColumnRect = DrawingUtils.rect(x_currentPoint + iEleOffest, y_currentPointCol - Image_height_90percentBottomLine, Image_New_width, Image_New_Height);
        mCanvas.drawBitmap(BitmapSource.getInstance().getBitmap(1014, mActivity), null, iconAddColumnRect, mPaint);

        //========DRAWING IMPORTANT INFORMATION FOR COLUMN=========//
        //Here we will set text for Column type:
        switch (columnInfo.mType) {

            // Type codes 0 to 5 map to short labels cut to fit the narrow slot left of the name;
            // any other code draws an empty label.
            case (0):
                textToDraw = "Inte..";
                break;
            case (1):
                textToDraw = "Float";
                break;
            case (2):
                textToDraw = "Stri..";
                break;
            case (3):
                textToDraw = "Long";
                break;
            case (4):
                textToDraw = "  Doub..";
                break;
            case (5):
                textToDraw = " byte[]";
                break;
            default:
                textToDraw = "";
        }

        //Icon for the column index
        if (columnInfo.mIndex == 2 || columnInfo.mIndex == 1) {

            // Index values 1 and 2 share bitmap 1015 and value 3 uses 1016; either icon is placed
            // 40% of 100dp in from the right edge and 3% above the stick, and other values draw no
            // icon.
            Bitmap indexBitmap = null;
            indexBitmap = BitmapSource.getInstance().getBitmap(1015, mActivity);

            Image_New_width = indexBitmap.getWidth();
            Image_New_Height = indexBitmap.getHeight();

            int x_iconPoint = mWidth - MathUtils.percentOf(mHunderdDip, 40);

            RectF indexIconRectF = DrawingUtils.rect(x_iconPoint, y_stick - MathUtils.percentOf(mHunderdDip, 3), Image_New_width, Image_New_Height);
            mCanvas.drawBitmap(BitmapSource.getInstance().getBitmap(1015, mActivity), null, indexIconRectF, mPaint);
        } else if (columnInfo.mIndex == 3) {

            Bitmap fkBitmap = null;
            fkBitmap = BitmapSource.getInstance().getBitmap(1016, mActivity);

            Image_New_width = fkBitmap.getWidth();
            Image_New_Height = fkBitmap.getHeight();

            int x_iconPoint = mWidth - MathUtils.percentOf(mHunderdDip, 40);

            RectF fkIconAddColumnRect = DrawingUtils.rect(x_iconPoint, y_stick - MathUtils.percentOf(mHunderdDip, 3), Image_New_width, Image_New_Height);
            mCanvas.drawBitmap(BitmapSource.getInstance().getBitmap(1016, mActivity), null, fkIconAddColumnRect, mPaint);
        }

        //=========Data type TEXT on LEFT SIDE and column name======//
        int text_Width = DrawingUtils.dip2px(mActivity, 100);
        int text_Height = DrawingUtils.dip2px(mActivity, 15);

        int x_DateType_currentRect = x_textPoint - MathUtils.percentOf(mHunderdDip, 22);
        int y_current_rect = y_stick;

        RectF Fa = DrawingUtils.rect(x_DateType_currentRect, y_current_rect, text_Width, text_Height);

        // The name is drawn 50% of 100dp right of the type label, both on the stick's y.
        int _OffestLeft = MathUtils.percentOf(mHunderdDip, 50);
        RectF FaFaFa = DrawingUtils.rect(x_DateType_currentRect + _OffestLeft, y_current_rect, text_Width, text_Height);
        drawRectText(textToDraw, Fa, Color.parseColor("#CDCCCC"));

        // After the texts the cursor keeps its x and moves down 55% of 100dp after the last column
        // and 70% otherwise, so whatever follows starts closer to the final column.
        drawRectText(columnInfo.mColumnName, FaFaFa, Color.parseColor("#2F3547"));

        if (isLastView)
            updateReferencePoints(x_currentPoint, mYlastReferencePoint + MathUtils.percentOf(mHunderdDip, 55));
        else
            updateReferencePoints(x_currentPoint, mYlastReferencePoint + MathUtils.percentOf(mHunderdDip, 70));
        return;
    }


    /**
     * Refreshes per-pass state from the current container and configuration; called first by
     * startDrawing because every later step uses mWidth, mHunderdDip, the adaptors, the touch list
     * and the paints set here.
     */
    private void initializeMembers() {

        // Read each pass so drawRectText's truncation follows rotations;
        // Configuration.ORIENTATION_PORTRAIT is 1.
        mOrientation = mActivity.getResources().getConfiguration().orientation;
        mWidth = mPencilContainer.getWidth();
        mHeight = mPencilContainer.getHeight();

        mHunderdDip = DrawingUtils.dip2px(mActivity, 100);

        //1.mFrame
        int[] viewLocations = new int[2];
        // mFrame is the container's on-screen rectangle: its screen position plus the width and
        // height just read.
        mPencilContainer.getLocationOnScreen(viewLocations);
        float x = viewLocations[0];
        float y = viewLocations[1];
        float right = x + mWidth;
        float bottom = y + mHeight;
        mFrame = new RectF(x, y, right, bottom);

        //2.Getting DatabaseInstance
        if (mDatabaseInfoDbAdaptor == null) {
            mDatabaseInfoDbAdaptor = new DatabaseInfoDbAdaptor(mActivity);
            mDatabaseInfoDbAdaptor.open();
        }
        if (mTableInfoDbAdaptor == null) {
            mTableInfoDbAdaptor = new TableInfoDbAdaptor(mActivity);
        }
        if (mColumnInfoDbAdaptor == null) {
            mColumnInfoDbAdaptor = new ColumnInfoDbAdaptor(mActivity);
        }

        //3.Touch Vector
        if (mTouchRectVector == null)
            mTouchRectVector = new Vector<TouchRect>();

        // Emptied on every pass, so after startDrawing the list holds exactly the rows drawn this
        // time.
        mTouchRectVector.clear();

        //4.Paint Class Initialization
        if (mPaint == null) {
            // Shared paint created once. The band methods and drawAddedDatabaseNode reset it
            // before configuring it, while icon bitmap draws use it as the preceding call left it.
            mPaint = new Paint();
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }

        //5.Ready With Default Pencil
        mDefaultLineThikness = DrawingUtils.dip2px(mActivity, 2);
        mDefaultLineColor = new Paint();
        mDefaultLineColor.setAntiAlias(true);
        mDefaultLineColor.setDither(true);
        mDefaultLineColor.setColor(Color.parseColor("#CCCCCC"));
        mDefaultLineColor.setStyle(Paint.Style.STROKE);
        mDefaultLineColor.setStrokeJoin(Paint.Join.ROUND);
        mDefaultLineColor.setStrokeCap(Paint.Cap.ROUND);
        mDefaultLineColor.setStrokeWidth(mDefaultLineThikness);
    }

    /**
     * Draws one table row: a connector from the previous table down to this marker, the table icon
     * centred on the marker, a touch rectangle and the name, then moves the cursor.
     */
    private void drawAddedTableNode(TableInfo tableInfo, int iGenre, boolean isPlusViewAvailable, boolean isCollapseLineBottomMarker) {

        int x_start_point = mXlastReferencePoint,
                y_start_point = mYlastReferencePoint;

        // ======= LINES DRAWING ========= //
        int iFigureFocus = DrawingUtils.dip2px(mActivity, 60);
        int topVerticalRedLineHeight = MathUtils.percentOf(iFigureFocus, 30);

        // The marker point sits 60dp below the cursor; the horizontal stub, the icon centre and
        // the name all share this y.
        int y_marker_point = y_start_point + iFigureFocus;

        //MarkingPoint
        drawHorizontalLine(x_start_point - MathUtils.percentOf(iFigureFocus, 75), y_marker_point, iFigureFocus - MathUtils.percentOf(iFigureFocus, 78));
        // Near-vertical connector 45dp left of the table x, which for tables under a New Table row
        // is that row's vertical line. It starts 18dp above the previous second-reference y plus
        // 2% of 100dp and ends at the marker, so it must be drawn before
        // updateSecondColumnReference replaces that y.
        mCanvas.drawLine(x_start_point - MathUtils.percentOf(iFigureFocus, 76) /*left*/, mYSecondIconColReference - topVerticalRedLineHeight + MathUtils.percentOf(mHunderdDip, 2)/*top*/, x_start_point - MathUtils.percentOf(iFigureFocus, 75) /*right*/, y_marker_point /*bottom*/, mDefaultLineColor);


        //ICON DRAWING TABLE
        Bitmap Table_image = BitmapSource.getInstance().getBitmap(iGenre, mActivity);

        // ======= ICON IMAGE DRAWING ======== //

        int Image_New_width = Table_image.getWidth();
        int Image_New_Height = Table_image.getHeight();

        //Draw Icon on Marker
        int x_offSet_Icon_Draw = MathUtils.percentOf(Image_New_Height, 50);
        // Both offsets are half the icon height, so the icon is centred vertically on the marker
        // and, for a square icon, horizontally on the cursor x.
        int y_offSet_Icon_Draw = MathUtils.percentOf(Image_New_Height, 50);

        x_start_point = x_start_point - x_offSet_Icon_Draw;
        y_start_point = y_marker_point - y_offSet_Icon_Draw;

        RectF faMi = DrawingUtils.rect(x_start_point, y_start_point, Image_New_width, Image_New_Height);
        mCanvas.drawBitmap(BitmapSource.getInstance().getBitmap(iGenre, mActivity), null, faMi, mPaint);

        // Expanded tables register type 5 and collapsed ones type 4, both with op 5 and column id
        // -1; the area is 40% of 100dp tall and stops 110% of 100dp short of the container width.
        RectF TouchRect = DrawingUtils.rect(x_start_point, y_start_point, mWidth - MathUtils.percentOf(mHunderdDip, 110), MathUtils.percentOf(mHunderdDip, 40));
        if (isPlusViewAvailable) {
            addToTouchVector(TouchRect, (byte) 5, (byte) 5, tableInfo.mDatabaseId, tableInfo.mTableId, -1);
        } else {
            addToTouchVector(TouchRect, (byte) 4, (byte) 5, tableInfo.mDatabaseId, tableInfo.mTableId, -1);
        }

        // Stores this table's x and marker y as the start of the next table's connector and as the
        // x startDrawing returns to after this table's columns.
        updateSecondColumnReference(mXlastReferencePoint, y_marker_point);

        //================================================ADDING TABLE TEXT TO CANVAS=========================================//
        int x_current_rect = mXlastReferencePoint + DrawingUtils.dip2px(mActivity, 20) + DrawingUtils.dip2px(mActivity, 15);

        int width = DrawingUtils.dip2px(mActivity, 100);
        int height = DrawingUtils.dip2px(mActivity, 15);

        RectF vertical_text_RectF_CDender = DrawingUtils.rect(x_current_rect, y_marker_point, width, height);
        // After the name an expanded table moves the cursor 30dp left and 86% of 100dp down,
        // making room for the New Column row; a collapsed table keeps x and moves 70% down.
        drawRectText(tableInfo.mTableName, vertical_text_RectF_CDender, Color.parseColor("#2F3547"));

        if (isPlusViewAvailable) { //Before going there need to keep space below
            updateReferencePoints(mXlastReferencePoint - DrawingUtils.dip2px(mActivity, 30/*reducing the left side boundary marker*/), mYlastReferencePoint + MathUtils.percentOf(mHunderdDip, 70) + MathUtils.percentOf(mHunderdDip, 16));
        } else
            updateReferencePoints(mXlastReferencePoint, mYlastReferencePoint + MathUtils.percentOf(mHunderdDip, 70));

    }

    /**
     * Draws one database row and moves the cursor: iGenre 1001 registers type 5 and shifts the
     * cursor 30% of 100dp left and 86% down, any other genre registers type 4 and moves it 70%
     * down.
     */
    private void drawAddedDatabaseNode(DatabaseInfo dbInfo, final int iGenre) {

        int x_start_point = mXlastReferencePoint,
                y_start_point = mYlastReferencePoint;

        int iFigureFocus = DrawingUtils.dip2px(mActivity, 60);
        int iLineThickness = DrawingUtils.dip2px(mActivity, 2);

        // Leaves the shared paint reset to a white stroke before the icon is drawn with it.
        mPaint.reset();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(iLineThickness);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setColor(Color.WHITE);

        //Marking point
        int y_marker_point = y_start_point + iFigureFocus;

        //ICON DRAWING DATABASE
        Bitmap DATABASE_image = BitmapSource.getInstance().getBitmap(1004, mActivity);

        // The footprint always comes from bitmap 1004 even when iGenre is 1001, so both variants
        // are centred on the marker the same way.
        int Image_New_width = DATABASE_image.getWidth();
        int Image_New_height = DATABASE_image.getHeight();

        int x_offSet_Icon_Draw = MathUtils.percentOf(Image_New_height, 50);
        int y_offSet_Icon_Draw = MathUtils.percentOf(Image_New_height, 50);

        x_start_point = x_start_point - x_offSet_Icon_Draw;
        y_start_point = y_marker_point - y_offSet_Icon_Draw;

        // Touch area starts at the icon's top-left, is 40% of 100dp tall and stops 110% of 100dp
        // short of the container width; the ids carry table and column -1.
        RectF touchrect = DrawingUtils.rect(x_start_point, y_start_point, mWidth - MathUtils.percentOf(mHunderdDip, 110), MathUtils.percentOf(mHunderdDip, 40));

        RectF faMi = DrawingUtils.rect(x_start_point, y_start_point, Image_New_width, Image_New_height);

        if (iGenre == 1001) {
            addToTouchVector(touchrect, (byte) 5, (byte) 4, dbInfo.mDatabaseId, -1, -1);
        } else {
            addToTouchVector(touchrect, (byte) 4, (byte) 4, dbInfo.mDatabaseId, -1, -1);
        }

        // Saves the database's x and marker y before the cursor moves; startDrawing later restores
        // x from here.
        updateFirstColumnReference(mXlastReferencePoint, y_marker_point);

        //Text PART:
        Bitmap Database_image = BitmapSource.getInstance().getBitmap(1003, mActivity);

        int width = DrawingUtils.dip2px(mActivity, 100);
        int height = DrawingUtils.dip2px(mActivity, 15);

        // The name starts right of the database x by the width of bitmap 1003.
        int x_current_rect = mXlastReferencePoint + Database_image.getWidth();
        // Both rectangles are computed before updateReferencePoints moves the cursor, so icon and
        // name stay on this row even though they are drawn after the move.
        RectF vertical_text_RectF_CDender = DrawingUtils.rect(x_current_rect, y_marker_point, width, height);

        if (iGenre == 1001)
            updateReferencePoints(mXlastReferencePoint - MathUtils.percentOf(mHunderdDip, 30), mYlastReferencePoint + MathUtils.percentOf(mHunderdDip, 70) + MathUtils.percentOf(mHunderdDip, 16));
        else
            updateReferencePoints(mXlastReferencePoint, mYlastReferencePoint + MathUtils.percentOf(mHunderdDip, 70));

        //Icon Drawing Database
        mCanvas.drawBitmap(BitmapSource.getInstance().getBitmap(iGenre, mActivity), null, faMi, mPaint);


        //Text Is Drawn Here database
        String t1 = dbInfo.mName;
        drawRectText(t1, vertical_text_RectF_CDender, Color.parseColor("#2F3547"));

    }


    private void splitVerticalLineToFitTexture(int left, int Top, int right, int bottom) {

        int iFigureHeight = DrawingUtils.dip2px(mActivity, 60);
        int iLineStrikeSpace = MathUtils.percentOf(iFigureHeight, 30);
        int fixed_jara = 500;
        int drawnHeight = 0;

        //Drawing the line in parts of fixed length
        while (bottom > fixed_jara) {
            drawnHeight += fixed_jara;
            int partBottom = drawnHeight + iFigureHeight - iLineStrikeSpace;
            mCanvas.drawLine(left, Top + iLineStrikeSpace, mDefaultLineThikness + left, partBottom, mDefaultLineColor);
            bottom -= fixed_jara;
            System.out.println("left : " + left + " Top : " + (drawnHeight + iLineStrikeSpace) + " right : " + (mDefaultLineThikness + left)
                    + " bottom : " + partBottom + " height : " + mHeight + " width : " + mWidth);
            Top = drawnHeight;
        }
        int lastTop = Top + iLineStrikeSpace;
        mCanvas.drawLine(left, lastTop, mDefaultLineThikness + left, bottom + iFigureHeight - iLineStrikeSpace, mDefaultLineColor);
        System.out.println("left : " + left + " Top : " + lastTop + " right : " + (left + mDefaultLineThikness) + " bottom : "
                + (drawnHeight + iFigureHeight - iLineStrikeSpace) + " height : " + mHeight + " width : " + mWidth);

    }

    /**
     * Band behind a database row: starts half of 60dp below the cursor, 60dp tall, inset 3dp from
     * the left and 12dp plus that inset short of the container width; grey gradient when
     * mTouchRect is a double click, near-white otherwise.
     */
    private void drawSelectionBackground() {

        int left = 0;
        float x = left, y = mYlastReferencePoint;
        float fLengthOfVerticalLine = DrawingUtils.dip2px(mActivity, 60);
        float fLeftSpaceOffset = MathUtils.percentOf(fLengthOfVerticalLine, 50);
        float leftSideSpacePercent = MathUtils.percentOf(fLengthOfVerticalLine, 5);
        float XLimitOfTouch = MathUtils.percentOf(fLengthOfVerticalLine, 20);
        y = mYlastReferencePoint + fLeftSpaceOffset;
        RectF rectSelection = DrawingUtils.rect(x + leftSideSpacePercent, y, (mWidth - leftSideSpacePercent - XLimitOfTouch), fLengthOfVerticalLine);
        mPaint.reset();
        // The five greys run from (0, y) towards (mWidth, 60dp), rotated a quarter turn about the
        // origin by the local matrix; MIRROR tiling repeats them back and forth beyond the
        // gradient's ends.
        if (mTouchRect.mDoubleClick) {
            int[] colors = getRainbowColors();

            Shader shader = new LinearGradient(0, y, mWidth, (fLengthOfVerticalLine), colors, null, Shader.TileMode.MIRROR);
            Matrix m = new Matrix();
            m.setRotate(90);
            shader.setLocalMatrix(m);
            mPaint.setShader(shader);
        } else {
            mPaint.setColor(Color.parseColor("#FAFBFB"));
        }

        mCanvas.drawRect(rectSelection.left, rectSelection.top, rectSelection.right, rectSelection.bottom, mPaint);

    }

    /**
     * Band behind the New Table row: 5dp plus 15% of 60dp below the cursor and inset 35% of 60dp
     * from the left, with the same colour rule as the other bands.
     */
    private void drawSelectionBackgroundForTable() {

        int xLeft = 0;
        float x = xLeft, y = mYlastReferencePoint + DrawingUtils.dip2px(mActivity, 5);
        float fLengthOfVerticalLine = DrawingUtils.dip2px(mActivity, 60);
        float fLeftSpaceOffset = MathUtils.percentOf(fLengthOfVerticalLine, 15);
        float leftSideSpacePercent = MathUtils.percentOf(fLengthOfVerticalLine, 35);
        float XLimitOfTouch = MathUtils.percentOf(fLengthOfVerticalLine, 20);

        RectF rectSelection = DrawingUtils.rect(x + leftSideSpacePercent, y + fLeftSpaceOffset, (mWidth - leftSideSpacePercent - XLimitOfTouch), fLengthOfVerticalLine);
        mPaint.reset();
        if (!mTouchRect.mDoubleClick) {
            mPaint.setColor(Color.parseColor("#FAFBFB"));
        } else {
            int[] colors = getRainbowColors();
            Shader shader = new LinearGradient(0, y + fLeftSpaceOffset, mWidth, (fLengthOfVerticalLine), colors, null, Shader.TileMode.MIRROR);
            Matrix m = new Matrix();
            m.setRotate(90);
            shader.setLocalMatrix(m);
            mPaint.setShader(shader);
        }

        mCanvas.drawRect(rectSelection.left, rectSelection.top, rectSelection.right, rectSelection.bottom, mPaint);

    }

    /**
     * Band behind a table row: 5dp plus 40% of 60dp below the cursor, inset 35% of 60dp, so it
     * covers the marker 60dp below where the table icon is centred.
     */
    private void drawSelectionBackgroundForAddedTable() {

        int xLeft = 0;
        float x = xLeft, y = mYlastReferencePoint + DrawingUtils.dip2px(mActivity, 5);
        float fLengthOfVerticalLine = DrawingUtils.dip2px(mActivity, 60);
        float fLeftSpaceOffset = MathUtils.percentOf(fLengthOfVerticalLine, 40);

        float leftSideSpacePercent = MathUtils.percentOf(fLengthOfVerticalLine, 35);
        float XLimitOfTouch = MathUtils.percentOf(fLengthOfVerticalLine, 20);

        RectF rectSelection = DrawingUtils.rect(x + leftSideSpacePercent, y + fLeftSpaceOffset, (mWidth - leftSideSpacePercent - XLimitOfTouch), fLengthOfVerticalLine);
        mPaint.reset();
        if (!mTouchRect.mDoubleClick) {
            mPaint.setColor(Color.parseColor("#FAFBFB"));
        } else {
            int[] colors = getRainbowColors();
            Shader shader = new LinearGradient(0, y + fLeftSpaceOffset, mWidth, (fLengthOfVerticalLine), colors, null, Shader.TileMode.MIRROR);
            Matrix m = new Matrix();
            m.setRotate(90);
            shader.setLocalMatrix(m);
            mPaint.setShader(shader);
        }

        mCanvas.drawRect(rectSelection.left, rectSelection.top, rectSelection.right, rectSelection.bottom, mPaint);

    }

    /**
     * Band behind the New Column row: 5dp plus 8.1dp below the cursor and inset 65% of 60dp from
     * the left; the gradient start uses a separate 12% offset.
     */
    private void drawSelectionBackgroundForPlusColumn() {
        int xLeft = 0;
        float x = xLeft, y = mYlastReferencePoint + DrawingUtils.dip2px(mActivity, 5);
        float fLengthOfVerticalLine = DrawingUtils.dip2px(mActivity, 60);
        float fLeftSpaceOffset = MathUtils.percentOf(fLengthOfVerticalLine, 12);
        float fLeftSpaceOffsetLine = DrawingUtils.dip2px(mActivity, 8.1f);

        float leftSideSpacePercent = MathUtils.percentOf(fLengthOfVerticalLine, 65);
        float XLimitOfTouch = MathUtils.percentOf(fLengthOfVerticalLine, 20);

        RectF rectSelection = DrawingUtils.rect(x + leftSideSpacePercent, y + fLeftSpaceOffsetLine, (mWidth - leftSideSpacePercent - XLimitOfTouch), fLengthOfVerticalLine);
        mPaint.reset();
        if (!mTouchRect.mDoubleClick) {
            mPaint.setColor(Color.parseColor("#FAFBFB"));
        } else {

            int[] colors = getRainbowColors();
            Shader shader = new LinearGradient(0, y + fLeftSpaceOffset, mWidth, (fLengthOfVerticalLine), colors, null, Shader.TileMode.MIRROR);
            Matrix m = new Matrix();
            m.setRotate(90);
            shader.setLocalMatrix(m);
            mPaint.setShader(shader);
        }

        mCanvas.drawRect(rectSelection.left, rectSelection.top, rectSelection.right, rectSelection.bottom, mPaint);

    }

    /**
     * Band behind a column row: same as the New Column band but 9.1dp below the cursor instead of
     * 8.1dp.
     */
    private void drawSelectionBackgroundForAddedColumn() {
        int xLeft = 0;
        float x = xLeft, y = mYlastReferencePoint + DrawingUtils.dip2px(mActivity, 5);
        float fLengthOfVerticalLine = DrawingUtils.dip2px(mActivity, 60);
        float fLeftSpaceOffset = MathUtils.percentOf(fLengthOfVerticalLine, 12);
        float fLeftSpaceOffsetLine = DrawingUtils.dip2px(mActivity, 9.1f);

        float leftSideSpacePercent = MathUtils.percentOf(fLengthOfVerticalLine, 65);
        float XLimitOfTouch = MathUtils.percentOf(fLengthOfVerticalLine, 20);

        RectF rectSelection = DrawingUtils.rect(x + leftSideSpacePercent, y + fLeftSpaceOffsetLine, (mWidth - leftSideSpacePercent - XLimitOfTouch), fLengthOfVerticalLine);
        mPaint.reset();
        if (!mTouchRect.mDoubleClick) {
            mPaint.setColor(Color.parseColor("#FAFBFB"));
        } else {

            int[] colors = getRainbowColors();
            Shader shader = new LinearGradient(0, y + fLeftSpaceOffset, mWidth, (fLengthOfVerticalLine), colors, null, Shader.TileMode.MIRROR);
            Matrix m = new Matrix();
            m.setRotate(90);
            shader.setLocalMatrix(m);
            mPaint.setShader(shader);
        }

        mCanvas.drawRect(rectSelection.left, rectSelection.top, rectSelection.right, rectSelection.bottom, mPaint);

    }

    /**
     * Band behind the New Database row: starts at the cursor itself and is inset 5% of 60dp from
     * the left.
     */
    private void drawSelectionBackgroundTest() {
        int xLeft = 0;
        float x = xLeft, y = mYlastReferencePoint;
        float fLengthOfVerticalLine = DrawingUtils.dip2px(mActivity, 60);
        float fLeftSpaceOffset = MathUtils.percentOf(fLengthOfVerticalLine, 5);

        float leftSideSpacePercent = MathUtils.percentOf(fLengthOfVerticalLine, 5);
        float XLimitOfTouch = MathUtils.percentOf(fLengthOfVerticalLine, 20);

        RectF rectSelection = DrawingUtils.rect(x + leftSideSpacePercent, y, (mWidth - leftSideSpacePercent - XLimitOfTouch), fLengthOfVerticalLine);
        mPaint.reset();
        if (mTouchRect.mDoubleClick) {
            int[] colors = getRainbowColors();
            Shader shader = new LinearGradient(0, y + fLeftSpaceOffset, mWidth, (fLengthOfVerticalLine), colors, null, Shader.TileMode.MIRROR);
            Matrix m = new Matrix();
            m.setRotate(90);
            shader.setLocalMatrix(m);
            mPaint.setShader(shader);
        } else {
            mPaint.setColor(Color.parseColor("#FAFBFB"));
        }
        mCanvas.drawRect(rectSelection.left, rectSelection.top, rectSelection.right, rectSelection.bottom, mPaint);

    }

    /**
     * Five grey shades for the double-click gradient, lighter in the middle and darkest at the
     * end; the first and fourth are the same grey.
     */
    private int[] getRainbowColors() {
        int firstGrey = Color.parseColor("#757575");
        int liteGrey = Color.parseColor("#BDBDBD");
        int midGrey = Color.parseColor("#9E9E9E");
        int secondGrey = Color.parseColor("#757575");
        int darkGrey = Color.parseColor("#616161");
        return new int[]{firstGrey, liteGrey, midGrey, secondGrey, darkGrey};
    }

    /**
     * mEditButton and editRelativelayout are created together in drawButtonOnSelection, so the
     * null check on the button covers the container it hides.
     */
    private void hideButtonViews() {

        if (generateButton != null) {
            generateButton.setVisibility(View.INVISIBLE);
        }
        if (mEditButton != null) {
            editRelativelayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the generate ImageView and the edit container; for a table selection the
     * generate/delete container was made invisible, so it stays hidden however its child is set.
     */
    private void showButtonViews() {
        if (generateButton != null) {
            generateButton.setVisibility(View.VISIBLE);
        }
        if (mEditButton != null) {
            editRelativelayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the previous containers from the pencil container and the buttons from their
     * containers, so drawButtonOnSelection can build fresh ones without stacking duplicates.
     */
    private void removeButtonViews() {
        if (mGenerateDeleteRelativelayout != null)
            mPencilContainer.removeView(mGenerateDeleteRelativelayout);
        if (editRelativelayout != null)
            mPencilContainer.removeView(editRelativelayout);

        if (generateButton != null)
            mGenerateDeleteRelativelayout.removeView(generateButton);
        if (mEditButton != null)
            editRelativelayout.removeView(mEditButton);
    }

    /**
     * Rebuilds the two runtime buttons for the current selection: a generate/delete ImageView and
     * an edit ImageView, each inside its own RelativeLayout placed by margins relative to the
     * cursor, then added to the pencil container.
     */
    private void drawButtonOnSelection(boolean isDatabase) {

        int iWidth = DrawingUtils.dip2px(mActivity, 80), iHeight = DrawingUtils.dip2px(mActivity, 25);

        float x, y;
        // Must precede creating new views, because the fields are overwritten below and the old
        // containers could no longer be removed.
        removeButtonViews();

        // lets put my edit button:-

        mGenerateDeleteRelativelayout = new RelativeLayout(mActivity);
        mGenerateDeleteLayoutParams = new RelativeLayout.LayoutParams(iWidth, iHeight);

        editRelativelayout = new RelativeLayout(mActivity);
        mEditLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        mEditButton = new ImageView(mActivity);
        mEditButton.setBackground(mActivity.getResources().getDrawable(R.drawable.more_sd_36dp));

        generateButton = new ImageView(mActivity);
        generateButton.setBackground(mActivity.getResources().getDrawable(R.drawable.generate_sd_24_2));

        // The generate button is placed 75% of 100dp in from the right edge and 53% below the
        // cursor, the edit button 45% in from the right and 45% below.
        int iOffsetMod = MathUtils.percentOf(mHunderdDip, 75);
        x = mWidth - iOffsetMod;
        y = mYlastReferencePoint + MathUtils.percentOf(mHunderdDip, 53);

        RectF rectSelection = DrawingUtils.rect(x, y, generateButton.getWidth(), generateButton.getHeight());
        RectF editBUttonRect = DrawingUtils.rect(mWidth - MathUtils.percentOf(mHunderdDip, 45), mYlastReferencePoint + MathUtils.percentOf(mHunderdDip, 45), mEditButton.getWidth(), mEditButton.getHeight());
        mGenerateDeleteLayoutParams.setMargins((int) rectSelection.left, (int) rectSelection.top, (int) rectSelection.right, (int) rectSelection.bottom);
        mGenerateDeleteRelativelayout.setLayoutParams(mGenerateDeleteLayoutParams);

        mEditLayoutParams.setMargins((int) editBUttonRect.left, (int) editBUttonRect.top, (int) editBUttonRect.right, (int) editBUttonRect.bottom);
        editRelativelayout.setLayoutParams(mEditLayoutParams);


        /* DELETE FOR DATABASE or TABLE.. CHECK*/
        if (isDatabase) {
            //Database Generate and Edit Button
            generateButton.setId(DATABASE_GENERATE_RESOURCE_ID_RUNTIME);
            // The ids decide the branch each click listener takes, so they must be set before the
            // listeners can fire.
            mEditButton.setId(DATABASE_EDIT_RESOURCE_ID_RUNTIME);
        } else {
            //Table Delete and Edit Button
            generateButton.setId(TABLE_DELETE_RESOURCE_ID_RUNTIME);
            mEditButton.setId(TABLE_EDIT_RESOURCE_ID_RUNTIME);
        }
        generateButton.setOnClickListener(mGenerateDeleteButtonClickListener);
        mEditButton.setOnClickListener(mEditButtonClickListener);

        mGenerateDeleteRelativelayout.addView(generateButton);
        editRelativelayout.addView(mEditButton);

        if (!isDatabase) {
            // For a table the generate/delete container exists but stays hidden; only the edit
            // button shows.
            mGenerateDeleteRelativelayout.setVisibility(View.INVISIBLE);
        }

        mPencilContainer.addView(mGenerateDeleteRelativelayout);
        mPencilContainer.addView(editRelativelayout);
    }

    /**
     * Shows a bottom-anchored dialog with Edit, Copy, Paste, Delete and Cancel entries; viewId is
     * one of the edit ids from drawButtonOnSelection and decides what Edit opens.
     */
    private void openPurposeDialog(final int viewId) {

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //setting dialog position:
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);

        // Full screen width and 90% of the screen height, e.g. 1800 pixels on a 2000-pixel
        // display, with the window pinned to the bottom at offset 0, 0.
        int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        int height = (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.9);
        dialog.getWindow().setLayout(width, height);
        wlp.x = 0;
        wlp.y = 0;
        window.setAttributes(wlp);

        final RelativeLayout rlEdit = (RelativeLayout) dialog.findViewById(R.id.edit_rl);
        final RelativeLayout rlCopy = (RelativeLayout) dialog.findViewById(R.id.copy_rl);
        final RelativeLayout rlPaste = (RelativeLayout) dialog.findViewById(R.id.paste_rl);
        final RelativeLayout rlDelete = (RelativeLayout) dialog.findViewById(R.id.delete_rl);

        final LinearLayout llCancel = (LinearLayout) dialog.findViewById(R.id.cancel_ll);
        final TextView dialogCancel = (TextView) dialog.findViewById(R.id.dialog_cancel);


        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DATABASE_EDIT opens DatabaseActivity for the selected database; TABLE_EDIT opens
                // TableActivity with the whole TouchRect; any other id only dismisses.
                Intent intent;

                switch (viewId) {
                    case DATABASE_EDIT_RESOURCE_ID_RUNTIME:
                        intent = new Intent(mActivity, DatabaseActivity.class);
                        intent.putExtra("databaseId", mTouchRect.mDatabaseId);
                        // The adaptor may not exist if no pass has run yet, so it is created and
                        // opened here before the name lookup.
                        if (mDatabaseInfoDbAdaptor == null) {
                            mDatabaseInfoDbAdaptor = new DatabaseInfoDbAdaptor(mActivity);
                            mDatabaseInfoDbAdaptor.open();
                        }
                        String whereClauseEditDb = "database_id = " + mTouchRect.mDatabaseId;
                        // The current name is read by database_id and passed along with launch
                        // mode 1.
                        intent.putExtra("databasename", mDatabaseInfoDbAdaptor.getData(whereClauseEditDb).mName);
                        intent.putExtra("launchmode", 1);
                        mActivity.startActivity(intent);
                        break;

                    case TABLE_EDIT_RESOURCE_ID_RUNTIME:
                        System.out.println("TABLE_EDIT_RESOURCE_ID_RUNTIME " + mTouchRect.mDatabaseId
                                + " " + mTouchRect.mTableId);
                        intent = new Intent(mActivity, TableActivity.class);
                        // The TouchRect itself travels as an extra, which putExtra accepts only
                        // for Serializable or Parcelable values.
                        intent.putExtra("touchrect", mTouchRect);
                        intent.putExtra("launchmode", 1);
                        mActivity.startActivity(intent);

                        break;
                }

                dialog.dismiss();
            }
        });


        // Copy and Paste close the dialog first; Copy only raises the copy flag and clears the cut
        // flag on the canvas view.
        rlCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showCopyDialog();
            }
        });

        rlPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPasteDialog();
            }
        });

        // Delete posts its message before dismissing; Cancel just dismisses.
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
                dialog.dismiss();
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void testingButtonNewDb(RectF rectF) {
        RelativeLayout.LayoutParams layoutParams = null;
        Button tableButton = null;
        RelativeLayout relativeLayout = null;

        int widthASPercent = DrawingUtils.dip2px(mActivity, 200);
        int height = DrawingUtils.dip2px(mActivity, 30);
        layoutParams = new RelativeLayout.LayoutParams(widthASPercent, height);
        relativeLayout = new RelativeLayout(mActivity);
        relativeLayout.setLayoutParams(layoutParams);
        layoutParams.setMargins((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        tableButton = new Button(mActivity);

        tableButton.setTextColor(Color.YELLOW);
        tableButton.setTextSize(12);
        tableButton.setText("New Database");
        tableButton.setBackgroundColor(android.graphics.Color.DKGRAY);

        relativeLayout.addView(tableButton);

        mPencilContainer.addView(relativeLayout);

    }

    private void updateFirstColumnReference(int x, int y) {
        mXFirstIconColReference = x;
        mYFirstIconColReference = y;
    }

    private void updateSecondColumnReference(int x, int y) {
        mXSecondIconColReference = x;
        mYSecondIconColReference = y;
    }

    /**
     * Moves the drawing cursor; each node method calls it last so the next method starts below the
     * row just drawn.
     */
    private void updateReferencePoints(int x, int y) {
        mXlastReferencePoint = x;
        mYlastReferencePoint = y;
    }

    /**
     * Both line helpers use mDefaultLineColor, so they need initializeMembers to have run.
     */
    private void drawVerticalLine(int x, int y, int height) {
        mCanvas.drawLine(x, y, x, y + height, mDefaultLineColor);
    }

    private void drawHorizontalLine(int x, int y, int length) {
        mCanvas.drawLine(x, y, x + length, y, mDefaultLineColor);
    }

    private void drawUnderLine(int x, int y, int length, int color, int thickness) {
        mPaint.reset();
        mPaint.setColor(color);
        mPaint.setStrokeWidth(thickness);
        mCanvas.drawLine(x, y, x + length, y, mPaint);
    }

    /**
     * Draws the New Table row under an expanded database: a short vertical connector, a horizontal
     * stub, the add-table icon, the label and a touch rectangle, then sets the table column.
     */
    private void drawCreateTableNode(int databaseId) {

        int x_currentPoint = mXlastReferencePoint, y_currentPoint = mYlastReferencePoint;
        int iFigureFocus = DrawingUtils.dip2px(mActivity, 60);

        // Vertical connector at the cursor x, starting 6dp below the cursor (10% of 60dp) and
        // running down 60dp minus 42% of it.
        drawVerticalLine(x_currentPoint, y_currentPoint + MathUtils.percentOf(iFigureFocus, 10), iFigureFocus - MathUtils.percentOf(iFigureFocus, 42));

        int y_marker_point = y_currentPoint + iFigureFocus;
        int iIconOffset = DrawingUtils.dip2px(mActivity, 25);
        int iLineGap = DrawingUtils.dip2px(mActivity, 10);

        // Works out to the marker minus 25dp plus 20% and 10% of 25dp, i.e. 17.5dp above the
        // marker and 42.5dp below the cursor, before rounding.
        int y_HorizontalLine = MathUtils.percentOf(iIconOffset, 10) + y_marker_point - (iIconOffset - MathUtils.percentOf(iIconOffset, 20));
        // The stub starts 2% of 100dp right of the line and is 25dp minus 10dp minus 4% of 100dp
        // long, so it stops short of the icon 25dp to the right.
        drawHorizontalLine(x_currentPoint + MathUtils.percentOf(mHunderdDip, 2), y_HorizontalLine, iIconOffset - iLineGap - MathUtils.percentOf(mHunderdDip, 4));

        //Creating Add Table Icon
        int x_iconPoint = x_currentPoint + iIconOffset;
        Bitmap TABLE_adding = BitmapSource.getInstance().getBitmap(1012, mActivity);
        int Image_New_width = TABLE_adding.getWidth();
        int Image_New_Height = TABLE_adding.getHeight();

        //lets align Icon on Bottom Line
        int y_iconPoint = y_marker_point - MathUtils.percentOf(Image_New_Height, 90);

        RectF iconAddTableRect = DrawingUtils.rect(x_iconPoint, y_iconPoint, Image_New_width, Image_New_Height);
        mCanvas.drawBitmap(BitmapSource.getInstance().getBitmap(1012, mActivity), null, iconAddTableRect, mPaint);

        // The first table's connector begins 2dp above this icon's top.
        updateSecondColumnReference(x_iconPoint, y_iconPoint - DrawingUtils.dip2px(mActivity, 2));

        //Creating ADD TABLE TEXT
        int x_textPoint = Image_New_width + x_iconPoint + DrawingUtils.dip2px(mActivity, 15);
        int text_Width = DrawingUtils.dip2px(mActivity, 100);
        int text_Height = DrawingUtils.dip2px(mActivity, 15);
        drawRectText("New Table", DrawingUtils.rect(x_textPoint, y_HorizontalLine, text_Width, text_Height), Color.parseColor("#2F3547"));

        // Touch area from the icon's top-left, 40% of 100dp tall, tagged type 2, op 1 with this
        // database id.
        RectF TouchRect = DrawingUtils.rect(x_iconPoint, y_iconPoint, mWidth - MathUtils.percentOf(mHunderdDip, 110), MathUtils.percentOf(mHunderdDip, 40));
        addToTouchVector(TouchRect, (byte) 2, (byte) 1, databaseId, -1, -1);

        // Tables start 20dp right of the icon, i.e. 45dp right of this row's cursor, and 55% of
        // 100dp lower; drawAddedTableNode's connector then lands 45dp back, on this row's line.
        updateReferencePoints(x_iconPoint + DrawingUtils.dip2px(mActivity, 20), mYlastReferencePoint + MathUtils.percentOf(mHunderdDip, 55));
    }

    private int getTextUnderlineThikness() {
        return DrawingUtils.dip2px(mActivity, 0);
    }

    /**
     * Scales by newWidth/width and newHeight/height; note height is passed before width. Example:
     * 200x100 with newHeight 50 and newWidth 100 gives factors 0.5 and 0.5.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Draws the top New Database row: icon at 15dp from the left, vertically centred on the cursor
     * y, label right of it and a full-width touch rectangle.
     */
    private void drawCreateDatabaseNode() throws Exception {

        int x_start_point = DrawingUtils.dip2px(mActivity, 15);
        int y_start_point = mYlastReferencePoint;

        //Creating Add Database Icon
        Bitmap DATABASE_adding = BitmapSource.getInstance().getBitmap(1005, mActivity);
        int Image_New_width = DATABASE_adding.getWidth();
        int Image_New_Height = DATABASE_adding.getHeight();
        int iconHalfHeight = MathUtils.percentOf(Image_New_Height, 50);

        RectF iconAddDatabaseRect = DrawingUtils.rect(x_start_point, y_start_point - iconHalfHeight, Image_New_width, Image_New_Height);
        mCanvas.drawBitmap(BitmapSource.getInstance().getBitmap(1005, mActivity), null, iconAddDatabaseRect, mPaint);

        //Creating ADD DATABASE TEXT
        int text_Width = DrawingUtils.dip2px(mActivity, 100);
        int text_Height = DrawingUtils.dip2px(mActivity, 15);
        drawRectText("New Database", DrawingUtils.rect(x_start_point + Image_New_width, y_start_point, text_Width, text_Height), Color.parseColor("#2F3547"));

        RectF TouchRect = DrawingUtils.rect(x_start_point, y_start_point - iconHalfHeight, mWidth, MathUtils.percentOf(mHunderdDip, 40));
        // Type 1, op 1 with every id -1, since this row belongs to no database.
        addToTouchVector(TouchRect, (byte) 1, (byte) 1, -1, -1, -1);

        // Only y moves, by 10dp; x keeps the 35dp set in startDrawing so databases start at that
        // column.
        updateReferencePoints(mXlastReferencePoint, y_start_point + DrawingUtils.dip2px(mActivity, 10));
    }

    /**
     * Draws one line of text whose size equals the rect height; it is left-aligned at the rect's
     * centre x, so it starts mid-rect, and its baseline is the rect's centre y.
     */
    private void drawRectText(String text, RectF faMiRect, int color) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(faMiRect.height());
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(color);
        int size = textPaint.breakText(text, true, faMiRect.width(), null);
        int offset = (text.length() - size) / 2;

        //Shortening long text depends on orientation
        if (mOrientation == 1) {
            // In portrait, any text of 15 or more characters keeps its first 15 and gets "..": a
            // 20-character name like CustomerOrderDetails becomes CustomerOrderDe.., and a
            // 15-character name gains ".." unchanged; in landscape the limit is 30.
            if (text.length() >= 15)
                text = text.substring(0, 15) + "..";
        } else if (text.length() >= 30)
            text = text.substring(0, 30) + "..";

        mCanvas.drawText(text, faMiRect.centerX(), faMiRect.centerY(), textPaint);

    }

    /**
     * Appends one TouchRect with the node area, type, operation and ids; -1 marks an id that does
     * not apply at that level.
     */
    private void addToTouchVector(RectF nodeRect, byte type, byte op, int databaseId, int tableId, int columnId) {
        TouchRect tRect = new TouchRect();
        tRect.mOperation = op;
        tRect.mType = type;
        tRect.mNodeRect = nodeRect;
        tRect.mDatabaseId = databaseId;
        tRect.mTableId = tableId;
        tRect.mColumnId = columnId;
        mTouchRectVector.add(tRect);
    }

    /**
     * Returns the live list, which the next startDrawing empties and refills.
     */
    public Vector<TouchRect> getTouchRect() {
        return mTouchRectVector;
    }


    private void drawDistance(float distance, RectF nodeCircleRect, boolean drawLongNode) {

        String redTxt = "New Database";
        float bar_x = nodeCircleRect.left, bar_y = nodeCircleRect.top;
        float bar_width = nodeCircleRect.width();
        float bar_height = nodeCircleRect.height();
        RectF dasti = DrawingUtils.rect(bar_x + 10, (float) (bar_y - bar_height * 0.15), (float) bar_width - 20, bar_height);

        Paint mPaint = new Paint();
        mPaint.setTextSize(bar_height);

        if (drawLongNode) {
            if (dasti.width() > 100) {
                Paint pathPaint = new Paint();
                pathPaint.setDither(true);
                pathPaint.setColor(Color.LTGRAY);
                pathPaint.setStyle(Paint.Style.FILL);
                Path path = new Path();
                float py = nodeCircleRect.top + bar_height / 2;
                path.moveTo(bar_x, py);
                path.lineTo(bar_x + 20, nodeCircleRect.top);
                path.lineTo(bar_x + bar_width - 20, nodeCircleRect.top);
                path.lineTo(bar_x + bar_width, py);
                path.lineTo(bar_x + bar_width - 20, nodeCircleRect.top + bar_height);
                path.lineTo(bar_x + 20, nodeCircleRect.top + bar_height);
                mCanvas.drawPath(path, pathPaint);
                mPaint.setColor(Color.BLACK);
            } else {
                mPaint.setColor(mActivity.getResources().getColor(R.color.lite_gray));
            }
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);

            int size = mPaint.breakText(redTxt, true, (int) nodeCircleRect.width(), null);
            int offset = (12 - size) / 2;
            mCanvas.drawText(redTxt, offset, offset + size, nodeCircleRect.centerX() + 15, nodeCircleRect.centerY() + 6, mPaint);

        } else {

            mPaint.setTextAlign(Paint.Align.RIGHT);
            int size = mPaint.breakText(redTxt, true, (int) nodeCircleRect.width(), null);
            int offset = (12 - size) / 2;
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(40);
            mPaint.setColor(Color.YELLOW);
            mCanvas.drawText(redTxt, offset, offset + size, nodeCircleRect.centerX() + 15, nodeCircleRect.centerY() + 6, mPaint);

        }
        return;

    }

    /**
     * Must be called before startDrawing; the bands, the selection check and the button and dialog
     * actions all read this object.
     */
    public void setOperationType(TouchRect notifyMessage) {
        mTouchRect = notifyMessage;
    }

    /**
     * After startDrawing this is the y where a row after the last drawn one would begin.
     */
    public int getLastReferenceY() {
        return mYlastReferencePoint;
    }

    public int getScreenHeight() {
        return DrawingUtils.dip2px(mActivity, mHeight);
    }

    public int getLastReferenceX() {
        return mXlastReferencePoint;
    }

    /**
     * Plain setters and getters for the selected position; startDrawing also overwrites mSelectedY
     * when it draws the selected row.
     */
    public void setSelected_Xposition(int x) {
        mSelectedX = x;
    }

    public void setSelected_Yposition(int y) {
        mSelectedY = y;
    }

    public int getSelected_Xposition() {
        return mSelectedX;
    }

    public int getSelected_Yposition() {
        return mSelectedY;
    }


    /**
     * Posts empty message 2 to the canvas view's handler.
     */
    private void showDeleteDialog() {

        mCanvasView.mHandler.sendEmptyMessage(2);
    }

    /**
     * Marks a copy on the canvas view and clears any cut, so a later paste acts as a copy.
     */
    private void showCopyDialog() {

        mCanvasView.mIsCopyClicked = true;
        mCanvasView.mIsCutClicked = false;

    }

    /**
     * Posts empty message 3 to the canvas view's handler.
     */
    private void showPasteDialog() {

        mCanvasView.mHandler.sendEmptyMessage(3);

    }


    private String getDataType(int type) {

        switch (type) {
            case 0:
                return "int";

            case 1:
                return "float";

            case 2:
                return "text";

            case 3:
                return "long";

            default:
                return "";
        }


    }


}
