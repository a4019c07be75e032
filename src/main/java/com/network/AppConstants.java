/*
 * Holds the values shared across the program: numeric codes, string keys, texts and limits,
 * grouped into nested interfaces, with no methods and no state that changes. Every field in a
 * nested interface is implicitly public, static and final, so callers read each value as
 * AppConstants.Group.NAME without creating an object. Java copies int, long, float and String
 * literal constants into every class that uses them, so a changed value only takes effect in
 * classes that are compiled again. Some groups line up by name, such as reminder types with their
 * action strings, and insight codes with the search texts of the same names.
 */
package com.network;

/**
 * Declares one top-level constant directly and nests everything else in interfaces, which in Java
 * cannot hold instance fields, so every value below is shared and fixed.
 */
public class AppConstants {

    /**
     * The f suffix makes this a float; compared against a double distance it widens exactly, so
     * 500.0f stays a 500-metre limit with no rounding.
     */
    public static final float MEETING_RANGE_IN_METER = 500.0f;

    /**
     * Codes 1 to 6 are distinct, so one int is enough to say which assignment or approval event a
     * notification carries.
     */
    public interface NotificationConstants
    {
        int LEAD_ASSIGNMENT = 1;
        int OPPORTUNITY_ASSIGNMENT = 2;
        int AGENT_ASSIGNMENT = 3;
        int OPPORTUNITY_APPROVED = 4;
        int OPPORTUNITY_REJECTED = 5;
        int OPPORTUNITY_APPROVAL_PENDING = 6;
    }
    /**
     * ADD and EDIT equal ADD_OPERATION and MOD_OPERATION in OperationType, but the two groups are
     * separate declarations, and changing one does not change the other.
     */
    public interface OperationMode
    {
        int ADD = 1;
        int EDIT = 2;
    }
    /**
     * Declared out of numeric order, these ids still cover 1 to 17 with no value repeated; code
     * should read each one by name and not depend on the order of declaration.
     */
    public interface AdditionalFeatureMasterId
    {
        int ACTIVITY_MAP = 1;
        int ACTIVITY_DETAIL_PAGE_PLUS = 7;
        int ACTIVITY_ON_DEAL_ASSIGNMENT = 2;
        int ACTIVITY_ON_AGENT_ASSIGNMENT = 3;
        int ACTIVITY_ON_AGING_DEAL = 4;
        int OPP_APPROVAL = 14;
        int AUTO_CALL_LOGGING = 5;
        int OPP_STAGE_CHEVRON = 6;
        int ACTIVITY_SYNC = 15;
        int ACTIVITY_CHECK_IN = 16;
        int REVENUE = 17;

        int OPP_MAIN_PAGE_PLUS = 8;
        int OPP_DETAIL_PAGE_PLUS = 9;

        int PLANNER_PAGE_PLUS = 10;
        int CONTACT_STATUS = 11;

        int ADD_CONTACT_NOTES = 12;
        int ATTENDANCE = 13;
    }

    /**
     * Request codes 123 to 130 are all distinct, so the code that handles a permission result can
     * tell from the code alone which request it answers.
     */
    public interface PermissionRequestCode
    {
        int ACCESS_COARSE_LOCATION = 123;
        int ACCESS_FINE_LOCATION = 124;
        int CALL_PHONE = 125;
        int READ_PHONE_STATE = 126;
        int PROCESS_OUTGOING_CALLS = 127;
        int CAMERA = 128;
        int READ_EXTERNAL_STORAGE = 129;
        int READ_CONTACTS = 130;
    }

    /**
     * These ids are long, not int; an int compared with them is widened first, but Java does not
     * allow a switch over long values, so they cannot serve as case labels.
     */
    public interface ScreenModuleMasterId
    {
        long PLANNER = 1;
        long OPPORTUNITY = 2;
        long DSR = 3;
        long AGENT = 4;
        long PERFORMANCE = 5;
        long COACH = 6;
        long LEAD = 7;
        long MESSAGE = 8;
        long HOME = 9;
        long SALES_ACADEMY = 10;
        long CONTESTS = 11;
    }

    /**
     * Tag ids are scattered from 25 to 157 and none repeats, so each number maps back to exactly
     * one name in this group.
     */
    public interface KnowledgeTagId
    {
        int GLOBAL = 25;
        int AMHI = 33;
        int MDAIRY = 47;
        int HFC = 31;

        int ALL_ROLE = 121;

        int ALL_BU = 130;



        int DOC_TYPE_PDF = 157;
    }


