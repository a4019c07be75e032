/*
 * Draws the database, table and column tree through a DrawingHandler, and turns taps and long
 * presses on its hit rectangles into navigation, view-status updates and a more-options menu for
 * copy, cut, paste and delete. Touches on the container reach a GestureDetector, while onTouch
 * feeds processTouchEvent; both paths hit-test against the rectangles the handler returns from
 * getTouchRect. Showing the menu, the delete confirmation and the paste is posted to mHandler on
 * the main looper, which builds the dialogs and runs the SQL edits through the three info
 * adaptors. The adaptors are opened lazily and closed on detach. Each edit ends in refreshDraw,
 * which stores the acted-on rectangle and invalidates, so the next onDraw redraws and remeasures.
 */
package com.zalritia.drawing;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ApplicationMain;
import com.quametia.DrawingUtils;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.DatabaseInfo;
import com.zalritia.database.DatabaseInfoDbAdaptor;
import com.zalritia.database.GenerateExportDbAdaptor;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;
import com.zalritia.datastructure.TouchRect;
import com.zalritia.simplestart.ColumnActivity;
import com.zalritia.simplestart.DatabaseActivity;
import com.zalritia.simplestart.TableActivity;
import com.zalritia.simplestart.TreeViewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class will handle the view for the table, column screens
 *
 */
public class CanvasView extends View {
	/**
	 * Hosting activity: the context for adaptors, dialogs and intents, the scroll target, and the
	 * source of the fonts used in every dialog.
	 */
	private TreeViewActivity mActivity = null;

	/**
	 * Container whose touches are forwarded to gestureDetector and which is passed to the drawing
	 * handler on every draw; it stays null when the two-argument constructor is used.
	 */
	private RelativeLayout mPencilContainer = null;

	/**
	 * Rectangle handed to the drawing handler before each draw and read by the delete dialog to
	 * decide what to delete; refreshDraw replaces it with the last acted-on rectangle.
	 */
	private TouchRect mTouchRect = null;

	/**
	 * The three adaptors are opened by initMembers and closed and nulled in onDetachedFromWindow,
	 * so a reattached view opens fresh ones.
	 */
	private DatabaseInfoDbAdaptor mDatabaseInfoDbAdaptor = null;

	private ColumnInfoDbAdaptor mColumnInfoDbAdaptor = null;

	private TableInfoDbAdaptor mTableInfoDbAdaptor;

	/**
	 * Created on the first onDraw and kept afterwards; processTouchEvent ignores input while it is
	 * null.
	 */
	private DrawingHandler mDrawingHandler = null;

	/**
	 * Message code handled by mHandler; SHOW_DELETE_DIALOG and PERFORM_PASTE below go through the
	 * same switch, so the three values must stay distinct.
	 */
	private static final int SHOW_ADVANCED_DIALOG = 1;

	/** Flag to check Scroll initialization */
	private boolean mInitScrollUpdate = false;

	/** Copy Button used in more options dialog */
	private LinearLayout mCopyLlt;

	/** Paste Button used in more options dialog */
	private LinearLayout mPasteLlt;

	/** Delete Button used in more options dialog */
	private LinearLayout mDeleteLlt;

	/** Cut Button used in more options dialog */
	private LinearLayout mCutLt;

	/** Is Copy Button clicked in more options dialog */
	public boolean mIsCopyClicked = false;

	/** Is Cut Button clicked in more options dialog */
	public boolean mIsCutClicked = false;

	public static int LONG_PRESS_TIME = 500;

	/** Min Click Time is 500 msec */
	private static final int MIN_CLICK_DURATION = 500;

	/**
	 * Time of the ACTION_DOWN that started long-press tracking; ACTION_MOVE measures against it.
	 */
	private long startClickTime;

	/**
	 * Touch start and end times, written by both processTouchEvent and the gesture listener;
	 * ACTION_UP resets both to 0.
	 */
	long mTouchBeginTime = 0;

	long mTouchEndTime = 0;

	/* Flag for Long Click */
	private boolean longClickActive = false;

	/** Current double clicked rect */
	private TouchRect mCurrentDoubleClickRect = null;

	/** Previous double clicked rect */
	private TouchRect mPreviousDoubleClickRect = null;

	/** Last clicked table rect */
	public TouchRect touchRectTable = null;

	/**
	 * 'True' When we want to go up in scroll view
	 */
	private boolean mUpdateScroll = false;

	/**
	 * On this path mTouchRect and the container stay null, so setNewTableID and setNewDatabaseID
	 * do nothing until a rectangle has been acted on.
	 */
	public CanvasView(TreeViewActivity context, AttributeSet attrs) {

		super(context, attrs);
		mActivity = context;
		initMembers();
	}

