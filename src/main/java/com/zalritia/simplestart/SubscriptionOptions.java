/*
 * Shows three subscription plans with their Play prices, lets the user pick one, starts the
 * purchase and saves a confirmed purchase to the local user table. onCreate wires the views and
 * takes prices from the SkuDetails cached on ApplicationMain. If any price is missing, it shows a
 * spinner and asks PlayConnectionHelper for them; onSubscriptionListResponse then caches the
 * results and posts a refresh. All UI work runs in mHandler, while the billing callbacks only pack
 * their data into Messages. The chosen plan is kept in selectedSKU as a month count and read by
 * launchPurchaseFlow. A confirmed purchase returns RESULT_OK with the PURCHASED extra and
 * finishes.
 */
package com.zalritia.simplestart;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ApplicationMain;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.norriza.FileUtils;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.database.UserDataTableInfo;
import com.zalritia.list.AccountInfo;
import com.zalritia.list.GAccountDialogAdapter;
import com.prisavia.BillingResponseListener;
import com.prisavia.PlayConnectionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own BillingResponseListener, so the PlayConnectionHelper it creates reports
 * product and purchase results to the callbacks below.
 */
public class SubscriptionOptions extends Activity implements BillingResponseListener {

    /**
     * Message codes for mHandler, matched by the cases in handleMessage, so each must stay
     * distinct.
     */
    private final static int SUBSCRIPTION_LIST_REFRESH = 1001;
    private final static int LAUNCH_PURCHASE_FLOW = 1002;
    private final static int PURCHASE_RESPONSE_RECEIVED = 1003;
    private static final int INIT_UPGRADE = 1004;
    /**
     * Key of the boolean extra, set to true in the result Intent once a purchase is confirmed.
     */
    public static final String PURCHASED = "PURCHASED";
    /**
     * The month constants are the values stored in selectedSKU and also the numbers shown in
     * button and heading text.
     */
    private static final int SIX_MONTHS = 6;
    /**
     * Zero means no plan is chosen; launchPurchaseFlow then only logs and starts nothing.
     */
    private static final int NONE_SELECTED = 0;
    private static final int THREE_MONTHS = 3;
    private static final int TWELVE_MONTHS = 12;
    private static final int HANDLE_TREEVIEW_CALLING = 1005;

    /**
     * Spinner shown in onCreate only when some price is not cached yet; the
     * SUBSCRIPTION_LIST_REFRESH case dismisses it.
     */
    ProgressDialog progressBar;

    /**
     * Month count of the highlighted plan, changed by the three tile listeners and read by
     * launchPurchaseFlow.
     */
    private int selectedSKU = NONE_SELECTED;
    private ArrayList<AccountInfo> gmailAccounts;
    private GAccountDialogAdapter mGAccountDialogAdapter = null;
    private ListView mListView;
    private TextView header_premium = null;
    private TextView sub_heading = null;

    TextView three_months_tv;
    TextView six_months_tv;
    TextView twelve_months_tv;

    LinearLayout three_months_layout;
    LinearLayout six_months_layout;
    LinearLayout twelve_months_layout;

    Button subscription_button;

    TableLayout table_layout_subs;
    ImageView imageView;
    private TextView choose_subscription_tv = null;

    /**
     * Product ids sent to Play by pullPrize; initSkuList must fill it first.
     */
    private List<String> skuList = null;


    private PlayConnectionHelper playConnectionHelper = null;
    /**
     * Name of the purchasing account, set when exactly one account exists or when Done is pressed
     * in the account dialog.
     */
    private String gAccount = null;