    /**
     * Every name here also appears in KnowledgeCategoryId with a different number, for example
     * PRODUCT is 237 here but 9 there, so the two groups must not be swapped. The values here fill
     * 237 to 253 with no gap and no repeat.
     */
    public interface KnowledgeScreenPicklistMasterId
    {
        int HELP_VIDEOS = 242;
        int PRODUCT = 237;
        int DEMO_SKILLS = 238;
        int SALES_PROCESS = 240;
        int PROSPECTING = 239;
        int OBJECTION_HANDLING = 241 ;
        int ON_BOARDING =   244  ;
        int TEAM_MANAGEMENT  = 245 ;
        int AFTER_SALE_REL_MANAGEMENT  = 246 ;
        int NEGOTIATION  = 247 ;
        int COACHING  = 248 ;
        int FORECASTING  = 249  ;
        int TIME_MANAGEMENT  = 250 ;
        int CLOSURE_SKILLS  = 251 ;
        int SOCIAL_SELLING   = 243  ;
        int QUALIFICATION = 252;
        int COMMUNICATION = 253;

      // 242-HelpVideos, 237-Product,238-DemoSkills,240-SalesProcess,239-Prospecting,241-ObjectionHandling,244-Onboarding,245-TeamManagement,246-AfterSaleRelationshipManagement
    }

    /**
     * Category ids are not contiguous: they run 9 to 12, then 28, 30, 48 to 55 and 58 to 60, so a
     * loop over a numeric range would meet numbers with no name here.
     */
    public interface KnowledgeCategoryId
    {
        int HOW_TO_VIDEOS = 11;
        int PRODUCT = 9;
        int SALES_PROCESS = 10;
        int DEMO_SKILLS = 12;
        int PROSPECTING = 30;
        int OBJECTION_HANDLING = 28;

        int ON_BOARDING =   49  ;
        int TEAM_MANAGEMENT  = 50 ;
        int AFTER_SALE_REL_MANAGEMENT  = 51 ;
        int NEGOTIATION  = 52 ;
        int COACHING  = 53 ;
        int FORECASTING  = 54  ;
        int TIME_MANAGEMENT  = 55 ;
        int CLOSURE_SKILLS  = 58 ;
        int SOCIAL_SELLING   = 48  ;
        int QUALIFICATION   = 59  ;
        int COMMUNICATION   = 60  ;


    }

    public interface InsightType
    {
        /**
         * Compare these and the other String constants with equals, not ==, because text read from
         * the server or the database is a different object even when it holds the same characters.
         */
        String DEFAULT = "default";
        String AGENT = "agent";
        String CONTACT = "contact";
        String ORGANIZATION = "organization";
        String INSIGHT_TYPE = "insight_type";
        String CLOSURE = "closure";
        String LEAD = "lead";
        String PLANNER = "planner";
        String DEAL_RISK_FACT = "deal_risk_fact";
    }
    public interface DealRiskGlobalFactId
    {
        int DEAL_AGE_AT_STAGE = 7;
    }


    /**
     * The statuses contain spaces and capitals, so any match against them must use the exact text,
     * including case and spacing.
     */
    public interface ApprovalStatus
    {
        String PENDING = "Approval Pending";
        String MGR_PENDING = "Please Approve";
        String APPROVED = "Approved";

        String REJECTED = "Rejected";

    }

    /**
     * NONE is 0, the value Java gives an int field that was never assigned, so an unset field
     * reads as NONE; the other keys run 1 to 4.
     */
    public interface ReAssignmentKeys
    {
        int NONE = 0;
        int ITEM_REMOVED = 1;
        int ITEM_UPDATED = 2;
        int IGNORE_CREATE_REQUEST = 3;
        int PROCEED_WITH_CREATE = 4;
    }

    public interface AssignLevel
    {
        /**
         * As in ReAssignmentKeys, NONE is 0 and so also matches an int left at its default; the
         * levels 1 to 4 are distinct.
         */
        int NONE = 0;
        int PIPELINE = 1;
        int CONTACT = 2;
        int ORGANISATION = 3;
        int AGENT = 4;

        /**
         * String keys match only on exact text, so every place that writes or reads this key
         * should use the constant rather than retype "assginmentfrom".
         */
        String TAB_VALUE = "assginmentfrom";

        String ARRAY_VALUE = "idslist";
    }


    public interface PerformanceInsightConstants
    {
        /**
         * These codes sit at 1000 to 1003, with RESET just below at 999. SearchConstants declares
         * strings under the same four names.
         */
        int CONTACT_NOT_CONTACTED_IN_DAYS = 1000;
        int AGENT_NOT_CONTACTED_IN_DAYS   = 1001;
        int CONTACT_NOT_CONTACTED         = 1002;
        int AGENT_NOT_CONTACTED           = 1003;
        int RESET                         = 999;

    }
    public interface Frequency
    {
        /**
         * Each value is exactly its constant name, and TWICEINWEEK has no separators, so text from
         * any other source must match this spelling and case.
         */
        String DAILY = "DAILY";
        String TWICEINWEEK = "TWICEINWEEK";
        String WEEKLY = "WEEKLY";
        String FORTNIGHTLY = "FORTNIGHTLY";
        String MONTHLY = "MONTHLY";
        String YEARLY = "YEARLY";

    }