	/**
	 * Wires the container's touch listener before storing the rectangle and the scroll flag;
	 * initScrollUpdate makes the first draw scroll to the selected item.
	 */
	public CanvasView(TreeViewActivity context,
			RelativeLayout containerView, boolean initScrollUpdate,
			TouchRect type) {

		super(context);
		mActivity = context;
		mPencilContainer = containerView;
		containerView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reports a click for accessibility, then hands the raw event to the gesture
				// detector, whose return value becomes the listener's result.
				CanvasView.this.performClick();
				return gestureDetector.onTouchEvent(event);
			}
		});
		mTouchRect = type;
		mInitScrollUpdate = initScrollUpdate;
		initMembers();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Adapters are created lazily, so calling this on every measure is cheap.
		// Height stays 0 until the first onDraw creates the drawing handler.
		initMembers();
		int height = 0;
		if (mDrawingHandler != null) {
			height = mDrawingHandler.getLastReferenceY();
		}
		// Width follows the parent's spec. Height is the handler's last reference Y plus
		// DrawingUtils.dip2px of 500, so the view grows with the drawing and keeps spare room
		// below it.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(height)
						+ DrawingUtils.dip2px(mActivity, 500));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The handler is created here, not in a constructor, so it exists only once the view has a
		// canvas to draw on.
		if (mDrawingHandler == null) {
			mDrawingHandler = new DrawingHandler(mActivity, this);
		}
		// The operation type is set from mTouchRect on every draw, so a refreshDraw call changes
		// what the next frame draws.
		mDrawingHandler.setOperationType(mTouchRect);
		mDrawingHandler.updateCanvas(canvas, mPencilContainer);
		// A drawing failure is printed and swallowed, so the scroll update and layout request
		// below still run.
		try {
			mDrawingHandler.startDrawing();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setScrollPosition();
		// Requesting layout after each draw lets onMeasure pick up the new last reference Y; this
		// is what makes the view's height follow the drawing.
		requestLayout();
	}

	/**
	 * Scrolls the activity to the selected item's Y once per request. The X result is discarded
	 * and 0 is used instead. Both flags are cleared on every call, whether or not a scroll
	 * happened.
	 */
	private void setScrollPosition() {
		if (mUpdateScroll || mInitScrollUpdate) {

			// Get current X, Y position for scroll view
			mDrawingHandler.getSelected_Xposition();
			int newY = mDrawingHandler.getSelected_Yposition();

			// Set new position for X,Y
			int currentX = 0;
			mActivity.setScrollPosition(currentX, newY);
		}
		mUpdateScroll = false;
		mInitScrollUpdate = false;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * Touch path fed by onTouch. It times the press itself instead of using the gesture detector,
	 * and it returns early until the first draw has created the drawing handler.
	 */
	private void processTouchEvent(float x, float y, int eventAction) {
		if (mDrawingHandler == null) {
			return;
		}
		switch (eventAction) {

		case MotionEvent.ACTION_DOWN:
			mTouchBeginTime = System.currentTimeMillis();
			// Only the first DOWN of a press starts the long-press clock, so a repeated DOWN
			// without an UP keeps the original start time.
			if (!longClickActive) {
				longClickActive = true;
				startClickTime = Calendar.getInstance().getTimeInMillis();
			}
			break;

		case MotionEvent.ACTION_UP:
			longClickActive = false;
			mTouchEndTime = System.currentTimeMillis();
			// This branch only logs which kind of press it was; the branch below picks the action
			// from the long-click flag, not from this duration.
			if ((mTouchEndTime - mTouchBeginTime) >= MIN_CLICK_DURATION) {

				// Handle Long Click Event
				System.out.println("detected long click");

			} else {
				System.out.println("single click");
			}
			mTouchBeginTime = 0;
			mTouchEndTime = 0;
			// A press already marked long-clicked by mLongClickListener does not also fire a
			// single click.
			if (!getLongClicked()) {
				performSingleClick((float) x, (float) y);
			} else {
				setLongClickable(false);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// The long press fires from a MOVE, not a timer. For example, DOWN at 1000 ms and MOVE
			// at 1600 ms gives 600 ≥ 500, so performLongPress runs once, and clearing the flag
			// stops later moves from repeating it.
			if (longClickActive) {
				long curTime = Calendar.getInstance().getTimeInMillis();
				if ((curTime - startClickTime) >= MIN_CLICK_DURATION) {
					longClickActive = false;
					performLongPress((float) x, (float) y);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Hit-tests the rectangles from the last draw with inclusive bounds and acts on the first
	 * match only, because the outer break ends the search. A node of type 4 or 5 is recorded as
	 * current, the selected id is updated and the view is redrawn. Any match, whatever its type,
	 * then opens the more-options menu.
	 */
	private void performLongPress(float x, float y) {
		// Both this method and performSingleClick shift current to previous before searching, so
		// the paste source is whichever node was acted on just before the destination.
		mPreviousDoubleClickRect = mCurrentDoubleClickRect;
		TouchRect rect = null;
		Vector<TouchRect> touchRectVector = mDrawingHandler.getTouchRect();
		if (touchRectVector != null && touchRectVector.size() > 0) {
			Iterator<TouchRect> ite = touchRectVector.iterator();
			while (ite.hasNext()) {

				rect = ite.next();
				if (x >= rect.mNodeRect.left && x <= rect.mNodeRect.right) {
					if (y >= rect.mNodeRect.top && y <= rect.mNodeRect.bottom) {
						if (rect.mType == 5 || rect.mType == 4) {
							mCurrentDoubleClickRect = rect;
							switch (rect.mOperation) {
							// Database operation: selection gets table id -1 and the flag true,
							// the same form performSingleClick uses for databases.
							case 4:
								DrawingUtils.updateSelectedId(rect.mDatabaseId,
										-1, true, mActivity);
								rect.mDoubleClick = true;
								refreshDraw(rect);
								break;
							case 5:
								DrawingUtils.updateSelectedId(rect.mDatabaseId,
										rect.mTableId, false, mActivity);
								rect.mDoubleClick = true;
								refreshDraw(rect);
								break;
							}

						}
						openDialog(rect);
						break;
					}
				}
			}
		}

	}

	/**
	 * This will open the dialog.
	 */
	private void openDialog(final TouchRect myRect) {
		// Posts instead of showing directly, so mHandler builds the menu on the main looper.
		mHandler.sendEmptyMessage(SHOW_ADVANCED_DIALOG);
	}

	/**
	 * Same first-match, inclusive hit test as performLongPress. For types 4 and 5, the switch on
	 * mOperation picks the database row (4) or the table row (5) to update, and mType picks the
	 * view_status value: 2 for type 5, 1 for type 4. Types 2, 3 and 1 instead open the table,
	 * column or database screen with request codes 1, 3 and 2.
	 */
	private void performSingleClick(float x, float y) {
		mPreviousDoubleClickRect = mCurrentDoubleClickRect;
		TouchRect rect = null;
		Vector<TouchRect> touchRectVector = mDrawingHandler.getTouchRect();
		if (touchRectVector != null && touchRectVector.size() > 0) {
			Iterator<TouchRect> ite = touchRectVector.iterator();
			while (ite.hasNext()) {
				rect = ite.next();
				if (x >= rect.mNodeRect.left && x <= rect.mNodeRect.right) {
					if (y >= rect.mNodeRect.top && y <= rect.mNodeRect.bottom) {
						if (rect.mType == 5 || rect.mType == 4) {
							mCurrentDoubleClickRect = rect;
							switch (rect.mOperation) {
							case 4:
								String selection2 = "database_id = "
										+ rect.mDatabaseId;
								// The row is looked up first, and its own id, not the rectangle's,
								// goes into the update and the selection.
								DatabaseInfo dbInfo = mDatabaseInfoDbAdaptor
										.getData(selection2);
								String updateQuery = "update database_info set view_status = "
										+ (rect.mType == 5 ? 2 : 1)
										+ " where database_id = "
										+ dbInfo.mDatabaseId;
								mDatabaseInfoDbAdaptor.executeQuery(updateQuery);

								// Updating the selected Id so that scroll
								// position be set accordingly
								DrawingUtils.updateSelectedId(dbInfo.mDatabaseId,
										-1, true, mActivity);

								refreshDraw(rect);
								break;
							case 5:
								String selection = "database_id = "
										+ rect.mDatabaseId + " and table_id = "
										+ rect.mTableId;
								TableInfo tableInfo = mTableInfoDbAdaptor
										.getData(selection);

								String updateQuery2 = "update table_info set view_status = "
										+ (rect.mType == 5 ? 2 : 1)
										+ " where database_id = "
										+ tableInfo.mDatabaseId
										+ " and table_id = " + tableInfo.mTableId;
								mTableInfoDbAdaptor.executeQuery(updateQuery2);

								// Updating the selected Id so that scroll
								// position be set accordingly
								DrawingUtils.updateSelectedId(tableInfo.mDatabaseId,
										tableInfo.mTableId, false, mActivity);
								refreshDraw(rect);

								break;
							}
						} else if (rect.mType == 2) {
							// The rectangle is stored in the public touchRectTable before
							// launching, and is also sent as the "touchrect" extra.
							touchRectTable = rect;
							Intent intent = new Intent(mActivity,
									TableActivity.class);
							intent.putExtra("touchrect", rect);
							intent.putExtra("launchmode", 2);
							mActivity.startActivityForResult(intent, 1);
						} else if (rect.mType == 3) {
							Intent intent = new Intent(mActivity,
									ColumnActivity.class);
							intent.putExtra("touchrect", rect);
							mActivity.startActivityForResult(intent, 3);
						} else if (rect.mType == 1) {
							Intent intent = new Intent(mActivity,
									DatabaseActivity.class);
							intent.putExtra("launchmode", 2);
							mActivity.startActivityForResult(intent, 2);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Every redraw after an edit passes through here: it replaces the rectangle the next onDraw
	 * hands to the drawing handler, then invalidates.
	 */
	private void refreshDraw(TouchRect type) {
		mTouchRect = type;

		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reopens any adaptor that a previous detach closed.
		initMembers();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Each adaptor is nulled after closing, so initMembers treats it as missing and opens a
		// new one on reattach or remeasure.
		if (mDatabaseInfoDbAdaptor != null) {
			mDatabaseInfoDbAdaptor.close();
			mDatabaseInfoDbAdaptor = null;
		}
		if (mTableInfoDbAdaptor != null) {
			mTableInfoDbAdaptor.close();
			mTableInfoDbAdaptor = null;
		}
		if (mColumnInfoDbAdaptor != null) {
			mColumnInfoDbAdaptor.close();
			mColumnInfoDbAdaptor = null;
		}
	}

	/**
	 * Each adaptor is created and opened only when its field is null, so repeated calls from the
	 * constructors, onMeasure and onAttachedToWindow open each one at most once per attach.
	 */
	private void initMembers() {
		if (mDatabaseInfoDbAdaptor == null) {
			mDatabaseInfoDbAdaptor = new DatabaseInfoDbAdaptor(mActivity);
			mDatabaseInfoDbAdaptor.open();
		}
		if (mTableInfoDbAdaptor == null) {
			mTableInfoDbAdaptor = new TableInfoDbAdaptor(mActivity);
			mTableInfoDbAdaptor.open();
		}

		if (mColumnInfoDbAdaptor == null) {
			mColumnInfoDbAdaptor = new ColumnInfoDbAdaptor(mActivity);
			mColumnInfoDbAdaptor.open();
		}
	}

	/**
	 * true stores the request and invalidates, so the next draw scrolls; false only clears the
	 * flag and does not redraw.
	 */
	public void updateScrollPosition(boolean update) {
		mUpdateScroll = update;
		if (mUpdateScroll) {
			invalidate();
		}
	}

	final Handler _handler = new Handler();
	/**
	 * Removes its own pending posts from _handler, then long-presses at the coordinates of the
	 * stored event field.
	 */
	Runnable _longPressed = new Runnable() {
		public void run() {
			System.out.println("longlkdjf");
			_handler.removeCallbacks(_longPressed);
			performLongPress(event.getX(), event.getY());
		}
	};

	/**
	 * Both setters overwrite the same two ids on mTouchRect and differ only in argument order:
	 * table first here, database first below. Both do nothing while mTouchRect is null.
	 */
	public void setNewTableID(int tableID, int databaseId) {
		if (mTouchRect == null) {
			return;
		}
		mTouchRect.mTableId = tableID;
		mTouchRect.mDatabaseId = databaseId;
	}

	public void setNewDatabaseID(int databaseID, int tableID) {
		if (mTouchRect == null) {
			return;
		}
		mTouchRect.mTableId = tableID;
		mTouchRect.mDatabaseId = databaseID;
	}

	/**
	 * Marks the view long-clicked, so the next ACTION_UP in processTouchEvent skips the single
	 * click. The bounds it works out are only printed, and returning false leaves the long click
	 * unconsumed.
	 */
	private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {

			setLongClicked(true);
			int[] location = new int[2];
			v.getLocationOnScreen(location);

			// Here we retrieve the exact X,Y coordinates of the View
			// represented by v
			int x = location[0];
			int y = location[1];
			int x1 = x + v.getWidth();
			int y1 = y + v.getHeight();
			System.out.println(v.getLeft() + v.getRight() + "  "
					+ v.getTop() + v.getBottom());
			return false;
		}

	};

	/**
	 * Last stored touch event, read by _longPressed; setEvent and getEvent are synchronized on the
	 * view.
	 */
	private MotionEvent event = null;

	private synchronized void setEvent(MotionEvent appEvent) {
		event = appEvent;
	}

	private synchronized MotionEvent getEvent() {
		return event;
	}

	/**
	 * Long-click flag shared between mLongClickListener and processTouchEvent, accessed only
	 * through the synchronized methods below.
	 */
	private boolean mIsLongClicked = false;

	private synchronized void setLongClicked(boolean click) {
		mIsLongClicked = click;
	}

	private synchronized boolean getLongClicked() {
		return mIsLongClicked;
	}

	/**
	 * Feeds the event into processTouchEvent and always returns false, so the event is never
	 * reported as consumed.
	 */
	public boolean onTouch(MotionEvent ev) {
		processTouchEvent(ev.getX(), ev.getY(), ev.getAction());
		return false;
	}

	/**
	 * Main touch path for the container. onDown returns true so the detector keeps receiving the
	 * gesture, a tap runs performSingleClick on the up event, and a long press runs
	 * performLongPress. Tap confirmation is not used.
	 */
	final GestureDetector gestureDetector = new GestureDetector(mActivity,
			new GestureDetector.SimpleOnGestureListener() {
				public boolean onDown(MotionEvent e) {

					mTouchBeginTime = System.currentTimeMillis();
					return true;
				}

				public void onLongPress(MotionEvent e) {
					performLongPress(e.getX(), e.getY());
				}

				public boolean onSingleTapUp(MotionEvent e) {
					mTouchEndTime = System.currentTimeMillis();
					System.out.println("single tap up"
							+ (mTouchEndTime - mTouchBeginTime));
					performSingleClick((float) e.getX(), (float) e.getY());
					return true;
				}

				public boolean onSingleTapConfirmed(MotionEvent e) {
					return false;
				}
			});
	/**
	 * The more-options dialog shown last; dismissDialog acts on it only while it is showing.
	 */
	Dialog dialog = null;

	/**
	 * Cut and copy exclude each other: each sets its own flag, clears the other and closes the
	 * menu, and the next menu then enables paste.
	 */
	private OnClickListener mCutClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mIsCutClicked = true; // To mark the cut flag
			mIsCopyClicked = false; // To turn of the copy flag in case it was
									// set by copy operation
			dismissDialog(); // To dismiss the More Options dialog
		}

	};
	private OnClickListener mCopyClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mIsCopyClicked = true; // To mark the copy flag
			mIsCutClicked = false; // To turn of the cut flag in case it was set
									// by cut operation
			dismissDialog(); // To dismiss the More Options dialog

		}

	};
	/**
	 * Posts the paste so it runs in mHandler's PERFORM_PASTE branch, which uses the previous and
	 * current rectangles.
	 */
	private OnClickListener mPasteClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mHandler.sendEmptyMessage(PERFORM_PASTE);
		}

	};

	/**
	 * Queues the delete confirmation and closes the menu; the confirmation reads mTouchRect, the
	 * last rectangle passed to refreshDraw.
	 */
	private OnClickListener mDeleteClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showDeleteDialog();
			dismissDialog();
		}

	};
	public static final int SHOW_DELETE_DIALOG = 2;

	/**
	 * Number of source tables handled by the last database paste; it is shown in the completion
	 * toast.
	 */
	int mTableCopied = 0;

	public static final int PERFORM_PASTE = 3;

	/**
	 * Runs dialog work on the main looper. SHOW_ADVANCED_DIALOG opens the menu, SHOW_DELETE_DIALOG
	 * opens the delete confirmation, and PERFORM_PASTE copies or moves the previous node into the
	 * current one after a confirmation dialog.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		

		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) { // process incoming messages here

			case SHOW_ADVANCED_DIALOG:
				showMoreOptionsDialog();
				break;
			case SHOW_DELETE_DIALOG:
				showConfimationDialog();
				break;
			case PERFORM_PASTE:

				// Paste needs both a source (previous) and a destination (current) node; without
				// either, it only closes the menu.
				if (mPreviousDoubleClickRect == null || mCurrentDoubleClickRect == null) {
					dismissDialog();
					break;
				}
				
				// Only database and table nodes (types 4 and 5) can be destinations; anything else
				// falls through to closing the menu.
				if (mCurrentDoubleClickRect.mType == 5 || mCurrentDoubleClickRect.mType == 4) {
					
					// A paste into the same database is refused whether the source is a whole
					// database or one of its tables, and the cut/copy state is cleared.
					if (mPreviousDoubleClickRect.mDatabaseId == mCurrentDoubleClickRect.mDatabaseId) {
						Logger.w((byte) 2, "operation failed, database can't be copied to itself");
						mIsCutClicked = false; // To turn of the cut flag in
												// case it was set by cut
						mIsCopyClicked = false;
						DrawingUtils.showToast("Database can't be copied to itself", mActivity);
						dismissDialog();
						break;
					}
					// Source operation 4 means a whole database: every table of the source
					// database is copied into the destination's database, whether the destination
					// node is a database (4) or a table (5).
					if (mPreviousDoubleClickRect.mOperation == 4 && mCurrentDoubleClickRect.mOperation == 4 ||
							mPreviousDoubleClickRect.mOperation == 4 && mCurrentDoubleClickRect.mOperation == 5) {
						
						final Dialog confirmationDlg = new Dialog(mActivity);
						confirmationDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
						confirmationDlg.setContentView(R.layout.confirmation_layout);
						
						TextView message = (TextView)confirmationDlg.findViewById(R.id.message);
						TextView title = (TextView)confirmationDlg.findViewById(R.id.confirmation_title);
						title.setText("Confirm " + (mIsCutClicked ? "Move" : "Copy") + " ?");
						
						String sourceDbWhereCalludeH = "database_id = " + mPreviousDoubleClickRect.mDatabaseId;
						String destDbWhereCalludeH = "database_id = " + mCurrentDoubleClickRect.mDatabaseId;
						// Both names are read from database_info by id for the message only; the
						// copy itself runs when OK is pressed.
						message.setText("All the tables from database " +
						mDatabaseInfoDbAdaptor.getData(sourceDbWhereCalludeH).mName + 
						" will be " +
						(mIsCutClicked ? "moved" : "copied") + " to database " + 
						mDatabaseInfoDbAdaptor.getData(destDbWhereCalludeH).mName);
						
						Button ok = (Button)confirmationDlg.findViewById(R.id.ok_button);
						Button cancel = (Button)confirmationDlg.findViewById(R.id.cancel_button);
						ok.setTypeface(mActivity.robotoMedium);
						cancel.setTypeface(mActivity.robotoMedium);
						title.setTypeface(mActivity.robotoMedium);
						message.setTypeface(mActivity.robotoRegular);
						
						ok.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Copies tables in table_id order. When the destination already
								// has a table with the same name (checked case-insensitively), the
								// copy is renamed through generateCopyTableName; otherwise it
								// keeps its name. Either way it gets a new table id, and its
								// columns are copied under that id.
								String sourceDbWhere = "database_id = " + mPreviousDoubleClickRect.mDatabaseId;
								
								ArrayList<TableInfo> tableList = mTableInfoDbAdaptor.getList(sourceDbWhere, "table_id");
								if(tableList != null && tableList.size() > 0) {
									
									Iterator<TableInfo> ite = tableList.iterator();
									mTableCopied = 0;
									while(ite.hasNext()) {
										TableInfo copyTable = ite.next();
										// The source id is saved before copyTable is re-pointed at
										// the destination, because the column query below must
										// still find the source table's columns.
										int orignalTableId = copyTable.mTableId;
										String tableSelection = "table_name = '" + escapeQuotes(copyTable.mTableName) + "' and database_id = " + mCurrentDoubleClickRect.mDatabaseId;
										TableInfo selectedTableInfo = mTableInfoDbAdaptor.getData(tableSelection);
										if(selectedTableInfo != null && copyTable.mTableName.equalsIgnoreCase(selectedTableInfo.mTableName)) {
											// The new id is the adaptor's max table_id plus 1,
											// e.g. 41 when the largest is 40. It is re-read for
											// every table, so each insert must finish before the
											// next id is taken.
											int newTableId = (int) (mTableInfoDbAdaptor.function("max", "table_id", null) + 1);
											
											copyTable.mDatabaseId = mCurrentDoubleClickRect.mDatabaseId;
											copyTable.mTableId = newTableId;
											// The suffix index must start at 0 for each name,
											// because generateCopyTableName strips a suffix as
											// long as the current index.
											mTempTableNameSearchIndex = 0;
											// For example, Orders becomes Orders_Copy, or
											// Orders_Copy1, Orders_Copy2 and so on when those
											// names are already taken in the destination.
											copyTable.mTableName = generateCopyTableName(copyTable.mTableName + "_Copy" , copyTable.mDatabaseId);
											long returnCode2 = mTableInfoDbAdaptor.insert(copyTable);
											Logger.d((byte) 2, "insert table " + copyTable.mTableName + " return code : "+ returnCode2);
											
											/**
											 * Insert all the Columns for this table 
											 */
											 String copyColumnsWhereClause = "database_id = " + mPreviousDoubleClickRect.mDatabaseId + " and table_id = " + orignalTableId;
											 // Each column is moved to the destination database
											 // and the new table id, and gets its own column id
											 // from the current max column_id plus 1.
											 ArrayList<ColumnInfo> copyColumnList = mColumnInfoDbAdaptor.getList(copyColumnsWhereClause, "column_id");
											 
											 Iterator<ColumnInfo> ite2 = copyColumnList.iterator();
											 while(ite2.hasNext()) {
												 ColumnInfo myColumnInfo = ite2.next();
												 // Foreign key references are dropped on the copy
												 if (myColumnInfo.mIndex == 3) {
										      				myColumnInfo.mIndex = 0;
										      				myColumnInfo.mColumnIdForeignKey = 0;
										      				myColumnInfo.mColumnNameForeignKey = null;
										      				myColumnInfo.mTableIdForeignKey = 0;
										      				myColumnInfo.mTableNameForeignKey = null;
										      		 }
												 myColumnInfo.mDatabaseId = mCurrentDoubleClickRect.mDatabaseId;
												 myColumnInfo.mTableId = newTableId;
												 myColumnInfo.mColumnId = (int) (mColumnInfoDbAdaptor.function("max", "column_id", null) + 1);
												 long returnCode3 = mColumnInfoDbAdaptor.insert(myColumnInfo);
												 Logger.d((byte) 2, "insert column " + myColumnInfo.mColumnName + " return code : "+ returnCode3);
											}
											 
											
										}
										else {
											// No name clash: the table keeps its name and only its
											// database and table ids change.
											int newTableId = (int) (mTableInfoDbAdaptor.function("max", "table_id", null) + 1);
											copyTable.mDatabaseId = mCurrentDoubleClickRect.mDatabaseId;
											copyTable.mTableId = newTableId;
											long returnCode2 = mTableInfoDbAdaptor.insert(copyTable);
											Logger.d((byte) 2, "insert table " + copyTable.mTableName + " return code : "+ returnCode2);
											/**
											 * Insert all the Columns for this table 
											 */
											 String copyColumnsWhereClause = "database_id = " + mPreviousDoubleClickRect.mDatabaseId + " and table_id = " + orignalTableId;
											 ArrayList<ColumnInfo> copyColumnList = mColumnInfoDbAdaptor.getList(copyColumnsWhereClause, "column_id");
											 
											 Iterator<ColumnInfo> ite2 = copyColumnList.iterator();
											 while(ite2.hasNext()) {
												 ColumnInfo myColumnInfo = ite2.next();
												 if (myColumnInfo.mIndex == 3) {
										      				myColumnInfo.mIndex = 0;
										      				myColumnInfo.mColumnIdForeignKey = 0;
										      				myColumnInfo.mColumnNameForeignKey = null;
										      				myColumnInfo.mTableIdForeignKey = 0;
										      				myColumnInfo.mTableNameForeignKey = null;
										      		 }
												 myColumnInfo.mDatabaseId = mCurrentDoubleClickRect.mDatabaseId;
												 myColumnInfo.mTableId = newTableId;
												 myColumnInfo.mColumnId = (int) (mColumnInfoDbAdaptor.function("max", "column_id", null) + 1);
												 long returnCode3 = mColumnInfoDbAdaptor.insert(myColumnInfo);
												 Logger.d((byte) 2, "insert column " + myColumnInfo.mColumnName + " return code : "+ returnCode3);
											}
										}
										// Counts every source table, renamed or not.
										mTableCopied++;
									}
									// delete old table and columns
									if(mIsCutClicked) {
										// A move deletes the source only after all copies are
										// inserted, in the order columns, tables, then the
										// database row, so no delete removes rows the copy loop
										// still needs.
										Logger.i((byte) 2, "Performing cut operation on database");
										// delete all columns for source database
										String deleteCopyColumnsWhereClause = "database_id = " + mPreviousDoubleClickRect.mDatabaseId;
										long returnCode5 = mColumnInfoDbAdaptor.delete(deleteCopyColumnsWhereClause);
										Logger.d((byte) 2, "delete columns " + deleteCopyColumnsWhereClause+ " return code : "+ returnCode5);
										
										String deleteWhereClause = "database_id = " + mPreviousDoubleClickRect.mDatabaseId;
										long returnCode4 = mTableInfoDbAdaptor.delete(deleteWhereClause);
										Logger.d((byte) 2, "delete tables " + deleteWhereClause+ " return code : "+ returnCode4);
										
										String deleteDatabaseWhereClause = "database_id = " + mPreviousDoubleClickRect.mDatabaseId;
										long returnCode10 = mDatabaseInfoDbAdaptor.delete(deleteDatabaseWhereClause);
										Logger.d((byte) 2, "delete database " + deleteDatabaseWhereClause+ " return code : "+ returnCode10);
									}
									
									// Flags are cleared only after the whole batch, so another
									// paste needs a new copy or cut.
									mIsCopyClicked = false;
									mIsCutClicked = false;
									DrawingUtils.showToast("Completed successfully, total tables found " + mTableCopied + " count", mActivity);
									refreshDraw(mCurrentDoubleClickRect);
									confirmationDlg.dismiss();
								} else {
									if(mIsCutClicked) {
										// Moving a database with no tables only deletes the source database
										Logger.i((byte) 2, "Performing cut operation on database, when no tables are present");
										String deleteDatabaseWhereClause = "database_id = " + mPreviousDoubleClickRect.mDatabaseId;
										long returnCode10 = mDatabaseInfoDbAdaptor.delete(deleteDatabaseWhereClause);
										Logger.d((byte) 2, "delete database " + deleteDatabaseWhereClause+ " return code : "+ returnCode10);
									}
									mIsCutClicked = false; // To turn of the cut flag in case it was set by cut
									mIsCopyClicked = false;
									// Closes the menu as well as the confirmation; this empty case
									// skips the redraw.
									dismissDialog();
									confirmationDlg.dismiss();
									DrawingUtils.showToast("Database contains no tables", mActivity);
								}
							}
						});
						
						// Cancelling abandons the cut or copy, so paste is disabled the next time
						// the menu opens.
						cancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mIsCutClicked = false; // To turn of the cut flag in case it was set by cut
								mIsCopyClicked = false;
								dismissDialog();
								DrawingUtils.showToast("Request Canceled", mActivity);
								confirmationDlg.dismiss();
							}
						});
						confirmationDlg.show();
						
					} else if (mPreviousDoubleClickRect.mOperation == 5 && mCurrentDoubleClickRect.mOperation == 4 ||
							mPreviousDoubleClickRect.mOperation == 5 && mCurrentDoubleClickRect.mOperation == 5) {
						
						// Source operation 5 means a single table: it is loaded by the previous
						// node's table and database ids and pasted into the current node's
						// database, whether that node is a database (4) or a table (5).
						String sourceTableDbWhere = "table_id = " + mPreviousDoubleClickRect.mTableId + " and database_id = " + mPreviousDoubleClickRect.mDatabaseId;
						final TableInfo copyTable = mTableInfoDbAdaptor.getData(sourceTableDbWhere);
						
						final Dialog confirmationDlg = new Dialog(mActivity);
						confirmationDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
						confirmationDlg.setContentView(R.layout.confirmation_layout);
						
						TextView message = (TextView)confirmationDlg.findViewById(R.id.message);
						TextView title = (TextView)confirmationDlg.findViewById(R.id.confirmation_title);
						title.setText("Confirm " + (mIsCutClicked ? "Move" : "Copy"));
						
						String destDbWhereCalludeH = "database_id = " + mCurrentDoubleClickRect.mDatabaseId;
						message.setText("Table " +
						copyTable.mTableName + 
						" will be " +
						(mIsCutClicked ? "moved" : "copied") + " to database " + 
						mDatabaseInfoDbAdaptor.getData(destDbWhereCalludeH).mName);
						
						Button ok = (Button)confirmationDlg.findViewById(R.id.ok_button);
						Button cancel = (Button)confirmationDlg.findViewById(R.id.cancel_button);
						ok.setTypeface(mActivity.robotoMedium);
						cancel.setTypeface(mActivity.robotoMedium);
						title.setTypeface(mActivity.robotoMedium);
						message.setTypeface(mActivity.robotoRegular);
						
						ok.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// As in the database case, the source id is saved before copyTable
								// is rewritten, and a name clash in the destination triggers the
								// _Copy renaming.
								int orignalTableId = copyTable.mTableId;
								String selectedtableNameWhereClause = "table_name = '" + escapeQuotes(copyTable.mTableName) + "' and database_id = " + mCurrentDoubleClickRect.mDatabaseId;
								TableInfo selectedTableInfo = mTableInfoDbAdaptor.getData(selectedtableNameWhereClause);
								if(selectedTableInfo != null && copyTable.mTableName.equalsIgnoreCase(selectedTableInfo.mTableName)) {
									int newTableId = (int) (mTableInfoDbAdaptor.function("max", "table_id", null) + 1);
									
									copyTable.mDatabaseId = mCurrentDoubleClickRect.mDatabaseId;
									copyTable.mTableId = newTableId;
									mTempTableNameSearchIndex = 0;
									copyTable.mTableName = generateCopyTableName(copyTable.mTableName + "_Copy" , copyTable.mDatabaseId);
									long returnCode2 = mTableInfoDbAdaptor.insert(copyTable);
									Logger.d((byte) 2, "insert table " + copyTable.mTableName + " return code : "+ returnCode2);
									
									/**
									 * Insert all the Columns for this table 
									 */
									 String copyColumnsWhereClause = "database_id = " + mPreviousDoubleClickRect.mDatabaseId + " and table_id = " + orignalTableId;
									 ArrayList<ColumnInfo> copyColumnList = mColumnInfoDbAdaptor.getList(copyColumnsWhereClause, "column_id");
									 
									 Iterator<ColumnInfo> ite2 = copyColumnList.iterator();
									 while(ite2.hasNext()) {
										 ColumnInfo myColumnInfo = ite2.next();
										 if (myColumnInfo.mIndex == 3) {
								      				myColumnInfo.mIndex = 0;
								      				myColumnInfo.mColumnIdForeignKey = 0;
								      				myColumnInfo.mColumnNameForeignKey = null;
								      				myColumnInfo.mTableIdForeignKey = 0;
								      				myColumnInfo.mTableNameForeignKey = null;
								      		 }
										 myColumnInfo.mDatabaseId = mCurrentDoubleClickRect.mDatabaseId;
										 myColumnInfo.mTableId = newTableId;
										 myColumnInfo.mColumnId = (int) (mColumnInfoDbAdaptor.function("max", "column_id", null) + 1);
										 long returnCode3 = mColumnInfoDbAdaptor.insert(myColumnInfo);
										 Logger.d((byte) 2, "insert column " + myColumnInfo.mColumnName + " return code : "+ returnCode3);
									}
									 
									
								}
								else {
									int newTableId = (int) (mTableInfoDbAdaptor.function("max", "table_id", null) + 1);
									
									copyTable.mDatabaseId = mCurrentDoubleClickRect.mDatabaseId;
									copyTable.mTableId = newTableId;
									long returnCode2 = mTableInfoDbAdaptor.insert(copyTable);
									Logger.d((byte) 2, "insert table " + copyTable.mTableName + " return code : "+ returnCode2);
									/**
									 * Insert all the Columns for this table 
									 */
									 String copyColumnsWhereClause = "database_id = " + mPreviousDoubleClickRect.mDatabaseId + " and table_id = " + orignalTableId;
									 ArrayList<ColumnInfo> copyColumnList = mColumnInfoDbAdaptor.getList(copyColumnsWhereClause, "column_id");
									 
									 Iterator<ColumnInfo> ite2 = copyColumnList.iterator();
									 while(ite2.hasNext()) {
										 ColumnInfo myColumnInfo = ite2.next();
										 if (myColumnInfo.mIndex == 3) {
								      				myColumnInfo.mIndex = 0;
								      				myColumnInfo.mColumnIdForeignKey = 0;
								      				myColumnInfo.mColumnNameForeignKey = null;
								      				myColumnInfo.mTableIdForeignKey = 0;
								      				myColumnInfo.mTableNameForeignKey = null;
								      		 }
										 myColumnInfo.mDatabaseId = mCurrentDoubleClickRect.mDatabaseId;
										 myColumnInfo.mTableId = newTableId;
										 myColumnInfo.mColumnId = (int) (mColumnInfoDbAdaptor.function("max", "column_id", null) + 1);
										 long returnCode3 = mColumnInfoDbAdaptor.insert(myColumnInfo);
										 Logger.d((byte) 2, "insert column " + myColumnInfo.mColumnName + " return code : "+ returnCode3);
									}
								}
								// delete old table and columns
								
								if(mIsCutClicked) {
									// A table move deletes only the source table's columns and its
									// table row; the source database stays.
									Logger.i((byte) 2, "Performing cut operation on tables");
									// Delete columns
									String deleteCopyColumnsWhereClause = "table_id = " + mPreviousDoubleClickRect.mTableId + " and database_id = " + mPreviousDoubleClickRect.mDatabaseId;
									long returnCode5 = mColumnInfoDbAdaptor.delete(deleteCopyColumnsWhereClause);
									Logger.d((byte) 2, "delete columns " + deleteCopyColumnsWhereClause+ " return code : "+ returnCode5);
									// Delete table
									String deleteWhereClause = "database_id = " + mPreviousDoubleClickRect.mDatabaseId + " and table_id = " + mPreviousDoubleClickRect.mTableId;
									long returnCode4 = mTableInfoDbAdaptor.delete(deleteWhereClause);
									Logger.d((byte) 2, "delete tables " + deleteWhereClause+ " return code : "+ returnCode4);
								}
								mIsCopyClicked = false;
								mIsCutClicked = false;
								DrawingUtils.showToast("Completed successfully", mActivity);
								refreshDraw(mCurrentDoubleClickRect);
								confirmationDlg.dismiss();
							}
						});
						
						cancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mIsCopyClicked = false;
								mIsCutClicked = false;
								DrawingUtils.showToast("Request Canceled", mActivity);
								confirmationDlg.dismiss();
							}
						});
						confirmationDlg.show();
						
					}
				}
				
				// Runs right after a confirmation dialog is shown, so the menu closes before the
				// user answers; the paste work itself happens in the confirmation's OK handler.
				dismissDialog();
				break;
			}
		}
	};

	/**
	 * To dismiss the more options dialog
	 */
	private void dismissDialog() {
		// Skips a null or already-closed menu, so calling it again has no further effect.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * To show the more options dialog
	 */
	private void showMoreOptionsDialog() {
		// Each open creates a new dialog and new button references, so the fields always refer to
		// the latest menu.
		dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.more_options_dlg);

		mCopyLlt = (LinearLayout) dialog.findViewById(R.id.copy_button);
		mPasteLlt = (LinearLayout) dialog.findViewById(R.id.paste);
		mDeleteLlt = (LinearLayout) dialog.findViewById(R.id.delete);
		mCutLt = (LinearLayout) dialog.findViewById(R.id.cut_button);

		/**
		 * If copy or cut button was not clicked then disable the paste button
		 */
		if (!mIsCopyClicked && !mIsCutClicked) {
			mPasteLlt.setBackgroundColor(Color.TRANSPARENT);
			mPasteLlt.setClickable(false);
		} else {
			mPasteLlt.setOnClickListener(mPasteClickListener);
		}

		mCopyLlt.setOnClickListener(mCopyClickListener);
		mDeleteLlt.setOnClickListener(mDeleteClickListener);
		mCutLt.setOnClickListener(mCutClickListener);

		dialog.show();

	}

	/**
	 * A table id of 0 or less means a database is selected and a positive id means a table, e.g.
	 * -1 gives true and 7 gives false; mTouchRect must be set.
	 */
	private boolean backgroundForDb() {
		int tableId = mTouchRect.mTableId;
		return (tableId > 0 ? false : true);
	}

	/**
	 * Posts so that mHandler builds the confirmation on the main looper.
	 */
	private void showDeleteDialog() {
		mHandler.sendEmptyMessage(SHOW_DELETE_DIALOG);

	}

	/**
	 * Numeric suffix state for generateCopyTableName; callers reset it to 0 before each name
	 * search.
	 */
	private int mTempTableNameSearchIndex = 0;

	/**
	 * Escapes single quotes so the value can be used inside a quoted SQL literal
	 */
	private static String escapeQuotes(String value) {
		// For example, O'Brien becomes O''Brien, and null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * This will return tablename automatically
	 * 
	 * @param oldName
	 * @return String
	 */
	private String generateCopyTableName(String oldName, int databaseId) {
		// Recurses until no table in the database has the candidate name. Each step strips the
		// previous numeric suffix, as many characters as the current index has digits, and appends
		// the next index: Orders_Copy, then Orders_Copy1, then Orders_Copy2, and Orders_Copy9
		// becomes Orders_Copy10. The strip matches the suffix only when the index starts at 0,
		// which is why callers zero it first.
		String whereClause = "database_id = " + databaseId + " and table_name = '" + escapeQuotes(oldName) + "'";		
		TableInfo tInfo = mTableInfoDbAdaptor.getData(whereClause);
		if (tInfo != null) {
			String baseName = mTempTableNameSearchIndex > 0 ? oldName.substring(0, oldName.length() - String.valueOf(mTempTableNameSearchIndex).length()) : oldName;
			mTempTableNameSearchIndex++;
			oldName = generateCopyTableName(baseName + mTempTableNameSearchIndex, databaseId);
		}
		return oldName;
	}

	private Dialog mConfirmationDlg = null;

	/**
	 * 
	 * Show confirmation dialog
	 */
	private void showConfimationDialog() {
		// Builds a fresh confirmation each time and keeps it in mConfirmationDlg, so the OK and
		// cancel listeners can close it.
		mConfirmationDlg = new Dialog(mActivity);
		mConfirmationDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mConfirmationDlg.setContentView(R.layout.confirmation_layout);

		TextView message = (TextView) mConfirmationDlg
				.findViewById(R.id.message);
		// The message names the database or table about to be deleted, read by mTouchRect's ids.
		if (backgroundForDb()) {
			String whereClause = "database_id = " + mTouchRect.mDatabaseId;
			message.setText("Are you sure you want to delete Database \'"
					+ mDatabaseInfoDbAdaptor.getData(whereClause).mName + "\'");
		} else {
			String whereClause2 = "database_id = " + mTouchRect.mDatabaseId
					+ " and table_id = " + mTouchRect.mTableId;
			message.setText("Are you sure you want to delete Table \'"
					+ mTableInfoDbAdaptor.getData(whereClause2).mTableName
					+ "\'");
		}

		Button ok = (Button) mConfirmationDlg.findViewById(R.id.ok_button);
		Button cancel = (Button) mConfirmationDlg
				.findViewById(R.id.cancel_button);
		TextView tView = (TextView) mConfirmationDlg
				.findViewById(R.id.confirmation_title);

		ok.setTypeface(mActivity.robotoMedium);
		cancel.setTypeface(mActivity.robotoMedium);
		tView.setTypeface(mActivity.robotoMedium);
		message.setTypeface(mActivity.robotoRegular);

		ok.setOnClickListener(mOkConfirmationListener);
		cancel.setOnClickListener(mCancelConfirmationListener);

		mConfirmationDlg.show();

	}

	/**
	 * Deletes what mTouchRect points at, then resets the selection to the lowest database id and
	 * redraws.
	 */
	private OnClickListener mOkConfirmationListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// A database delete removes columns, then tables, then the database row, children
			// first. It then removes the export helper's rows for that database through an adaptor
			// opened and closed here.
			if (backgroundForDb()) {
				// Delete when Database is deleted
				String whereClauseColumnHelper = "database_id = "
						+ mTouchRect.mDatabaseId;
				mColumnInfoDbAdaptor.delete(whereClauseColumnHelper);
				String whereClauseTableHelper = "database_id = "
						+ mTouchRect.mDatabaseId;
				mTableInfoDbAdaptor.delete(whereClauseTableHelper);
				String whereClause = "database_id = " + mTouchRect.mDatabaseId;
				mDatabaseInfoDbAdaptor.delete(whereClause);

				// delete from helper

				String whereClauseHelper = "database_id = "
						+ mTouchRect.mDatabaseId;
				GenerateExportDbAdaptor helper = initGenerateExportHelper();
				helper.delete(whereClauseHelper);
				helper.close();

			} else {
				/**
				 * Before deleting check if there is any table or row which is referencing the desired table data
				 */
				String tableWhereClause = "database_id = " + mTouchRect.mDatabaseId;
				// Scans every table in the same database for a foreign key column (index_key 3)
				// whose table_id_foreign_key is this table. The first one found blocks the delete:
				// it shows which table and column refer to it, closes the confirmation and changes
				// nothing.
				ArrayList<TableInfo> tableInfoList = mTableInfoDbAdaptor.getList(tableWhereClause, "table_id");
				Iterator<TableInfo> tableIterator = tableInfoList.iterator();
				while(tableIterator.hasNext()) {
					TableInfo selectedTable = tableIterator.next();
					if(selectedTable == null) {
						continue;
					}
					String columnWhereClause = "database_id = " + mTouchRect.mDatabaseId+ " and table_id = " + selectedTable.mTableId + " and index_key = 3 and table_id_foreign_key = " + mTouchRect.mTableId;
					ColumnInfo selectedColumn = mColumnInfoDbAdaptor.getData(columnWhereClause);
					if (selectedColumn != null) {
						String errorMsg = "Table cannot be deleted\nForeign Key reference data found\n\nTable Name: " + selectedTable.mTableName + "\nColumn : " + selectedColumn.mColumnName;
						showStickyError(errorMsg);
						mConfirmationDlg.dismiss();
						return;
					}
				}
				
				/**
				 * Table is safe to delete, delete its columns and the table
				 */

				// columns
				String columnWhereClause = "database_id = " + mTouchRect.mDatabaseId+ " and table_id = " + mTouchRect.mTableId;
				mColumnInfoDbAdaptor
						.delete(columnWhereClause);

				// table
				String whereClause = "database_id = " + mTouchRect.mDatabaseId
						+ " and table_id = " + mTouchRect.mTableId;
				mTableInfoDbAdaptor.delete(whereClause);
			}
			// After either delete, the selection falls back to the smallest remaining database id,
			// and mTouchRect is rebuilt from the application's selected ids, so the redraw and any
			// later delete use the new selection.
			DrawingUtils.updateSelectedId((int) mDatabaseInfoDbAdaptor.function("min", "database_id", null), -1, true, mActivity); 
			mTouchRect = new TouchRect();
			ApplicationMain application = 
				((ApplicationMain) mActivity.getApplicationContext());
			mTouchRect.mDatabaseId = application.getSelectedDatabaseId();
			mTouchRect.mTableId = application.getSelectedTableId();
			refreshDraw(mTouchRect);
			mConfirmationDlg.dismiss();

		}
	};

	private OnClickListener mCancelConfirmationListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only closes the confirmation; no data changes.
			if (mConfirmationDlg != null && mConfirmationDlg.isShowing()) {
				mConfirmationDlg.dismiss();
			}
		}
	};
	
	
	/**
	 * Error dialog that stays up until its OK button is pressed; it explains why a table delete
	 * was refused.
	 */
	private void showStickyError(String message) {
		final Dialog stickyError = new Dialog(mActivity);
		stickyError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		stickyError.setContentView(R.layout.error_sticky_dialog);

		TextView messageView = (TextView) stickyError
				.findViewById(R.id.message);
		messageView.setTypeface(mActivity.robotoRegular);
		messageView.setText(message);
		Button ok = (Button) stickyError.findViewById(R.id.ok_button);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickyError.dismiss();
			}
		});
		stickyError.show();
	}
	
	
	/**
	 * 
	 * @return GenerateExportDbAdaptor
	 */
	private GenerateExportDbAdaptor initGenerateExportHelper() {
		// Opens a new adaptor on every call, and the caller must close it, as the database delete
		// does right after its delete.
		GenerateExportDbAdaptor mGenerateExportHelper = new GenerateExportDbAdaptor(
				mActivity);
		mGenerateExportHelper.open();
		return mGenerateExportHelper;
	}

}