    /**
     * Bound to the main looper, so every case runs on the UI thread and may touch views whatever
     * thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // A null message is ignored instead of throwing on msg.what.
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case SUBSCRIPTION_LIST_REFRESH :
                    // Reads back the details that onSubscriptionListResponse just cached on the
                    // application object.
                    ApplicationMain applicationContext =
                            (ApplicationMain) getApplicationContext();

                    SkuDetails threeMonthSkuDetail =
                            applicationContext.getThreeMonthsSkuDetail();
                    SkuDetails sixMonthSkuDetail =
                            applicationContext.getSixMonthsSkuDetail();
                    SkuDetails twelveMonthSkuDetail =
                            applicationContext.getTwelveMonthsSkuDetail();


                    three_months_tv.setText(threeMonthSkuDetail.getPrice() + "\n");
                    six_months_tv.setText(sixMonthSkuDetail.getPrice() + "\n");
                    twelve_months_tv.setText(twelveMonthSkuDetail.getPrice() + "\n");

                    // The button label uses the six-month price because six months is the plan
                    // selected by default in onCreate.
                    subscription_button.setText("Subscribe Premium Features for " +
                            SIX_MONTHS + " Months only with " +
                            sixMonthSkuDetail.getPrice()
                    );

                    // Closes the spinner that onCreate opened before calling pullPrize.
                    progressBar.dismiss();
                    break;
                case LAUNCH_PURCHASE_FLOW :
                    try {
                        // A SecurityException while reading accounts sets the list to null, so it
                        // is handled the same way as having no accounts.
                        gmailAccounts = FileUtils.getGmailAccounts(SubscriptionOptions.this);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        gmailAccounts = null;
                    }

                    // No accounts shows a toast and stops, one account is used directly, and two
                    // or more open the chooser dialog.
                    if(gmailAccounts == null || gmailAccounts.size() <= 0) {
                        transactionAlert("Purchase failed, Please setup your gmail account");
                        return;
                    } else if (gmailAccounts.size() == 1) {
                        gAccount = gmailAccounts.get(0).mName;
                        mHandler.sendEmptyMessage(INIT_UPGRADE);
                        return;
                    }

                    // showDialogCustom must run first because it assigns mListView, which the
                    // adapter is attached to two lines below.
                    showDialogCustom();
                    if(mGAccountDialogAdapter == null) {
                        // The adapter is created once and reused; later rounds only replace its
                        // data.
                        mGAccountDialogAdapter = new GAccountDialogAdapter(SubscriptionOptions.this, FileUtils.getRobotoRegularFont(SubscriptionOptions.this));
                    }

                    mGAccountDialogAdapter.setData(gmailAccounts);
                    mListView.setAdapter(mGAccountDialogAdapter);
                    break;

                case INIT_UPGRADE:
                    launchPurchaseFlow();
                    break;
                case PURCHASE_RESPONSE_RECEIVED:
                    // These keys must match the ones written in onPurchaseUpdate.
                    Bundle bundle = msg.getData();
                    int purchaseState = bundle.getInt("PURCHASE_STATE");
                    String purchaseToken = bundle.getString("PURCHASE_TOKEN");
                    long purchaseTime = bundle.getLong("PURCHASE_TIME");
                    String purchaseSKU = bundle.getString("PURCHASE_SKU");
                    String purchaseDevPay = bundle.getString("PURCHASE_DEVELOPER_PAYLOAD");

                    // Any other purchase state falls to the else branch, which shows a failure
                    // toast and leaves the screen open.
                    if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                        // The user row is fetched with a null argument and updated in place.
                        UserDataTableInfo userData = initUserDataHelper().getData(null);
                        // status 2 marks a premium user
                        if (userData.Status != 2) {
                            userData.Status = 2;
                            userData.Time = purchaseTime;
                            userData.Extra = purchaseSKU;
                            // The where clause is built from the row's own id, so only that row
                            // changes. For example, id 1 gives "user_data_id = 1".
                            initUserDataHelper().update(userData, "user_data_id = " + userData.UserDataId);

                            transactionAlert("You have Successfully Subscribed to Premium Version!");
                            Logger.d((byte) 10, "Splash response result : " + 2);


                            // The purchase token is passed to FileUtils together with the open
                            // table helper.
                            FileUtils.storeSecretInfo(purchaseToken, initUserDataHelper(), SubscriptionOptions.this);
                        } else {
                            transactionAlert("You have already subscribed to premium version!");
                        }
                        // New and repeat subscribers both reach this point, so the caller gets
                        // RESULT_OK with PURCHASED=true either way.
                        Intent intent = new Intent();
                        intent.putExtra(PURCHASED, true);
                        setResult(Activity.RESULT_OK, intent);

                        finish();

                    } else {
                        Logger.d((byte) 10, "Purchase Failed");
                        transactionAlert("Purchase failed, please try again");
                    }
                    break;
                case HANDLE_TREEVIEW_CALLING:
                    // Only sent when the launching Intent names TreeView as the caller. It turns
                    // the screen into a status view for existing premium users.
                    UserDataTableInfo userInfo = initUserDataHelper().getData(null);
                    int status = userInfo.Status;

                    if (status == 2) {
                        String activePlan = userInfo.Extra;

                        header_premium.setText("Congratulations! " +
                                "You are a Premium User\n");

                        // A null or empty plan id leaves the sub-heading hidden. An unrecognised
                        // id makes it visible but keeps its current text.
                        if(activePlan != null && activePlan.length() > 0) {
                            sub_heading.setVisibility(View.VISIBLE);

                            // Maps the saved SKU to a month count. For example, "6_months_access"
                            // gives "Enjoy your 6 Months Plan!".
                            switch (activePlan) {
                                case "3_months_access":
                                    sub_heading.setText("Enjoy your " + THREE_MONTHS  + " Months Plan!");
                                    break;
                                case "6_months_access":
                                    sub_heading.setText("Enjoy your " + SIX_MONTHS  + " Months Plan!");
                                    break;
                                case "12_months_access":
                                // "generator" is shown as a twelve-month plan.
                                case "generator":
                                    sub_heading.setText("Enjoy your " + TWELVE_MONTHS  + " Months Plan!");
                                    break;
                            }
                        }


                        // INVISIBLE rather than GONE keeps the hidden views' space in the layout,
                        // so the header does not move.
                        table_layout_subs.setVisibility(View.INVISIBLE);
                        choose_subscription_tv.setVisibility(View.INVISIBLE);
                        subscription_button.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.INVISIBLE);
                    }
                    break;

            }
        }
    };
    /**
     * Rebuilt each time showDialogCustom runs; the Cancel and Done listeners dismiss it.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The status-bar colour API exists only from Lollipop, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }

        setContentView(R.layout.subscription_options);

        table_layout_subs = findViewById(R.id.table_layout_subs);
        imageView = findViewById(R.id.imageView);

        // skuList must exist before the possible pullPrize call further down.
        initSkuList();

        header_premium = findViewById(R.id.header_premium);
        sub_heading = findViewById(R.id.sub_heading);
        choose_subscription_tv = findViewById(R.id.choose_subscription_tv);


        ImageView header_cross = findViewById(R.id.cross_image_view);


        // The close icon ends the activity and reports RESULT_CANCELED.
        header_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                setResult(Activity.RESULT_CANCELED);
            }
        });



        Intent intent = getIntent();
        if(intent != null) {
            String callingClass = intent.getStringExtra("calling_class");

            // Sent before the price views below are looked up. This works because the message is
            // handled on this same main looper only after onCreate returns, when every field is
            // assigned.
            if(callingClass != null && callingClass.equals("TreeView")){
                mHandler.sendEmptyMessage(HANDLE_TREEVIEW_CALLING);
            }
        }



        three_months_tv = findViewById(R.id.three_months_tv);
        six_months_tv = findViewById(R.id.six_months_tv);
        twelve_months_tv = findViewById(R.id.twelve_months_tv);
        three_months_layout =
                findViewById(R.id.three_months_layout);
        six_months_layout =
                findViewById(R.id.six_months_layout);
        twelve_months_layout =
                findViewById(R.id.twelve_months_layout);


        subscription_button = findViewById(R.id.subscribe_button);
        // The button posts INIT_UPGRADE directly, which starts the purchase without the account
        // check in LAUNCH_PURCHASE_FLOW.
        subscription_button.setOnClickListener(new 	View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(INIT_UPGRADE);


                // initiate Play Store subscription activity from here
            }
        });


        // Six months is selected at start, matching the darker six-month tile and the six-month
        // button text.
        selectedSKU = SIX_MONTHS;
        subscription_button.setBackgroundColor(Color.parseColor("#2387A7"));

        // "#2387A7" marks the selected tile and "#40B4D9" the others; each tile listener swaps
        // these colours.
        three_months_layout.setBackgroundColor(Color.parseColor("#40B4D9"));
        six_months_layout.setBackgroundColor(Color.parseColor("#2387A7"));
        twelve_months_layout.setBackgroundColor(Color.parseColor("#40B4D9"));

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Launching Subscription Details...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Declared final so the tile listeners below can read the cached details when they are
        // clicked.
        final ApplicationMain globalVariable =
                (ApplicationMain) getApplicationContext();

        SkuDetails threeMonthSkuDetail =
                globalVariable.getThreeMonthsSkuDetail();
        SkuDetails sixMonthSkuDetail =
                globalVariable.getSixMonthsSkuDetail();
        SkuDetails twelveMonthSkuDetail =
                globalVariable.getTwelveMonthsSkuDetail();

        // Prices are shown from the cache only when all three plans are present; if any is
        // missing, all are fetched again.
        if(	threeMonthSkuDetail != null &&
            sixMonthSkuDetail	!= null &&
            twelveMonthSkuDetail 	!= null ) {

            three_months_tv.setText(threeMonthSkuDetail.getPrice() + "\n");
            six_months_tv.setText(sixMonthSkuDetail.getPrice() + "\n");
            twelve_months_tv.setText(twelveMonthSkuDetail.getPrice() + "\n");
            subscription_button.setText("Subscribe Premium Features for " +
                    SIX_MONTHS + " Months only with " +
                    sixMonthSkuDetail.getPrice()
            );
        } else {
            progressBar.show();
            pullPrize();
        }

        // A tile click re-highlights the tiles and rebuilds the button label. The price is
        // appended only when that plan's details are cached, e.g. "Subscribe Premium Features for
        // 3 Months" plus " only with " and the price.
        three_months_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                three_months_layout.setBackgroundColor(Color.parseColor("#2387A7"));
                six_months_layout.setBackgroundColor(Color.parseColor("#40B4D9"));
                twelve_months_layout.setBackgroundColor(Color.parseColor("#40B4D9"));

                subscription_button.setText("Subscribe Premium Features for " +
                        THREE_MONTHS + " Months");
                if(	globalVariable.getThreeMonthsSkuDetail() != null) {
                    subscription_button.append(" only with " +
                            globalVariable.getThreeMonthsSkuDetail().getPrice()
                    );
                }

                selectedSKU = THREE_MONTHS;
            }
        });

        six_months_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                six_months_layout.setBackgroundColor(Color.parseColor("#2387A7"));
                three_months_layout.setBackgroundColor(Color.parseColor("#40B4D9"));
                twelve_months_layout.setBackgroundColor(Color.parseColor("#40B4D9"));

                subscription_button.setText("Subscribe Premium Features for " +
                        SIX_MONTHS + " Months");

                if( globalVariable.getSixMonthsSkuDetail() != null) {
                    subscription_button.append(" only with " +
                            globalVariable.getSixMonthsSkuDetail().getPrice()
                    );
                }

                selectedSKU = SIX_MONTHS;
            }
        });

        twelve_months_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twelve_months_layout.setBackgroundColor(Color.parseColor("#2387A7"));
                six_months_layout.setBackgroundColor(Color.parseColor("#40B4D9"));
                three_months_layout.setBackgroundColor(Color.parseColor("#40B4D9"));

                subscription_button.setText("Subscribe Premium Features for " +
                        TWELVE_MONTHS + " Months");

                if(	globalVariable.getTwelveMonthsSkuDetail() != null) {
                    subscription_button.append(" only with " +
                            globalVariable.getTwelveMonthsSkuDetail().getPrice()
                    );
                }

                selectedSKU = TWELVE_MONTHS;
            }
        });

    }

    /**
     * Looks up the cached SkuDetails for the selected month count and hands it to the helper,
     * which starts Play's purchase screen. The result arrives later through onPurchaseUpdate.
     */
    private void launchPurchaseFlow() {

        ApplicationMain applicationContext =
                (ApplicationMain) getApplicationContext();

        // A selectedSKU value that matches no case does nothing.
        switch (selectedSKU) {
            case THREE_MONTHS:
                SkuDetails skuDetailsThree = applicationContext.getThreeMonthsSkuDetail();

                initPurchaseConnectionHelper().launchPurchaseFlow(skuDetailsThree);
                break;
            case SIX_MONTHS:
                SkuDetails skuDetailsSix = applicationContext.getSixMonthsSkuDetail();
                initPurchaseConnectionHelper().launchPurchaseFlow(skuDetailsSix);
                break;

            case TWELVE_MONTHS:
                SkuDetails skuDetailsTwelve = applicationContext.getTwelveMonthsSkuDetail();

                initPurchaseConnectionHelper().launchPurchaseFlow(skuDetailsTwelve);
                break;

            case NONE_SELECTED:
                Logger.i((byte) 15, "None of the subscription type selected");
                break;
        }
    }