    public interface LeadOption {
        /**
         * Labels are compared as text, so a singular such as "Mail" would not match the plural
         * "Mails" used here.
         */
        String INFO = "Info";
        String DETAIL = "Details";
        String MAIL = "Mails";
        String REVENUE = "Revenue";
        String DOCUMENT = "Documents";
        String COACHING = "Coaching";
    }

    public interface ContactStatus {
        int DUPLICATE = 1;
    }

    public interface ParformanceActivity {
        /**
         * CALENDER_YEAR and FINANCIEAL_YEAR are the two year modes, 1 and 2; WEEK_START_DAY also
         * equals 2, but it is a separate setting that shares the number, not a third year mode.
         */
        int CALENDER_YEAR  = 1;
        int FINANCIEAL_YEAR  = 2;
        int WEEK_START_DAY = 2;
        String NAME_DATA   = "Emp_name";
        String EMP_ID      = "ID";

    }

    public interface PreferenceKeys
    {
        /**
         * Changing the text of any key here leaves values already saved under the old text in
         * place, but they can no longer be read through the constant.
         */
        String LAST_UPDATED_KEY                  = "lastUpdated";
        String PREFERENCE_FILE_NAME              = "UserToken";

        String LAST_SYNCH_SERVER_TIME            = "serversynchtime";
        String LAST_UPDATED_SERVER_TIME          = "serverupdatedtime";

        String EMAIL_SYNCH_TIME                  = "emailsynchtime";
        String NOTE_SYNCH_TIME                   = "notesynchtime";
        String MSG_SYNCH_TIME                    = "msgsynchtime";
        String CONTACT_SYNCH_TIME                = "contactsynchtime";
        String ORGANIZATION_SYNCH_TIME           = "organizationnsynchtime";
        String AGENT_SYNCH_TIME                  = "agentsynchtime";
        String MYMODULE_SYNCH_TIME               = "mymodulesynchtime";
        String LEAD_SYNCH_TIME                   = "leadsynchtime";
        String LEAD_PROD_SYNCH_TIME              = "leadprodsynchtime";
        String DEAL_RISK_FACT_SYNCH_TIME        = "dealriskfactsynchtime";
        String LEAD_DOC_SYNCH_TIME               = "leaddocsynchtime";
        String MEETING_SYNCH_TIME                = "meetingsynchtime";
        String TASK_SYNCH_TIME                   = "tasksynchtime";
        /**
         * CONTACT_LAST_SYNCH_TIME is camel case, unlike CONTACT_SYNCH_TIME above, so the two texts
         * are separate keys that hold separate values.
         */
        String CONTACT_LAST_SYNCH_TIME           = "contactLastSynchTime";

        /**
         * The job's run date and run time are kept under two separate keys, so code that reads one
         * must not expect to find the other with it.
         */
        String PERF_JOB_RUN_DATE                 = "perf_job_run_date";
        String PERF_JOB_RUN_TIME                 = "perf_job_run_time";
        String CURRENT_PERF_INSIGHT              = "current_perf_insight";
        String CURRENT_PERF_INSIGHT_TYPE         = "current_perf_insight_type";
        String INDUSTRY_NAME                     = "industry_name";
        String ALLOW_DUPLICATE_CONTACT_KEY       = "allowduplicatecontact";

        String TEAM_REMINDER                    = "TeamReminder";

    }

    public interface GenericErrorCode
    {
        /**
         * An unsigned value is never negative, so -1 can mark a failure from a method that
         * otherwise returns zero or more without clashing with a real result.
         */
        int INVALID_UNSIGNED_INT = -1;

    }

    public interface RestRequestType
    {
        /**
         * GET, PUT and POST are plain ints 1 to 3; the numbers carry no HTTP meaning of their own.
         */
        int GET_REQUEST = 1;
        int PUT_REQUEST = 2;
        int POST_REQUEST = 3;
    }

    public interface CoreEngineConstants
    {
        /**
         * The group mixes string keys, namely ACTION_KEY, the three REST keys and SYNCH_TYPE_KEY,
         * with int values for actions and sync types. Action codes cover 1 to 15 with no repeat,
         * and 6 belongs to ACTION_POISION_PILL, which is declared at the end of the group.
         */
        String ACTION_KEY = "core engine action";
        String REST_REQUEST_TYPE_KEY = "restrequesttype";
        String REST_REQUEST_OBJECT_KEY = "restrequestobjectkey";
        String REST_REQUEST_BODY_KEY = "restbody";

        String SYNCH_TYPE_KEY = "synchType";
        /**
         * SYNCH_TYPE_MANUAL and SYNCH_TYPE_AUTO reuse 1 and 2, the same numbers as
         * ACTION_START_ENGINE and ACTION_RESET_ENGINE, so a bare 1 cannot say whether it is a sync
         * type or an action.
         */
        int SYNCH_TYPE_MANUAL = 1;
        int SYNCH_TYPE_AUTO = 2;


        int ACTION_START_ENGINE = 1;
        int ACTION_RESET_ENGINE = 2;

        /**
         * stop the core engine
         */
        int ACTION_STOP_ENGINE = 3;

        /**
         * remove existing reminders and set up fresh ones
         */
        int ACTION_RESET_REMINDERS = 4;

        /**
         * set reminders, use only for a brand new reminder
         */
        int ACTION_SET_REMINDERS = 5;



        int ACTION_CLEAR_REMINDERS = 7;

        int ACTION_SYNCH_ALL = 8;

        int ACTION_LOGIN_REQUEST = 9;

        int ACTION_USER_LOGOUT_REQUEST = 10;

        int ACTION_BOOT_UP = 11;

        int ACTION_SHUTDOWN_COACH = 12;

        int ACTION_INIT_NETWORK_MANAGER = 13;

        int ACTION_HANDLE_DB_UPDATE = 14;

        int ACTION_HANDLE_PWD_EXP = 15;

        /**
         * duration in milliseconds (30 seconds) the screen stays bright before a scheduled check
          */

        long SHEDULED_DURATION_ON_SCREEN_BRIGHT = 30000;

        /**
         * poison pill to kill a thread
         */
        int ACTION_POISION_PILL = 6;

    }

    public interface RemoteConstans
    {
        /**
         * All three timeouts are 5, counted in minutes; in milliseconds that is 5 × 60 × 1000 =
         * 300000, so convert them before passing them to any API that takes another unit.
         */
        long LOGIN_TIMEOUT_MINUTES = 5;
        long CONNECTION_TIMEOUT_MINUTES = 5;
        long READ_TIMEOUT_MINUTES = 5;
    }

    public interface PURCHASE_DATA_KEY
    {
        /**
         * Each key's text is identical to its constant name, for example PURCHASE_SKU is
         * "PURCHASE_SKU".
         */
        String PURCHASE_STATE = "PURCHASE_STATE";
        String PURCHASE_SKU = "PURCHASE_SKU";
        String PURCHASE_TOKEN = "PURCHASE_TOKEN";
        String PURCHASE_TIME = "PURCHASE_TIME";
        String PURCHASE_DEVELOPER_PAYLOAD = "PURCHASE_DEVELOPER_PAYLOAD";
    }

    public interface ReminderFixedId
    {
        String FIXED_REMINDER_TYPE_KEY = "fixedremindertype";
        /**
         * Ids repeat across reminder kinds: MIDNIGHT, PWD_EXP, ATTENDANCE and DSR_MORNING are all
         * 1, DSR_EVENING and END_DAY are 2, and OVERDUE_MEETING is 3. An id alone therefore does
         * not say which reminder it belongs to, and one switch cannot list two names of equal
         * value as case labels.
         */
        long MIDNIGHT = 1;
        long PWD_EXP  = 1;

        long ATTENDANCE = 1;
        long DSR_MORNING = 1;
        long DSR_EVENING = 2;

        long END_DAY = 2;
        long OVERDUE_MEETING = 3;

    }

    public interface ReminderType
    {
        /**
         * The reminder type numbers in this group are 1 to 10 with none repeated, though
         * DSR_TYPE_1 = 6 is declared before 4 and 5. These first two keys are texts, not type
         * numbers.
         */
        String REMINDER_TYPE_KEY = "remindertype";
        String MODEL_ID_KEY = "modelid";

        String RESET_REMINDER_RECEIVER_ACTION = "reset_reminder";
        /**
         * this is the field used for setting reminders for the meetings'
         */

        int MEETING_TYPE = 1;
        String MEETING_RECEIVER_ACTION = "meeting_reminder";

        /**
         * this is the field used for setting reminders for the tasks'
         */
        int TASK_TYPE = 2;
        String TASK_RECEIVER_ACTION = "task_reminder";

        /**
         * used for documenting the end of activity for the day
         */
        int DSR_TYPE = 3;
        String DSR_RECEIVER_ACTION = "dsr_reminder";
        // for DSR Evening and Morning
        int DSR_TYPE_1 = 6;
        String DSR_TYPE_1_RECEIVER_ACTION = "dsr_type_1_reminder";
        /**
         * reminder for the end of day housekeeping
         */
        int MIDNIGHT_TYPE = 4;
        /**
         * This action string belongs with MIDNIGHT_TYPE just above, even though its text says day
         * end rather than midnight.
         */
        String DAY_END_RECEIVER_ACTION = "day_end_reminder";