    /**
     * Starts the billing setup with the product ids; the prices come back through
     * onSubscriptionListResponse.
     */
    private void pullPrize() {
        initPurchaseConnectionHelper().setupBillingClient(skuList);
    }

    private void initSkuList() {
        // The list is built only when it is null or empty, so repeated calls keep the existing
        // one.
        if(skuList == null || skuList.size() <= 0) {
            skuList = new ArrayList<>();
            skuList.add("3_months_access");
            skuList.add("6_months_access");
            skuList.add("12_months_access");
            skuList.add("generator");
        }
    }

    /**
     * Creates the helper on first use and returns the same instance afterwards, passing this
     * activity for both constructor arguments.
     */
    private PlayConnectionHelper initPurchaseConnectionHelper() {
        if(playConnectionHelper == null) {
            playConnectionHelper = new PlayConnectionHelper(this, this);
        }

        return playConnectionHelper;
    }

    @Override
    public void onBillingResponse(int mResponseCode) {

    }

    @Override
    public void onSubscriptionListResponse(int responseCode, List<SkuDetails> skuDetails) {

        Logger.i((byte) 15, "Subscription response received");
        // The list is read only when responseCode equals 1. Any other code skips caching.
        if(responseCode == 1) {
            for (SkuDetails skuDetail : skuDetails) {
                Logger.i((byte) 15, skuDetail.toString());
                Logger.i((byte) 15, skuDetail.getPrice());
                Logger.i((byte) 15, skuDetail.getPrice());
                Logger.i((byte) 15, skuDetail.getDescription());
                Logger.i((byte) 15, skuDetail.getSku());
                Logger.i((byte) 15, skuDetail.getTitle());
                Logger.i((byte) 15, skuDetail.getPriceCurrencyCode());
                Logger.i((byte) 15, skuDetail.getSubscriptionPeriod());

                ApplicationMain applicationContext =
                        (ApplicationMain) getApplicationContext();

                // Only the three month ids are cached; a "generator" entry is logged but not
                // stored.
                if(skuDetail.getSku().equals("12_months_access")) {
                    applicationContext.setTwelveMonthsSkuDetails(skuDetail);
                } else if (skuDetail.getSku().equals("6_months_access")) {
                    applicationContext.setSixMonthsSkuDetails(skuDetail);
                } else if (skuDetail.getSku().equals("3_months_access")) {
                    applicationContext.setThreeMonthsSkuDetails(skuDetail);
                }
            }
        }

        // The refresh is posted whatever the response code, so the spinner is always handled.
        mHandler.sendEmptyMessage(SUBSCRIPTION_LIST_REFRESH);
    }