        /**
         * lead indicator reminder
         */
        int LEAD_INDICATOR_TYPE = 5;
        String LEAD_INDICATOR_RECEIVER_ACTION = "lead_indicator_reminder";

        /**
         * set up a reminder to handle an overdue meeting
         */
        int OVERDUE_MEETING_TYPE = 7;
        String OVERDUE_MET_RECEIVER_ACTION = "overdue_met_reminder";


        /**
         * this is used to set up the reminder for pwd expiry
         */
        int PWD_EXP_TYPE = 8;
        String PWD_EXPIRY_RECEIVER_ACTION = "pwd_expiry_reminder";


        /**
         * this is used to set up a reminder to add attendance
         */
        int MARK_ATTENDANCE =  9;
        String MARK_ATTENDANCE_RECEIVER_ACTION = "mark_attendance_reminder";

        /**
         * this is used to indicate that the day has come to an end
         */
        int DONE_FOR_DAY = 10;

    }

    /**
     * keys for passing activity result data
     */
    public interface ActivityResultKeys
    {
        /**
         * Keys are PascalCase texts; sender and receiver must use the same constant, since a key
         * with different case finds nothing.
         */
        String AMOUNT = "Amount";
        String AMOUNT_AS = "AmountAs";
        String UNIT = "Unit";
        String COMMISSION_RATE = "CommissionRate";
        String PRODUCT_TYPE = "ProductType";
        String PROD_NAME = "ProductName";
        String LEAD_ID = "LeadId";
        String PRODUCT_ID = "ProductId";
        String DESCRIPTION = "Description";
        String INDEX = "Index";
        String TRACKED_AS = "TrackedAs" ;
        String SHOW_COMMISSION_RATE = "ShowCommissionRate" ;
        String OPERATION_MODE = "OperationMode" ;

        String SCREEN_MODULE_ID = "ScreenModuleId" ;
        String SUB_PROD_ID = "SubProdId" ;
        String SUB_PROD_NAME= "SubProdName" ;
        String FROM = "From" ;
    }

    public interface SearchConstants
    {
        String SEARCH_RECOMM_TXT = "recomm_txt";
        String SEARCH_TEXT       = "search_text";

        String SEARCH_ID       = "search_id";
        String SEARCH_RECOMM_TITLE_TXT = "recomm_title_txt";
        String SEARCH_LEADS          = "search_leads";


        /**
         * These four texts carry the same names as the codes in PerformanceInsightConstants. The
         * 30 in the first two is literal text and does not follow any numeric threshold, including
         * MAXIMUM_MEETING_GAP_DAYS.
         */
        String CONTACT_NOT_CONTACTED_IN_DAYS = "Clients not contacted in 30 days";
        String AGENT_NOT_CONTACTED_IN_DAYS   = "Agent not contacted in 30 days";
        String CONTACT_NOT_CONTACTED         = "Clients not contacted yet";
        String AGENT_NOT_CONTACTED           = "Agent not contacted yet";

    }

    /**
     * global keys which might be shared across multiple screens
     */
    public interface GenericUiKeys
    {
        String MEETING_ID_KEY = "meetingid";
        String TASK_ID_KEY = "taskid";
        String EMPLOYEE_ID_KEY = "employeeid";
        String PAGE_TYPE = "Pagename";
        String PLANNER_DATA = "Planner";
        String LEAD_DATA = "Lead";
        /**
         * This key differs from EMPLOYEE_ID_KEY only by the "_emp" suffix, and the two are
         * separate keys, so a value put under one is not found under the other.
         */
        String EMPLOYEE_EMP_ID_KEY = "employeeid_emp";
        String REMINDER_DATA = "Reminder";
    }

    public interface AccessLevel
    {
        /**
         * These values are codes, not a scale: ACCESS_LEVEL_MULTIPLE is 3 while ACCESS_LEVEL_ALL
         * is 2, so the order of the numbers should not be read as an order of access.
         */
        int ACCESS_LEVEL_NONE = 0;
        int ACCESS_LEVEL_SINGLE = 1;
        int ACCESS_LEVEL_ALL = 2;
        int ACCESS_LEVEL_MULTIPLE = 3;
    }


    public interface OperationType
    {
        /**
         * Unlike OperationMode, this group also has a delete value, 3, so the two groups are not
         * interchangeable.
         */
        int ADD_OPERATION = 1;
        int MOD_OPERATION = 2;
        int DEL_OPERATION = 3;
    }

    /**
     * constants to be used with planner screen,
     */
    public interface PlannerKeys
    {
        /**
         * Odd values are team views and even values are self views, with 1 and 2 for data and 3
         * and 4 for task data; for example 3 means team task data.
         */
        int SHOW_TEAM_DATA = 1;
        int SHOW_SELF_DATA = 2;
        int SHOW_TEAM_TASK_DATA = 3;
        int SHOW_SELF_TASK_DATA = 4;
    }