    @Override
    public void onCachedPurchasedList(List<Purchase> purchases, boolean isFreshData) {

    }

    @Override
    public void onAcknowledge(BillingResult billingResult) {

    }

    /**
     * Builds and shows the account chooser. It also sets mListView, which the LAUNCH_PURCHASE_FLOW
     * case fills after this returns.
     */
    private void showDialogCustom() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.g_account_dialog);

        // Set dialog title
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        mListView = (ListView) dialog.findViewById(R.id.list_view);
        titleView.setText("Choose account registered with play store");
        titleView.setTypeface(FileUtils.getRobotoMediumFont(this));

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button_dlg);
        Button doneButton = (Button) dialog.findViewById(R.id.done_button_dlg);

        doneButton.setTypeface(FileUtils.getRobotoMediumFont(this));
        cancelButton.setTypeface(FileUtils.getRobotoMediumFont(this));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the name from whichever row the adapter reports as selected, then posts
                // LAUNCH_PURCHASE_FLOW.
                gAccount = mGAccountDialogAdapter.getSelectedItem().mName;

                mHandler.sendEmptyMessage(LAUNCH_PURCHASE_FLOW);
                dialog.dismiss();
            }
        });

        // The ListView's own choice mode is set, but selection is tracked through each
        // AccountInfo.isSelected flag in the adapter.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                // deselectAll runs before the tapped row is toggled, so the toggle on that row is
                // the last change applied.
                mGAccountDialogAdapter.deselectAll();

                AccountInfo item = mGAccountDialogAdapter.getItem(position);
                if (item.isSelected) {
                    item.isSelected = false;
                } else {
                    item.isSelected = true;
                }

                mGAccountDialogAdapter.updateItem(item, position);
            }
        });

        dialog.show();
    }

    @Override
    public void onPurchaseUpdate(BillingResult billingResult, Purchase purchase) {
        if(mHandler != null) {
            Message message = new Message();
            message.what = PURCHASE_RESPONSE_RECEIVED;
            Bundle bundle = new Bundle();
            bundle.putInt("PURCHASE_STATE", purchase.getPurchaseState());
            bundle.putString("PURCHASE_TOKEN", purchase.getPurchaseToken());
            bundle.putLong("PURCHASE_TIME", purchase.getPurchaseTime());
            bundle.putString("PURCHASE_SKU", purchase.getSku());
            bundle.putString("PURCHASE_DEVELOPER_PAYLOAD", purchase.getDeveloperPayload());
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Long toast used for every purchase outcome message.
     */
    private void transactionAlert(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Created and opened lazily by initUserDataHelper, then shared by all its callers.
     */
    private UserDataTableHelper mUserDataTableHelper = null;

    /**
     * The first call creates and opens the helper; later calls return the same open instance.
     */
    private UserDataTableHelper initUserDataHelper() {
        if(mUserDataTableHelper == null) {
            mUserDataTableHelper = new UserDataTableHelper(this);
            mUserDataTableHelper.open();
        }

        return mUserDataTableHelper;
    }
}