    /**
     * error codes for local and server operations
     */
    public interface RemoteErrorCodes
    {
        /**
         * Local results cover 1 to 39, each used once, and server codes start at 100, so the two
         * ranges never collide.
         */
        int FAILED_TO_RECEIVE_THE_DATA = 1;
        int LOCAL_DB_INSERT_FAILED = 2;
        int USER_ALREADY_EXISTS_HISTORY_LOGIN = 3;
        int CONFIGURAION_PULL_IN_PROGRESS = 4;
        int CONFIGURAION_PULL_FAILED = 5;
        int COMPLETED_SUCCESSFULLY = 6;
        int NO_DATA_RECEIVED = 7;
        int SERVER_FAILURE = 8;
        int EMPTY_RESPONSE_RECEIVED = 9;
        int GSON_PARSING_FAILED = 10;
        int PULL_FAILED = 11;
        int EMPTY_EMPLOYEE_DATA = 12;
        int MULTIPLE_EMPLOYEE_DATA = 13;
        int NO_DATA_FOUND = 14;
        int EMPTY_TIMESTAMP = 15;
        int SQL_UPDATE_EXCEPTION = 16;
        int OPERATION_FAILED = 17;
        int EMPTY_SERVER_ID = 18;
        int LOGIN_SUCCESSFUL = 19;
        int NETWORK_NOT_IN_REACH = 20;
        int REQUEST_IGNORE = 21;
        int SERVER_MORE_RECORDS_AVAILABLE = 22;
        int PULL_EXCEPTION = 23;
        int DATA_ALREADY_EXIST = 24;
        int REFRESH_AFTER_PUSH = 25;
        int CONTACT_INFORMATION_DELETED = 26;
        int MEETING_INFORMATION_DELETED = 27;
        int LEAD_INFORMATION_DELETED = 28;
        int ORGANIZATION_INFORMATION_DELETED = 29;
        int TASK_INFORMATION_DELETED = 30;
        int PULLING_COMPLETE = 31;
        int PULLING_IN_PROGRESS = 32;
        int CONTACT_INFORMATION_UPDATED = 33;
        int INVALID_INPUT = 34;
        int LEAD_INFORMATION_UPDATED = 35;
        int AGENT_INFORMATION_DELETED = 36;
        int AGENT_INFORMATION_UPDATED = 37;
        int FETCHING_COMPLETE = 38;
        int LEAD_PROD_INFORMATION_DELETED = 39;

        /**
         * Server Error codes and int values
         */
        int SERVER_SUCCESS = 100;
        int SERVER_INVALID_TOKEN = 111;
        int SERVER_INVALID_USER_NAME = 112;
        int SERVER_INVALID_USER_PASSWORD = 113;
        int SERVER_INVALID_REQUEST = 114;
        int SERVER_DUPLICATE_CONTACTS_NOT_ALLOWED = 115;
        int SERVER_EMPTY_TABLE = 116;
        int SERVER_NULL_ERROR_CODE = 117;

        int SERVER_INVALID_OLD_PASSWORD = 118;
        int SERVER_USER_NOT_AUTHORIZED=119;

        /**
         * OLD_PASSWORD_INCORRECT repeats 118 from SERVER_INVALID_OLD_PASSWORD, and S3_EXCEPTION
         * repeats 119 from SERVER_USER_NOT_AUTHORIZED. Each pair therefore matches the same
         * received code, and both names of a pair cannot be case labels in one switch.
         */
        int OLD_PASSWORD_INCORRECT = 118;

        int S3_EXCEPTION = 119;
    }

    /**
     * IS_PROD_URL is a boxed Boolean, so unlike the other values it is not a compile-time constant
     * and is unboxed where it is tested. SERVER_URL and SERVER_URL_EXTENSION each end with a
     * slash, so appending the extension gives a base ending in v2/ with no doubled or missing
     * separator. PERFORMANCE_TIMESTAMP_PARAM_KEY and METRIC_REPORT_DATE_KEY share the text
     * report_date, so they name the same request parameter.
     */
    public interface ServerSettings
    {
        /**
         * flag for the production url
         */
        Boolean IS_PROD_URL = false;

        /**
         * declare the server and related strings here
         */
        /**
         * main url for communicating with the server
         */
          String SERVER_URL = "https://demoapp.example:443/";


        /**
         * url for sales academy server
         */
        String SALES_ACADEMY_SERVER_URL = "http://knowledge.example/";


        /**
         * version number extension to be added in the url
         */
        String SERVER_URL_EXTENSION = "v2/";

        /**
         * picklist timestamp parameter
         */
        String TIMESTAMP_PARAM_KEY = "timestamp";

        /**
         * performance timestamp parameter
         */
        String PERFORMANCE_TIMESTAMP_PARAM_KEY = "report_date";

        /**
         * this will be the report id that needs to be fetched
         */
        String METRIC_REPORT_ID_KEY = "metric_id";

        /**
         * this will be the key for the report start limit on the server
         */
        String METRIC_REP_START_KEY = "start";

        /**
         * this key will be used to specify the number of reports to be fetched from the server
         */
        String METRIC_REP_LIMIT_KEY = "limit";

        /**
         * this will be the time to start the query from, on the server side
         */
        String METRIC_REPORT_TIMEFRAME_KEY = "time_frame";

        /**
         * below given will be the server key for metric report date
         */

        String METRIC_REPORT_DATE_KEY = "report_date";


        /**
         * below given key will specify the server side offset for the metric report queries.
         */

        String METRIC_REPORT_OFFSET_KEY = "offset";


        /**
         * key telling whether it is an above manager report
         */
        String ABOVE_MANAGER_KEY = "above_manager";

        /**
         * employee id to be sent to the server
         *
         */
        String EMPLOYEE_PARAM_KEY = "emp_id";

        /**
         * team to be sent to the server
         */
        String TEAM_PARAM_KEY = "Team";


        /**
         * Like emp_id, these parameter names are lower snake case, while TEAM_PARAM_KEY is "Team"
         * with a capital; the server sees only the exact text.
         */
        String AGENT_NAME_PARAM_KEY = "agent_name";

        String ACCOUNT_PARAM_KEY = "account_id";


    }

    public interface EventCategory {

        /**
         * Categories are title-case display texts; DSR here has the same text as
         * EventLabel.RM_DSR, and CONTESTS the same as EventLabel.CONTENTS.
         */
        String HOME = "Home";
        String PLANNER = "Planner";

        String CONTESTS = "Contests";
        String EARLY_WARNING = "Early Warning";
        String DSR = "DSR";

        String LEADS = "Leads";
        String OPPORTUNITIES = "Opportunities";
        String REMINDER = "Reminder";
        String AGENTS = "Agents";
        String MESSAGES = "Messages";
        String SALES_ACADEMY = "Sales Academy";
        String PERFORMANCE = "Performance";



    }

    // event labels per category
    public interface EventLabel {

        /**
         * Label texts can repeat: PR_PIPELINE and OP_PIPELINE are both "Pipeline", so the label
         * text alone does not always tell two constants apart.
         */
        String HM_HOME_TO_LEAD = "Home to Lead";
        String HM_HOME_TO_OPPORTUNITY = "Home to Opportunity";
        String HM_HOME_TO_AGENT = "Home to Agent";
        String HM_HOME_TO_CONTACT = "Home to Contact";
        String HM_HOME_TO_PLANNER = "Home to Planner";
        String HM_HOME_TO_PERFORMANCE = "Home to Performance";
        String HM_TAKE_ACTION_DETAIL = "Take Action Detail";
        String HM_TAKE_ACTION_BULB = "Take Action Bulb";
        String HM_ATTENTION_REQ = "Attention Required";
        String HM_METRIC_DEFINITION = "Metric's Definition";
        String HM_OPPORTUNITIES = "Opportunities";


        String PN_ACTIVITIES_SELF = "Activities Self";
        String PN_CLOSURE_SELF = "Closure Self";
        String PN_ACTIVITIES_TEAM = "Activities Team";


        String PN_CLOSURE_TEAM = "Closure Team";
        String RM_DSR = "DSR";
        String RM_MORNING_DAILY = "Morning Daily";
        String RM_EVENING_DAILY = "Evening Daily";
        String RM_PENDING_ACTIVITY = "Pending Activity";
        String RM_MEETING = "Meeting";
        String PN_ACTIVITY_DETAIL_INFO = "Activity Detail Info";

        String PN_ACTIVITY_DETAIL_PREP = "Activity Detail Prep";

        String PN_ADD_CALL = "Add Call";
        String PN_ADD_TASK = "Add Task";
        String PN_ADD_MEETING = "Add Meeting";

        String PN_ACTIVITY_MAP_EMP_TRACKING = "Map Team Tracking";
        String PN_ACTIVITY_MAP_ROUTE_INFO = "Map Route Info";
        String PN_ACTIVITY_MAP_NEARBY_INFO = "Map Nearby Info";


        String LEAD_DETAIL_INFO = "Lead Detail Info";
        String OP_DETAIL_INFO = "Opportunity Detail Info";
        String OP_COACH_REC_LEARNING = "Opportunity Coaching Recommended Learning";
        String OP_COACH_RISK_INFO = "Opportunity Coaching Risk Info";
        String OP_COACH_MODULE_DETAIL = "Opportunity Coaching Module Detail";
        String OP_COACH_RECOMMENDATION = "Opportunity Coaching Recommendation";
        String OP_ADD_DETAIL_INFO = "Opportunity Add Detail Info";
        String OP_REVENUE_INFO = "Opportunity Revenue Info";
        String OP_MAIL_INFO = "Opportunity Mail Info";
        String OP_DOC_INFO = "Opportunity Document Info";


        String AG_BASIC_INFO = "Basic Info";
        String AG_STATUS_INFO = "Status Info";
        String AG_PER_INFO = "Performance Info";
        String AG_ON_BOARD = "On board";
        String AG_IN_PIPELINE = "In Pipeline";

        String LEAD_PIPELINE = "Lead Pipeline";
        String LEAD_BASIC_INFO = "Lead Basic Info";
        String LEAD_PROF_INFO = "Lead Profile Info";
        String LEAD_DOC_INFO = "Lead Document Info";



        String MSG_INFO = "Message Info";
        String MSG_DETAIL_INFO = "Message Detail Info";
        String MAIL_DETAIL_INFO = "Mail Detail Info";
        String SA_CATALOGUE = "Catalogue";
        String SA_MODULE_DETAILS = "Module Detail";
        String SA_MY_CONTENTS = "My Contents";
        String CONTENTS = "Contests";




        String PR_PIPELINE = "Pipeline";
        String PR_SALES_PRODUCTIVITY = "Sales Productivity";
        String PR_OPP_GENERATION = "Opportunity Generation";
        String PR_LEAD_GENERATION = "Lead Generation";
        String PR_ACTIVITIES = "Activities";
        String PR_CONVERSION_RATIO = "Conversion Ratio";
        String PR_RECRUITMENT = "Recruitment";
        String PR_TEAM_PERFORMANCE = "Team Performance";
        String PR_TEAM_PERFORMANCE_USER = "Team Performance User";


        String OP_CONTACT_OPP_INFO = "Contact Opportunities Info";
        String OP_CONTACT_DOC_INFO = "Contact Documents Info";
        String OP_CONTACT_MAIL_INFO = "Contact Mail Info";
        String OP_CONTACT_PROF_INFO = "Contact Profile Info";
        String OP_CONTACT_BASIC_INFO = "Contact Basic Info";

        String OP_ORG_OPP_INFO = "Organization Opportunities Info";
        String OP_ORG_DOC_INFO = "Organization Documents Info";
        String OP_ORG_BASIC_INFO = "Organization Basic Info";
        String OP_ORG_PROF_INFO = "Organization Profile Info";


        String OP_CONTACTS = "Contacts";
        String OP_PIPELINE = "Pipeline";
        String OP_ORGANIZATIONS = "Organizations";


        String DSR_MAIN = "DSR Main";
        String DSR_FILL = "Fill DSR";
        String DSR_REVIEW = "Review DSR";
        String DSR_VIEW_REPORT = "View DSR Report";

        String EW_ICON = "Icon";



    }

    /**
     * home page threshold values
     */
    public interface HomePagePBConstants
    {
        /**
         * The thresholds rise in steps of 25 from 50 to 100; any check that tests them one after
         * another depends on this ascending order.
         */
        int THRESH_HOLD_1 = 50;
        int THRESH_HOLD_2 = 75;
        int THRESH_HOLD_3 = 100;
    }

    /**
     * segmentation type names
     */
    public interface SegmentationType
    {
        /**
         * The texts are PascalCase with no spaces, such as LeadStage, and BU is all capitals; they
         * must be matched exactly.
         */
        String REASON                           ="Reason";
        String LEAD_STAGE                       ="LeadStage";
        String LEAD_SOURCE                      ="LeadSource";
        String VALUE                            ="Value";
        String PRODUCT                          ="Product";
        String AGENT_STAGE                      ="AgentStage";
        String RATING                           ="Rating";
        String REGION                           ="Region";
        String BU                               ="BU";
        String LEAD_STATUS                      ="LeadStatus";
        String PURPOSE                          ="Purpose";
        String BRANCH                          ="Branch";

    }

    public interface Threshold
    {
        /**
         * Both limits are plain ints; the unit, days or minutes, is carried only by each name, so
         * a caller must convert before comparing with a time in another unit.
         */
        int MAXIMUM_MEETING_GAP_DAYS = 30;
        int MAX_AUTO_CALL_LOG_MIN = 2;
    }

    public interface DSRParams
    {
        /**
         * 1000 × 60 × 60 = 3,600,000 milliseconds, which is one hour. The product fits in an int,
         * whose maximum is 2,147,483,647, but multiplying ints this way overflows from about 597
         * hours upward, before any widening to long.
         */
        int DSR_REMINDER_AFTER_ACTIVITY_SCHEDULED = 1000 * 60 * 60;
    }
}
