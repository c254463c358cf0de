/*
 * Keeps the app's local SQLite store: one helper class creates fifteen tables on first open, drops
 * and rebuilds them all when the schema version rises, and gives most tables insert, single-row
 * read, update, delete, count and list methods. Each database method gets its connection from
 * SQLiteOpenHelper, builds SQL or ContentValues from the shared table and column constants, and
 * for reads walks a Cursor into new model objects. Customer passwords pass through hashPassword
 * before any write, so the customer table holds salted hashes. Paged order and product queries
 * return at most 16 rows from a caller-given offset, and three helpers run SQLite's strftime to
 * reformat date-time strings.
 */
package com.zaldalin.shopeasy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * All table and column names live in the constants below, and both the CREATE strings and the
 * query methods concatenate them, so renaming a constant changes the schema and every query that
 * uses it at the same time.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file. The CREATE
	 * strings run only for a new file, so a changed schema reaches an existing install only when
	 * this number goes up, which sends it through onUpgrade and loses every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Used as the database file name in the app's database directory; a different name opens a
	 * separate, empty database instead of renaming the existing one.
	 */
	private static final String DATABASE_NAME = "Shop Easy";

	//table names
	private static final String TABLE_CUSTOMER = "customer";
	/**
	 * A bare table name of order would be a reserved SQL keyword and need quoting in every
	 * statement built below; this name needs none.
	 */
	private static final String TABLE_ORDER = "customerOrder";
	private static final String TABLE_DELIVERY_LOCATION = "deliveryLocation";
	private static final String TABLE_PAYMENT_METHOD = "paymentMethod";
	private static final String TABLE_ORDER_DETAIL = "orderDetail";
	private static final String TABLE_PRODUCT = "product";
	private static final String TABLE_AREA_DELIVERY_PRICE ="areaDeliveryPrice";
	private static final String TABLE_STORE = "store";
	private static final String TABLE_PRODUCT_STORE = "productStore";
	private static final String TABLE_CATEGORY = "category";
	private static final String TABLE_PRICE = "price";
	private static final String TABLE_FOREX = "forex";
    /**
     * These three table names are public while the rest are private, so code outside this class
     * can refer to them.
     */
    public static final String TABLE_UNSENT_ORDERS = "unsentOrders";
    /**
     * Holds line items saved on the device; rows are grouped only by their orderId value, which
     * getAllUnsentCheckoutModel filters on, with no foreign key to any order table.
     */
    public static final String TABLE_UNSENT_CHECKOUT_LIST = "unsentChackoutList";
    /**
     * Several rows may share one orderId; getAllConfirmOrderDelivery returns every row for a given
     * order.
     */
    public static final String TABLE_CONFIRM_ORDER_DELIVERY = "confirmOrderDelivery";

    //common fields
	private static final String KEY_ID = "id";

	//customer table fields
	private static final String KEY_USERNAME = "username";
	/**
	 * For rows written through insertCustomer or updateCustomer this column holds the salt:hash
	 * text built by hashPassword, not the password as typed.
	 */
	private static final String  KEY_PASSWORD = "password";
	/**
	 * Contact, identity number, district, registration date and email are all stored as TEXT
	 * exactly as the Customer object supplies them, with no validation here.
	 */
	private static final String KEY_CONTACT = "contact";
	private static final String KEY_IDENTITY_NO = "identityNo";
	private static final String KEY_DISTRICT = "district";
	private static final String KEY_REG_DATE = "regDate";
	private static final String KEY_EMAIL = "email";

	//order table fields
	private static final String KEY_DATE = "date";
	/**
	 * Shared by the order table, where it is a TEXT column, and the unsent orders table, where it
	 * is INTEGER; getOrder and getUnsentOrder both read it back with getInt.
	 */
	private static final String KEY_CUSTOMER_ID = "customerId";
	/**
	 * Also shared by the order and unsent orders tables with the same TEXT versus INTEGER split as
	 * the customer id.
	 */
	private static final String KEY_PAYMENT_METHOD_ID = "paymentMethodId";
	/**
	 * Order totals are kept as TEXT and handed back as Strings, so this class does no arithmetic
	 * or rounding on them.
	 */
	private static final String KEY_TOTAL = "total";

	//deliveryLocation table fields
	private static final String KEY_NAME = "name";
	/**
	 * Column of four tables: deliveryLocation, orderDetail, the unsent checkout list and
	 * confirmOrderDelivery; changing the string renames the column in all four and in every query
	 * filtering on it.
	 */
	private static final String KEY_ORDER_ID = "orderId";

	//orderDetail table fields
	private static final String KEY_QUANTITY = "quantity";
	/**
	 * Column of three tables: orderDetail, productStore and price; getPriceByProductId filters on
	 * it.
	 */
	private static final String KEY_PRODUCT_ID = "productId";

	//product table fields
	private static final String KEY_IMAGE = "image";
	/**
	 * Stored as TEXT in the product table, while the filter methods compare it with a bare number;
	 * SQLite applies the column's TEXT affinity to that number, so the match works when the stored
	 * text is the plain decimal form of the id.
	 */
	private static final String KEY_CATEGORY_ID = "categoryId";
	/**
	 * Column of the product and productStore tables; the store filters compare it with a number in
	 * the same way as the category id.
	 */
	private static final String KEY_STORE_ID = "storeId";

	//price table fields
	private static final String KEY_AMOUNT = "amount";
	/**
	 * The constant is named FROM_DATE but the column string is dateFrom, which is what any
	 * hand-written SQL must use.
	 */
	private static final String KEY_FROM_DATE = "dateFrom";

	//areaDeliveryPrice table fields
	private static final String KEY_AREA = "area";
	/**
	 * Column of both the areaDeliveryPrice table and the unsent checkout list; it has the same
	 * text as the price table's name, which is harmless because table and column names live in
	 * separate namespaces.
	 */
	private static final String KEY_PRICE = "price";
    // unsentOrders table fields

	public static final String KEY_DELIVERY_AREA_ID = "deliveryAreaId";
	public static final String KEY_USER_LOCATION = "userLocation";
	public static final String KEY_DIRECTION = "direction";
	/**
	 * INTEGER column of unsent orders; the value is whatever UnsentOrder.getStatus supplies, and
	 * this class attaches no meaning to particular numbers.
	 */
	public static final String KEY_STATUS = "status";
    public static final String KEY_ORDER_TOTAL = "orderTotal";
	/**
	 * Reference id kept as TEXT in unsent orders, returned unchanged by getUnsentOrder and
	 * getAllUnsentOrders.
	 */
	public static final String KEY_REF_ID= "refId";

	/**
	 * Item column of the unsent checkout list; quantity, price and amount beside it are TEXT as
	 * well.
	 */
	public static final String KEY_ITEM = "item";
	/**
	 * Not a table column: it is the alias given to the strftime result in formatTime, formatDate
	 * and formatDateTime, and getColumnIndex finds that result only while each AS alias equals
	 * this string.
	 */
	public static final String KEY_TIME = "time";
	/**
	 * The forex rate column; rates are stored and returned as text.
	 */
	public static final String KEY_RATE = "rate";
	/**
	 * Free-text column of confirmOrderDelivery.
	 */
	public static final String KEY_DESCRIPTION = "description";

	// Unsent Order Table
    private static final String CREATE_UNSENT_ORDERS_TABLE="CREATE TABLE "+TABLE_UNSENT_ORDERS
            +"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_CUSTOMER_ID+" INTEGER, "
            + KEY_PAYMENT_METHOD_ID+" INTEGER, "+ KEY_ORDER_TOTAL+" TEXT, "
			+KEY_DELIVERY_AREA_ID+" INTEGER, "+KEY_USER_LOCATION+" TEXT, "
			+KEY_DIRECTION+" TEXT, "+KEY_STATUS+" INTEGER, "
			+KEY_REF_ID+" TEXT )";

	/**
	 * Every value column is TEXT except orderId. AUTOINCREMENT means ids SQLite assigns itself are
	 * never handed out again after a delete.
	 */
	private static final String CREATE_UNSENT_CHECKOUT_LIST_TABLE="CREATE TABLE "+TABLE_UNSENT_CHECKOUT_LIST
            +"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_ITEM+" TEXT, "
			+KEY_QUANTITY+" TEXT, "+ KEY_PRICE +" TEXT, "+KEY_AMOUNT+" TEXT, "
			+KEY_ORDER_ID+" INTEGER )";

	/**
	 * A plain INTEGER PRIMARY KEY without AUTOINCREMENT, so when SQLite assigns the id itself, the
	 * id of a deleted highest row can come back for a new row.
	 */
	private static final String CREATE_CONFIRM_ORDER_DELIVERY_TABLE="CREATE TABLE "+TABLE_CONFIRM_ORDER_DELIVERY
			+"("+KEY_ID+" INTEGER PRIMARY KEY,"+KEY_ORDER_ID+" INTEGER, "
			+KEY_DESCRIPTION+" TEXT )";

	//customer table create query
	private static final String CREATE_CUSTOMER_TABLE = "CREATE TABLE " + TABLE_CUSTOMER
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY ," +KEY_USERNAME+ " TEXT,"+KEY_PASSWORD+" TEXT,"
			+KEY_CONTACT+" TEXT,"+KEY_IDENTITY_NO+" TEXT,"+KEY_DISTRICT+" TEXT,"+KEY_REG_DATE+" TEXT,"
			+KEY_EMAIL+" TEXT"+")";

	//ORDER table create query
	private static final String CREATE_ORDER_TABLE = "CREATE TABLE " + TABLE_ORDER
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY," +KEY_DATE+ " TEXT,"+KEY_CUSTOMER_ID+" TEXT,"
			+KEY_PAYMENT_METHOD_ID+" TEXT,"+KEY_TOTAL+" TEXT)";


	//deliveryLocation table create query
	private static final String CREATE_DELIVERY_LOCATION_TABLE = "CREATE TABLE " + TABLE_DELIVERY_LOCATION
			+ "( " + KEY_ID + " INTEGER PRIMARY KEY," +KEY_NAME+ " TEXT,"+KEY_ORDER_ID+" TEXT)";


	//paymentMethod table create query
	private static final String CREATE_PAYMENT_METHOD_TABLE = "CREATE TABLE " + TABLE_PAYMENT_METHOD
			+ "( " + KEY_ID + " INTEGER PRIMARY KEY," +KEY_NAME+ " TEXT)";


	//product table create query
	private static final String CREATE_PRODUCT_TABLE = "CREATE TABLE " + TABLE_PRODUCT
			+ "( " + KEY_ID + " INTEGER PRIMARY KEY," +KEY_NAME+ " TEXT,"+KEY_IMAGE+" TEXT,"
			+KEY_CATEGORY_ID+" TEXT,"+KEY_STORE_ID+" TEXT)";


	//orderDetail table create query
	private static final String CREATE_ORDER_DETAIL_TABLE = "CREATE TABLE " + TABLE_ORDER_DETAIL
			+ "( " + KEY_ID + " INTEGER PRIMARY KEY," +KEY_QUANTITY+ " TEXT,"+KEY_PRODUCT_ID+" TEXT,"
			+KEY_ORDER_ID+" TEXT)";


	//store table create query
	private static final String CREATE_STORE_TABLE = "CREATE TABLE " + TABLE_STORE
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY," +KEY_NAME+ " TEXT,"+KEY_IMAGE+" TEXT)";


	//productStore table create query
	private static final String CREATE_STORE_PRODUCT_TABLE = "CREATE TABLE " + TABLE_PRODUCT_STORE
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY," +KEY_PRODUCT_ID+ " TEXT,"+KEY_STORE_ID+" TEXT)";


	//price table create query
	private static final String CREATE_PRICE_TABLE = "CREATE TABLE " + TABLE_PRICE
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY ," +KEY_PRODUCT_ID+ " TEXT,"+KEY_AMOUNT+" TEXT,"
			+KEY_FROM_DATE+" TEXT)";


	//category table create query
	private static final String CREATE_CATEGORY = "CREATE TABLE " + TABLE_CATEGORY
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY," +KEY_NAME+ " TEXT)";

	//areaDeliveryPrice table create query
	private static final String CREATE_AREA_DELIVERY_TABLE = "CREATE TABLE " + TABLE_AREA_DELIVERY_PRICE
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY," +KEY_AREA+ " TEXT,"+KEY_PRICE+" TEXT)";


	/**
	 * One id and one TEXT rate per row; forex rows have no update method and are replaced by
	 * delete then insert.
	 */
	private static final String CREATE_FOREX_TABLE = "CREATE TABLE " + TABLE_FOREX
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_RATE + " TEXT)";


	/**
	 * Opening is lazy: SQLiteOpenHelper creates or upgrades the file only on the first
	 * getReadableDatabase or getWritableDatabase call, which the data methods below make. The null
	 * argument selects the default cursor factory.
	 */
	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * Runs the first time a method asks for the database and no file exists yet, and again from
	 * onUpgrade after the drops. The tables share no foreign keys, so the creation order has no
	 * effect. Each table created here needs a matching DROP in onUpgrade, because onUpgrade calls
	 * this method and a plain CREATE TABLE fails on a table that still exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_CUSTOMER_TABLE);
		db.execSQL(CREATE_ORDER_TABLE);
		db.execSQL(CREATE_DELIVERY_LOCATION_TABLE);
		db.execSQL(CREATE_PAYMENT_METHOD_TABLE);
		db.execSQL(CREATE_PRODUCT_TABLE);
		db.execSQL(CREATE_ORDER_DETAIL_TABLE);
		db.execSQL(CREATE_STORE_TABLE);
		db.execSQL(CREATE_STORE_PRODUCT_TABLE);
		db.execSQL(CREATE_PRICE_TABLE);
		db.execSQL(CREATE_CATEGORY);
		db.execSQL(CREATE_AREA_DELIVERY_TABLE);
		db.execSQL(CREATE_FOREX_TABLE);
        db.execSQL(CREATE_UNSENT_ORDERS_TABLE);
        db.execSQL(CREATE_UNSENT_CHECKOUT_LIST_TABLE);
		db.execSQL(CREATE_CONFIRM_ORDER_DELIVERY_TABLE);
	}

	/**
	 * Runs when DATABASE_VERSION is raised above the version stored in the file. The version
	 * numbers passed in are not consulted, so every upgrade drops the same tables and creates them
	 * anew.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_CUSTOMER);
		// The drops follow the same table list as onCreate; IF EXISTS lets the upgrade go on even
		// when a table was never created in the older file.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_ORDER);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_DELIVERY_LOCATION);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_PAYMENT_METHOD);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_PRODUCT);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_ORDER_DETAIL);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_STORE);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_PRODUCT_STORE);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_PRICE);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_CATEGORY);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_AREA_DELIVERY_PRICE);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_FOREX);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_UNSENT_ORDERS);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_UNSENT_CHECKOUT_LIST);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_CONFIRM_ORDER_DELIVERY);
		// Rebuilding through onCreate makes the upgraded schema identical to a fresh install; rows
		// saved before the upgrade, unsent orders included, are gone afterwards.
		onCreate(db);
	}

	/**
	 * The password as it is stored: a salted PBKDF2 hash, "salt:hash" in Base64, never the plain
	 * text. A null password stays null.
	 */
	static String hashPassword(String password) {
		// Returning here keeps password.toCharArray below from throwing on null; the password
		// column then receives SQL NULL.
		if (password == null)
			return null;
		// A fresh 16-byte random salt on each call means hashing the same password twice gives two
		// different strings, so a stored value can be checked only by taking the salt from its
		// first part and hashing again with it.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		try {
			// PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key length yields 32 bytes;
			// the same password, salt, iteration count and length always reproduce the same bytes.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			// Worked size: 16 salt bytes encode to 24 Base64 characters and 32 hash bytes to 44,
			// so the stored text is 24 + 1 + 44 = 69 characters. NO_WRAP keeps both parts free of
			// line breaks, and the colon is not in the Base64 alphabet, so splitting on it always
			// gives exactly salt and hash.
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// The checked exception, raised when the algorithm is unavailable or the key spec is
			// rejected, is wrapped in an unchecked one so insertCustomer and updateCustomer need
			// no throws clause; the row is then never written.
			throw new IllegalStateException(e);
		}
	}
	

	/*
     * Creating a customer
     */
	long insertCustomer(Customer customer) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// The customer's own id is written as the primary key, so inserting an id already present
		// makes db.insert report failure with -1 instead of returning a new row id.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, customer.getId());
		values.put(KEY_USERNAME,customer.getUsername());
		// Hashing happens at write time, so the Customer object passed in still carries the plain
		// password afterwards while the row holds the salted hash.
		values.put(KEY_PASSWORD,hashPassword(customer.getPassword()));
		values.put(KEY_CONTACT,customer.getContact());
		values.put(KEY_IDENTITY_NO,customer.getIdentityNo());
		values.put(KEY_DISTRICT,customer.getDistrict());
		values.put(KEY_REG_DATE,customer.getRegDate());
		values.put(KEY_EMAIL,customer.getEmail());

		// inserting row
		long customer_id = db.insert(TABLE_CUSTOMER, null, values);

		// return newly inserted row id
		return customer_id;
	}


	/*
     * get single customer
     */
	public Customer getCustomer(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// The id is a long concatenated into the SQL text, so only a number can appear in the
		// WHERE clause.
		String selectQuery = "SELECT  * FROM " + TABLE_CUSTOMER + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		// moveToFirst is false when no row has this id, which leads to the null return; the
		// primary key allows at most one matching row.
		if (c != null && c.moveToFirst()) {

			Customer customer = new Customer();
			customer.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			customer.setUsername((c.getString(c.getColumnIndex(KEY_USERNAME))));
			// This fills the Customer with the stored salt:hash text, not the password the
			// customer typed.
			customer.setPassword((c.getString(c.getColumnIndex(KEY_PASSWORD))));
			customer.setContact((c.getString(c.getColumnIndex(KEY_CONTACT))));
			customer.setIdentityNo((c.getString(c.getColumnIndex(KEY_IDENTITY_NO))));
			customer.setDistrict((c.getString(c.getColumnIndex(KEY_DISTRICT))));
			customer.setRegDate((c.getString(c.getColumnIndex(KEY_REG_DATE))));
			customer.setEmail((c.getString(c.getColumnIndex(KEY_EMAIL))));

			// The cursor is closed on both paths before returning, as the Customer already holds
			// the column values as Java objects.
			c.close();
			return customer;
		}
		else {
			if (c != null)
				c.close();
			return null;
		}
	}





	/*
    * updating a customer
    */
	public int updateCustomer(Customer customer) {
		// Gets the writable connection; the id is left out of the values and used only to pick the
		// row in the WHERE clause.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_USERNAME,customer.getUsername());
		// hashPassword treats whatever getPassword returns as plain text and salts it anew, so the
		// stored value changes on every update even when the password itself is unchanged.
		values.put(KEY_PASSWORD,hashPassword(customer.getPassword()));
		values.put(KEY_CONTACT,customer.getContact());
		values.put(KEY_IDENTITY_NO,customer.getIdentityNo());
		values.put(KEY_DISTRICT,customer.getDistrict());
		values.put(KEY_REG_DATE,customer.getRegDate());
		values.put(KEY_EMAIL,customer.getEmail());

		// updating row
		return db.update(TABLE_CUSTOMER, values, KEY_ID + " = ?",
				new String[] { String.valueOf(customer.getId()) });
	}


	/**
	 * Deleting an id that isn't present changes nothing and raises no error; the number of removed
	 * rows that db.delete reports is dropped.
	 */
	public void deleteCustomer(long customer_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CUSTOMER, KEY_ID + " = ?",
				new String[] { String.valueOf(customer_id) });
	}

	// get customer count
	public int getCustomerCount() {
		// Counts by loading every row into a cursor and reading its size, so an empty table gives
		// 0.
		String countQuery = "SELECT  * FROM " + TABLE_CUSTOMER;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/*

     * Getting all customers
     */
	public ArrayList<Customer> getAllCustomers() {
		// The list is created before the query, so an empty table leaves moveToFirst false and the
		// method returns an empty list rather than null.
		ArrayList<Customer> customersList = new ArrayList<Customer>();
		String selectQuery = "SELECT  * FROM " + TABLE_CUSTOMER;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Customer customer = new Customer();
				customer.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				customer.setUsername((cursor.getString(cursor.getColumnIndex(KEY_USERNAME))));
				customer.setContact((cursor.getString(cursor.getColumnIndex(KEY_CONTACT))));
				// As in getCustomer, the password field receives the stored hash text.
				customer.setPassword(cursor.getString(cursor.getColumnIndex(KEY_PASSWORD)));
				customer.setIdentityNo(cursor.getString(cursor.getColumnIndex(KEY_IDENTITY_NO)));
				customer.setDistrict(cursor.getString(cursor.getColumnIndex(KEY_DISTRICT)));
				customer.setRegDate(cursor.getString(cursor.getColumnIndex(KEY_REG_DATE)));
				customer.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));

				customersList.add(customer);
			} while (cursor.moveToNext());
		}

		// The cursor is closed after the loop on both the empty and the non-empty path.
		cursor.close();
		return customersList;
	}




    /*
     * Creating a order
     */

	public long insertOrder(Order order) {

	    // get writable database as we want to write data
	    SQLiteDatabase db = this.getWritableDatabase();

	    // As with customers, the order's own id becomes the primary key, and a duplicate id makes
	    // the insert return -1.
	    ContentValues values = new ContentValues();
	    values.put(KEY_ID, order.getId());
	    values.put(KEY_CUSTOMER_ID,order.getCustomerId());
	    // The date string is stored as given; formatDate, formatTime and formatDateTime can
	    // reformat such strings if SQLite can parse them.
	    values.put(KEY_DATE,order.getDate());
		values.put(KEY_PAYMENT_METHOD_ID,order.getPaymentMethodId());
		values.put(KEY_TOTAL,order.getTotal());

	    // inserting row
	    long order_id = db.insert(TABLE_ORDER, null, values);

	    // return newly inserted row id
	    return order_id;
	}


	/*
	 * get single order
	 */

	public Order getOrder(long id) {

		// Reads one order row by primary key; returns null when none exists.
		SQLiteDatabase db = this.getReadableDatabase();


	    String selectQuery = "SELECT  * FROM " + TABLE_ORDER + " WHERE "
	            + KEY_ID + " = " + id;


	    Cursor c = db.rawQuery(selectQuery, null);


	    if (c != null && c.moveToFirst()) {

	    	Order order = new Order();
	    	order.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			// customerId and paymentMethodId sit in TEXT columns of this table; getInt converts
			// the stored text back into a number.
			order.setCustomerId(c.getInt(c.getColumnIndex(KEY_CUSTOMER_ID)));
			order.setDate((c.getString(c.getColumnIndex(KEY_DATE))));
			order.setPaymentMethodId(c.getInt((c.getColumnIndex(KEY_PAYMENT_METHOD_ID))));
			order.setTotal((c.getString(c.getColumnIndex(KEY_TOTAL))));

            // The cursor is closed on both paths before returning.
            c.close();
            return order;
        }
        else {
            if (c != null)
                c.close();
            return null;
        }
    }




	/*
     * updating a order
     */
	int updateOrder(Order order) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Only the four data columns are set; the return from db.update is the number of changed
		// rows, 0 when no order has this id.
		ContentValues values = new ContentValues();
		values.put(KEY_CUSTOMER_ID,order.getCustomerId());
		values.put(KEY_DATE,order.getDate());
		values.put(KEY_PAYMENT_METHOD_ID,order.getPaymentMethodId());
		values.put(KEY_TOTAL,order.getTotal());


		// updating row
		return db.update(TABLE_ORDER, values, KEY_ID + " = ?",
				new String[] { String.valueOf(order.getId()) });
	}


	/**
	 * Only the order row is removed; orderDetail and deliveryLocation rows carrying the same
	 * orderId stay, because nothing in this class or the schema links the tables.
	 */
	public void deleteOrder(long order_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ORDER, KEY_ID + " = ?",
				new String[] { String.valueOf(order_id) });
	}

	// get order count
	public int getOrderCount() {
		// Counts every order row through the cursor size; 0 on an empty table.
		String countQuery = "SELECT  * FROM " + TABLE_ORDER;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

    /*

     * Getting 16 orders, newest first, from the given cursor offset
     */

	public List<Order> getLimitedOrders(String cursorOffset){

		List<Order> ordersList = new ArrayList<Order>();
		// Newest first by id, skipping cursorOffset rows and returning at most 16. With orders 1
		// to 40 stored, offset 16 yields ids 24 down to 9, and offset 32 yields the remaining 8
		// rows, ids 8 down to 1.
		String selectQuery = "SELECT  * FROM " + TABLE_ORDER  +  " ORDER BY " + KEY_ID  + " DESC "  + " LIMIT ? , " + 16 ;

		SQLiteDatabase db = this.getReadableDatabase();
		// The offset is bound to the ? of the LIMIT clause as a string, so callers pass the number
		// as text, such as "0" for the first page.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { cursorOffset });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Order order = new Order();
				order.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				order.setDate((cursor.getString(cursor.getColumnIndex(KEY_DATE))));
				order.setCustomerId((cursor.getInt(cursor.getColumnIndex(KEY_CUSTOMER_ID))));
				order.setPaymentMethodId(cursor.getInt(cursor.getColumnIndex(KEY_PAYMENT_METHOD_ID)));
				order.setTotal(cursor.getString(cursor.getColumnIndex(KEY_TOTAL)));

				ordersList.add(order);
			} while (cursor.moveToNext());
		}

		// The cursor is closed whether or not any rows were read.
		cursor.close();
		return ordersList;
	}


	/*

    * Getting all orders
    */

	public List<Order> getAllOrders() {
		List<Order> ordersList = new ArrayList<Order>();
		// Same descending id order as getLimitedOrders but without a LIMIT, so every order is
		// loaded at once.
		String selectQuery = "SELECT  * FROM " + TABLE_ORDER  +  " ORDER BY " + KEY_ID  + " DESC";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Order order = new Order();
				order.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				order.setDate((cursor.getString(cursor.getColumnIndex(KEY_DATE))));
				order.setCustomerId((cursor.getInt(cursor.getColumnIndex(KEY_CUSTOMER_ID))));
				order.setPaymentMethodId(cursor.getInt(cursor.getColumnIndex(KEY_PAYMENT_METHOD_ID)));
				order.setTotal(cursor.getString(cursor.getColumnIndex(KEY_TOTAL)));

				ordersList.add(order);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return ordersList;
	}




	/*
     * Creating deliveryLocation
     */

	public long insertDeliveryLocation(DeliveryLocation deliveryLocation) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// The location's own id is used as the primary key; a duplicate makes the insert return
		// -1.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, deliveryLocation.getId());
		values.put(KEY_NAME,deliveryLocation.getName());
		values.put(KEY_ORDER_ID,deliveryLocation.getOrderId());

		// inserting row
		long deliveryLocation_id = db.insert(TABLE_DELIVERY_LOCATION, null, values);

		// return newly inserted row id
		return deliveryLocation_id;
	}


	/*
	 * get single deliveryLocation
	 */

	public DeliveryLocation getDeliveryLocation(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Reads one delivery location by primary key; returns null when none exists.
		String selectQuery = "SELECT  * FROM " + TABLE_DELIVERY_LOCATION + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			DeliveryLocation deliveryLocation = new DeliveryLocation();
			deliveryLocation.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			deliveryLocation.setName((c.getString(c.getColumnIndex(KEY_NAME))));
			// orderId is stored in a TEXT column and read back as an int.
			deliveryLocation.setOrderId((c.getInt(c.getColumnIndex(KEY_ORDER_ID))));

			return deliveryLocation;
		}
		else
			return null;
	}





	/*
    * updating deliveryLocation
    */
	public int updateDeliveryLocation(DeliveryLocation deliveryLocation) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Name and orderId are rewritten; the id only selects the row, and the result is the
		// number of rows changed.
		ContentValues values = new ContentValues();
		values.put(KEY_NAME,deliveryLocation.getName());
		values.put(KEY_ORDER_ID,deliveryLocation.getOrderId());



		// updating row
		return db.update(TABLE_DELIVERY_LOCATION, values, KEY_ID + " = ?",
				new String[] { String.valueOf(deliveryLocation.getId()) });
	}


	/**
	 * A missing id is a silent no-op.
	 */
	public void deleteDeliveryLocation(long deliveryLocation_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_DELIVERY_LOCATION, KEY_ID + " = ?",
				new String[] { String.valueOf(deliveryLocation_id) });
	}

	// get deliveryLocation count
	public int getDeliveryLocationCount() {
		// Counts all delivery location rows by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_DELIVERY_LOCATION;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/*

     * Getting all deliveryLocation
     */
	public List<DeliveryLocation> getAllDeliveryLocation() {
		// Returns every delivery location in the order SQLite yields them, an empty list when
		// there are none.
		List<DeliveryLocation> deliveryLocationsList = new ArrayList<DeliveryLocation>();
		String selectQuery = "SELECT  * FROM " + TABLE_DELIVERY_LOCATION;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				DeliveryLocation deliveryLocation = new DeliveryLocation();
				deliveryLocation.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				deliveryLocation.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				deliveryLocation.setOrderId((cursor.getInt(cursor.getColumnIndex(KEY_ORDER_ID))));

				deliveryLocationsList.add(deliveryLocation);
			} while (cursor.moveToNext());
		}

		return deliveryLocationsList;
	}





	/*
     * Creating paymentMethod
     */

	public long insertPaymentMethod(PaymentMethod paymentMethod) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// Stores the payment method's own id and name; a duplicate id makes the insert return -1.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, paymentMethod.getId());
		values.put(KEY_NAME,paymentMethod.getName());

		// inserting row
		long paymentMethod_id = db.insert(TABLE_PAYMENT_METHOD, null, values);

		// return newly inserted row id
		return paymentMethod_id;
	}


	/*
	 * get single paymentMethod
	 */

	public PaymentMethod getPaymentMethod(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Exact primary-key lookup; null when the id is absent.
		String selectQuery = "SELECT  * FROM " + TABLE_PAYMENT_METHOD + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			PaymentMethod paymentMethod = new PaymentMethod();
			paymentMethod.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			paymentMethod.setName((c.getString(c.getColumnIndex(KEY_NAME))));

			return paymentMethod;
		}
		else
			return null;
	}

	/*
	 * get single paymentMethod by a part of its name
	 */

	public PaymentMethod getPaymentMethodByName(String methodName) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Substring search: the bound value is methodName wrapped in % wildcards, so a name
		// containing the text anywhere matches. SQLite's LIKE ignores case for ASCII letters, and
		// a % or _ inside methodName also acts as a wildcard.
		String selectQuery = "SELECT  * FROM " + TABLE_PAYMENT_METHOD + " WHERE "
				+ KEY_NAME + " LIKE ?";


		// String concatenation turns a null methodName into the text null, so the pattern then
		// looks for that word.
		Cursor c = db.rawQuery(selectQuery, new String[] { "%" + methodName + "%" });


		// When several names contain the text, only the first row SQLite returns is used.
		if (c != null && c.moveToFirst()) {

			PaymentMethod paymentMethod = new PaymentMethod();
			paymentMethod.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			paymentMethod.setName((c.getString(c.getColumnIndex(KEY_NAME))));

			return paymentMethod;
		}
		else
			return null;
	}





	/*
    * updating paymentMethod
    */
	public int updatePaymentMethod(PaymentMethod paymentMethod) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Only the name is updated; the id picks the row.
		ContentValues values = new ContentValues();
		values.put(KEY_NAME,paymentMethod.getName());


		// updating row
		return db.update(TABLE_PAYMENT_METHOD, values, KEY_ID + " = ?",
				new String[] { String.valueOf(paymentMethod.getId()) });
	}


	/**
	 * Removes the payment method with that id, doing nothing if it doesn't exist.
	 */
	public void deletePaymentMethod(long paymentMethod_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_PAYMENT_METHOD, KEY_ID + " = ?",
				new String[] { String.valueOf(paymentMethod_id) });
	}

	// get paymentMethod count
	public int getPaymentMethodCount() {
		// Counts all payment methods by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_PAYMENT_METHOD;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/*

     * Getting all paymentMethod
     */
	public List<PaymentMethod> getAllPaymentMethods() {
		// Lists every payment method, an empty list when the table is empty.
		List<PaymentMethod> paymentMethodsList = new ArrayList<PaymentMethod>();
		String selectQuery = "SELECT  * FROM " + TABLE_PAYMENT_METHOD;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				PaymentMethod paymentMethod = new PaymentMethod();
				paymentMethod.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				paymentMethod.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));

				paymentMethodsList.add(paymentMethod);
			} while (cursor.moveToNext());
		}

		return paymentMethodsList;
	}

	/*
    * Creating OrderDetail
    */

	public long insertOrderDetail(OrderDetail orderDetail) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// Quantity is stored as TEXT from the String the OrderDetail supplies; orderId and
		// productId land in TEXT columns too.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, orderDetail.getId());
		values.put(KEY_QUANTITY,orderDetail.getQuantity());
		values.put(KEY_ORDER_ID,orderDetail.getOrderId());
		values.put(KEY_PRODUCT_ID,orderDetail.getProductId());

		// inserting row
		long orderDetail_id = db.insert(TABLE_ORDER_DETAIL, null, values);

		// return newly inserted row id
		return orderDetail_id;
	}


	/*
	 * get single orderDetail
	 */

	public OrderDetail getOrderDetail(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Single-row lookup by primary key; null when absent.
		String selectQuery = "SELECT  * FROM " + TABLE_ORDER_DETAIL + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			OrderDetail orderDetail = new OrderDetail();
			orderDetail.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			// Quantity comes back as a String, exactly as stored.
			orderDetail.setQuantity((c.getString(c.getColumnIndex(KEY_QUANTITY))));
			orderDetail.setOrderId((c.getInt(c.getColumnIndex(KEY_ORDER_ID))));
			orderDetail.setProductId((c.getInt(c.getColumnIndex(KEY_PRODUCT_ID))));

			return orderDetail;
		}
		else
			return null;
	}





	/*
    * updating orderDetail
    */
	public int updateOrderDetail(OrderDetail orderDetail) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Quantity, orderId and productId are all rewritten; the id only selects the row.
		ContentValues values = new ContentValues();
		values.put(KEY_QUANTITY,orderDetail.getQuantity());
		values.put(KEY_ORDER_ID,orderDetail.getOrderId());
		values.put(KEY_PRODUCT_ID,orderDetail.getProductId());


		// updating row
		return db.update(TABLE_ORDER_DETAIL, values, KEY_ID + " = ?",
				new String[] { String.valueOf(orderDetail.getId()) });
	}


	/**
	 * No-op when the id is absent.
	 */
	public void deleteOrderDetail(long orderDetail_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ORDER_DETAIL, KEY_ID + " = ?",
				new String[] { String.valueOf(orderDetail_id) });
	}

	// get orderDetail count
	public int getOrderDetailCount() {
		// Counts all order detail rows by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_ORDER_DETAIL;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/*

	 * Getting all orderDetails by orderId
	 */
	public List<OrderDetail> getOrderDetailsByOrderId(long id) {
		List<OrderDetail> orderDetailsList = new ArrayList<OrderDetail>();
		// Filters on the TEXT orderId column with a bare number; SQLite compares it as text, so
		// rows match when orderId was stored as the plain decimal id.
		String selectQuery = "SELECT  * FROM " + TABLE_ORDER_DETAIL + " WHERE "
				+ KEY_ORDER_ID + " = " + id;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				OrderDetail orderDetail = new OrderDetail();
				orderDetail.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				orderDetail.setQuantity((cursor.getString(cursor.getColumnIndex(KEY_QUANTITY))));
				orderDetail.setOrderId((cursor.getInt(cursor.getColumnIndex(KEY_ORDER_ID))));
				orderDetail.setProductId(cursor.getInt(cursor.getColumnIndex(KEY_PRODUCT_ID)));

				orderDetailsList.add(orderDetail);
			} while (cursor.moveToNext());
		}

		// The cursor is closed after the loop.
		cursor.close();
		return orderDetailsList;
	}

	/*
     * Getting all orderDetails
     */
	public List<OrderDetail> getAllOrderDetails() {
		List<OrderDetail> orderDetailsList = new ArrayList<OrderDetail>();
		// Returns every order detail across all orders, an empty list when there are none.
		String selectQuery = "SELECT  * FROM " + TABLE_ORDER_DETAIL ;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				OrderDetail orderDetail = new OrderDetail();
				orderDetail.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				orderDetail.setQuantity((cursor.getString(cursor.getColumnIndex(KEY_QUANTITY))));
				orderDetail.setOrderId((cursor.getInt(cursor.getColumnIndex(KEY_ORDER_ID))));
				orderDetail.setProductId(cursor.getInt(cursor.getColumnIndex(KEY_PRODUCT_ID)));

				orderDetailsList.add(orderDetail);
			} while (cursor.moveToNext());
		}

		return orderDetailsList;
	}



    /*
     * Creating a product
     */

	long insertProduct(Product product) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// The product's own id becomes the primary key; image, categoryId and storeId are stored
		// as TEXT.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, product.getId());
		values.put(KEY_NAME,product.getName());
		values.put(KEY_IMAGE,product.getImage());
        values.put(KEY_CATEGORY_ID,product.getCategoryId());
		values.put(KEY_STORE_ID,product.getStoreId());

		// inserting row
		long product_id = db.insert(TABLE_PRODUCT, null, values);

		// return newly inserted row id
		return product_id;
	}


	/*
	 * get single product
	 */

	public Product getProduct(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Primary-key lookup; null when no product has this id.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			Product product = new Product();
			product.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			product.setName((c.getString(c.getColumnIndex(KEY_NAME))));
			product.setImage((c.getString(c.getColumnIndex(KEY_IMAGE))));
            // categoryId and storeId come back through getInt from their TEXT columns.
            product.setCategoryId((c.getInt(c.getColumnIndex(KEY_CATEGORY_ID))));
			product.setStoreId((c.getInt(c.getColumnIndex(KEY_STORE_ID))));

			return product;
		}
		else
			return null;
	}

	/*
    * updating a product
    */
	public int updateProduct(Product product) {
		SQLiteDatabase db = this.getWritableDatabase();

		// All four data columns are rewritten; the return counts changed rows.
		ContentValues values = new ContentValues();
		values.put(KEY_NAME,product.getName());
		values.put(KEY_IMAGE,product.getImage());
        values.put(KEY_CATEGORY_ID,product.getCategoryId());
		values.put(KEY_STORE_ID,product.getStoreId());


		// updating row
		return db.update(TABLE_PRODUCT, values, KEY_ID + " = ?",
				new String[] { String.valueOf(product.getId()) });
	}


	/**
	 * No-op when the id is absent.
	 */
	public void deleteProduct(long product_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_PRODUCT, KEY_ID + " = ?",
				new String[] { String.valueOf(product_id) });
	}

	// get product count
	public int getProductCount() {
		// Counts every product by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_PRODUCT;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}





    /*

     * Getting all products by StoreId
     */
	public List<Product> getAllProductsByStoreId(long storeId) {
		List<Product> productsList = new ArrayList<Product>();
		// The store id is concatenated as a number and compared with the TEXT storeId column;
		// every matching product is returned with no LIMIT.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "
				+ KEY_STORE_ID + " = " + storeId;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
                product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		return productsList;
	}

	/*
	 * Getting 16 products by StoreId

	 * from parameter is the cursor offset
	 */
	public List<Product> getProductsByStoreIdLimited(long storeId, String from) {
		List<Product> productsList = new ArrayList<Product>();
		// LIMIT ?, 16 with from as the offset: from "0" gives the first 16 products of the store
		// and "16" the next 16. There is no ORDER BY, so which rows fall on each page follows the
		// order SQLite returns them in.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "
				+ KEY_STORE_ID + " = " + storeId + " LIMIT ?, 16";

		SQLiteDatabase db = this.getReadableDatabase();
		// Only the offset is bound; the store id is already part of the SQL text.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { from });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		return productsList;
	}


    /*

     * Getting all products by Name
     */
	public List<Product> getAllProductsByName(String productName, String from) {
		List<Product> productsList = new ArrayList<Product>();
		// A %name% substring match plus a 16-row page; SQLite's LIKE ignores ASCII case, so a
		// search for a lower-case word also finds it capitalized.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "
				+ KEY_NAME + " LIKE ?" + " LIMIT ? , " + 16 ;

		SQLiteDatabase db = this.getReadableDatabase();
		// The two values bind to the two ? in order: first the pattern, then the offset. A null
		// productName becomes the text null through concatenation, and an empty one gives %%,
		// which matches every non-null name.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + productName + "%", from });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		// The cursor is closed after reading the page.
		cursor.close();
		return productsList;
	}

	/*

	 * Getting all products by Name & StoreId
	 */
	public List<Product> getAllProductsByNameAndStoreId(String productName, long storeId, String from) {
		List<Product> productsList = new ArrayList<Product>();
		// Name pattern and offset are bound, while the store id is written into the SQL as a
		// number; both conditions must hold for a product to be returned.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "
				+ KEY_NAME + " LIKE ?" + " AND " + KEY_STORE_ID + " = " + storeId
				+ " LIMIT ? , " + 16 ;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + productName + "%", from });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		return productsList;
	}


    /*

    * Getting all products by Name & CategoryId
    */
	public List<Product> getAllProductsByNameAndCategoryId(String productName, long categoryId, String from) {
		List<Product> productsList = new ArrayList<Product>();
		// Same pattern and paging as the name search, narrowed to one category whose id is written
		// into the SQL text.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "
				+ KEY_NAME + " LIKE ?" + " AND "
				+ KEY_CATEGORY_ID + " = " + categoryId + " LIMIT ? , " + 16 ;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + productName + "%", from });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		return productsList;
	}

    /*

     * Getting all products by Name, CategoryId & StoreId
     */
	public List<Product> getAllProductsByNameCategoryIdAndStoreId(String productName, long categoryId, long storeId,
																  String from) {
		List<Product> productsList = new ArrayList<Product>();
		// Three conditions joined with AND: name substring, category id and store id; only the
		// pattern and offset are bound parameters.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "
				+ KEY_NAME + " LIKE ?" + " AND "
				+ KEY_CATEGORY_ID + " = " + categoryId + " AND "
				+ KEY_STORE_ID + " = " + storeId + " LIMIT ? , " + 16 ;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + productName + "%", from });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		return productsList;
	}

	/*
     * Getting all products by CategoryId
     */
	public List<Product> getAllProductsByCategoryId(long categoryId, String from) {
		List<Product> productsList = new ArrayList<Product>();
		// Category filter with a 16-row page starting at the offset in from; like the other pages
		// it has no ORDER BY.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "
				+ KEY_CATEGORY_ID + " = " + categoryId + " LIMIT ? ," + 16;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { from });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		return productsList;
	}

	/*
	 * Getting all products by CategoryId & StoreId
	 */
	public List<Product> getAllProductsByCategoryIdAndStoreId(long categoryId, long storeId, long cursorOffset) {
		List<Product> productsList = new ArrayList<Product>();
		// Here the offset is a long written straight into the SQL rather than a bound string; an
		// offset of 32 produces LIMIT 32 , 16, which is the third page of 16 rows.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "
				+ KEY_CATEGORY_ID + " = " + categoryId + " AND "
				+ KEY_STORE_ID + " = " + storeId + " LIMIT " + cursorOffset  + " , " + 16  + " ";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		return productsList;
	}

	/*
	 * Getting limited products  products by CursorOffset
	 */
	public List<Product> getAllProductsLimited(String cursorOffset) {
		List<Product> productsList = new ArrayList<Product>();
		// Plain 16-row page over the whole product table, starting after cursorOffset rows.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " LIMIT ? , " + 16 ;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { cursorOffset });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		// The cursor is closed after the loop.
		cursor.close();
		return productsList;
	}

	/*
	 * Getting limited products  by CursorOffset
	 */
	public List<Product> getProductsLimited(String cursorOffset) {
		List<Product> productsList = new ArrayList<Product>();
		// Builds the same query and list as getAllProductsLimited, one 16-row page from the
		// offset.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT+ " LIMIT ? , " + 16 ;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { cursorOffset });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		return productsList;
	}

	/*

	 * Getting all products
	 */
	public List<Product> getAllProducts() {
		// Loads every product at once, with no filter or limit.
		List<Product> productsList = new ArrayList<Product>();
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT ;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				product.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				product.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
				product.setCategoryId((cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID))));
				product.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productsList.add(product);
			} while (cursor.moveToNext());
		}

		return productsList;
	}


	/*
     * Creating a store
     */

	public long insertStore(Store store) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// The store's own id becomes the primary key; name and image are TEXT.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, store.getId());
		values.put(KEY_NAME,store.getName());
		values.put(KEY_IMAGE,store.getImage());

		// inserting row
		long store_id = db.insert(TABLE_STORE, null, values);

		// return newly inserted row id
		return store_id;
	}


	/*
	 * get single store
	 */

	public Store getStore(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Primary-key lookup; null when no store has this id.
		String selectQuery = "SELECT  * FROM " + TABLE_STORE + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			Store store = new Store();
			store.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			store.setName((c.getString(c.getColumnIndex(KEY_NAME))));
			store.setImage((c.getString(c.getColumnIndex(KEY_IMAGE))));

			return store;
		}
		else
			return null;
	}

	/*
    * updating store
    */
	public int updateStore(Store store) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Name and image are rewritten; the id selects the row.
		ContentValues values = new ContentValues();
		values.put(KEY_NAME,store.getName());
		values.put(KEY_IMAGE,store.getImage());


		// updating row
		return db.update(TABLE_STORE, values, KEY_ID + " = ?",
				new String[] { String.valueOf(store.getId()) });
	}


	/**
	 * No-op when the id is absent.
	 */
	public void deleteStore(long store_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_STORE, KEY_ID + " = ?",
				new String[] { String.valueOf(store_id) });
	}

	// get store count
	public int getStoreCount() {
		// Counts all stores by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_STORE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}


	/*

     * Getting all stores
     */
	public List<Store> getAllStores() {
		// Returns every store, an empty list when none are stored.
		List<Store> storesList = new ArrayList<Store>();
		String selectQuery = "SELECT  * FROM " + TABLE_STORE;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Store store = new Store();
				store.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				store.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
				store.setImage((cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));

				storesList.add(store);
			} while (cursor.moveToNext());
		}

		return storesList;
	}

	/*
     * Creating a productStore
     */

	public long insertProductStore(ProductStore productStore) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// Stores one product-to-store pairing under its own id; productId and storeId go into TEXT
		// columns.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, productStore.getId());
		values.put(KEY_STORE_ID,productStore.getStoreId());
		values.put(KEY_PRODUCT_ID,productStore.getProductId());

		// inserting row
		long productStore_id = db.insert(TABLE_PRODUCT_STORE, null, values);

		// return newly inserted row id
		return productStore_id;
	}


	/*
	 * get single productStore
	 */

	public ProductStore getProductStore(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Primary-key lookup of a single pairing; null when absent.
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT_STORE + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			ProductStore productStore = new ProductStore();
			productStore.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			productStore.setProductId((c.getInt(c.getColumnIndex(KEY_PRODUCT_ID))));
			productStore.setStoreId((c.getInt(c.getColumnIndex(KEY_STORE_ID))));

			return productStore;
		}
		else
			return null;
	}

	/*
    * updating productStore
    */
	public int updateProductStore(ProductStore productStore) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Both ids of the pairing are rewritten; the row is picked by its own id.
		ContentValues values = new ContentValues();
		values.put(KEY_PRODUCT_ID,productStore.getProductId());
		values.put(KEY_STORE_ID,productStore.getStoreId());


		// updating row
		return db.update(TABLE_PRODUCT_STORE, values, KEY_ID + " = ?",
				new String[] { String.valueOf(productStore.getId()) });
	}


	/**
	 * No-op when the id is absent.
	 */
	public void deleteProductStore(long productStore_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_PRODUCT_STORE, KEY_ID + " = ?",
				new String[] { String.valueOf(productStore_id) });
	}

	// get productStore count
	public int getProductStoreCount() {
		// Counts all pairings by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_PRODUCT_STORE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/*

     * Getting all productStores
     */
	public List<ProductStore> getAllProductStores() {
		// Returns every pairing with no filter.
		List<ProductStore> productStoresList = new ArrayList<ProductStore>();
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT_STORE;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ProductStore productStore = new ProductStore();
				productStore.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				productStore.setProductId((cursor.getInt(cursor.getColumnIndex(KEY_PRODUCT_ID))));
				productStore.setStoreId((cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID))));

				productStoresList.add(productStore);
			} while (cursor.moveToNext());
		}

		return productStoresList;
	}

	/*
    * Creating a price
    */

	public long insertPrice(Price price) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// productId, amount and dateFrom are stored as TEXT.
		ContentValues values = new ContentValues();

		// The server's price id is kept, as priceSync looks prices up by it.
		values.put(KEY_ID, price.getId());
		values.put(KEY_PRODUCT_ID,price.getProductId());
		values.put(KEY_AMOUNT,price.getAmount());
		values.put(KEY_FROM_DATE,price.getDateFrom());

		// inserting row
		long price_id = db.insert(TABLE_PRICE, null, values);

		// return newly inserted row id
		return price_id;
	}


	/*
	 * get single price
	 */

	public Price getPrice(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Primary-key lookup; null when no price has this id.
		String selectQuery = "SELECT  * FROM " + TABLE_PRICE + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			Price price = new Price();
			price.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			price.setProductId((c.getInt(c.getColumnIndex(KEY_PRODUCT_ID))));
			// dateFrom is not read here, so this method leaves it unset on the returned Price;
			// getAllPrices does read it.
			price.setAmount((c.getString(c.getColumnIndex(KEY_AMOUNT))));

			return price;
		}
		else
			return null;
	}
	/*
	 * get single price by ProductId
	 */

	public Price getPriceByProductId(long prodId) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Compares the TEXT productId column with a bare number. If several price rows exist for
		// one product, only the first row SQLite returns is used, since the query has no ORDER BY.
		String selectQuery = "SELECT  * FROM " + TABLE_PRICE + " WHERE "
				+ KEY_PRODUCT_ID + " = " + prodId;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			Price price = new Price();
			price.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			price.setProductId((c.getInt(c.getColumnIndex(KEY_PRODUCT_ID))));
			price.setAmount((c.getString(c.getColumnIndex(KEY_AMOUNT))));

			// The cursor is closed on both paths before returning.
			c.close();
			return price;
		}
		else {
			if (c != null)
				c.close();
			return null;
		}
	}



	/*
	* updating a price
	*/
	public int updatePrice(Price price) {
		SQLiteDatabase db = this.getWritableDatabase();

		// productId, amount and dateFrom are all rewritten; the id picks the row and the return
		// counts changed rows.
		ContentValues values = new ContentValues();
		values.put(KEY_PRODUCT_ID,price.getProductId());
		values.put(KEY_AMOUNT,price.getAmount());
		values.put(KEY_FROM_DATE,price.getDateFrom());

		// updating row
		return db.update(TABLE_PRICE, values, KEY_ID + " = ?",
				new String[] { String.valueOf(price.getId()) });
	}


	/**
	 * No-op when the id is absent.
	 */
	public void deletePrice(long price_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_PRICE, KEY_ID + " = ?",
				new String[] { String.valueOf(price_id) });
	}

	// get price count
	public int getPriceCount() {
		// Counts all price rows by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_PRICE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/*

	 * Getting all prices
	 */
	public List<Price> getAllPrices() {
		// Unlike getPrice, this fills dateFrom as well as the id, productId and amount.
		List<Price> priceList = new ArrayList<Price>();
		String selectQuery = "SELECT  * FROM " + TABLE_PRICE;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Price price = new Price();
				price.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				price.setProductId((cursor.getInt(cursor.getColumnIndex(KEY_PRODUCT_ID))));
				price.setDateFrom((cursor.getString(cursor.getColumnIndex(KEY_FROM_DATE))));
				price.setAmount((cursor.getString(cursor.getColumnIndex(KEY_AMOUNT))));

				priceList.add(price);
			} while (cursor.moveToNext());
		}

		return priceList;
	}

	/*
     * Creating category
     */

	public long insertCategory(Category category) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// Stores the category's own id and name; a duplicate id makes the insert return -1.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, category.getId());
		values.put(KEY_NAME,category.getName());

		// inserting row
		long category_id = db.insert(TABLE_CATEGORY, null, values);

		// return newly inserted row id
		return category_id;
	}


	/*
	 * get single category
	 */

	public Category getCategory(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Primary-key lookup; null when absent.
		String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			Category category = new Category();
			category.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			category.setName((c.getString(c.getColumnIndex(KEY_NAME))));

			return category;
		}
		else
			return null;
	}

	/*
    * get single category by name
    */

	public Category getCategoryByName(String catName) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Exact match on the whole name, bound as a parameter; SQLite's = is case-sensitive by
		// default, so a different capitalization finds nothing.
		String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY + " WHERE "
				+ KEY_NAME + " = ?";


		// String.valueOf turns a null catName into the text null rather than SQL NULL.
		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(catName) });


		// If two categories share the name, the first row SQLite returns is used.
		if (c != null && c.moveToFirst()) {

			Category category = new Category();
			category.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			category.setName((c.getString(c.getColumnIndex(KEY_NAME))));

			return category;
		}
		else
			return null;
	}





	/*
   * updating category
   */
	public int updateCategory(Category category) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Only the name is updated; the id picks the row.
		ContentValues values = new ContentValues();
		values.put(KEY_NAME,category.getName());


		// updating row
		return db.update(TABLE_CATEGORY, values, KEY_ID + " = ?",
				new String[] { String.valueOf(category.getId()) });
	}


	/**
	 * No-op when the id is absent.
	 */
	public void deleteCategory(long category_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CATEGORY, KEY_ID + " = ?",
				new String[] { String.valueOf(category_id) });
	}

	// get category count
	public int getCategoryCount() {
		// Counts all categories by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_CATEGORY;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/*

     * Getting all category
     */
	public List<Category> getAllCategories() {
		// Returns every category, an empty list when none exist.
		List<Category> categoriesList = new ArrayList<Category>();
		String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Category category = new Category();
				category.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				category.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));

				categoriesList.add(category);
			} while (cursor.moveToNext());
		}

		return categoriesList;
	}

	/*
   * Creating AreaDeliveryPrice
   */

	public long insertAreaDeliveryPrice(AreaDeliveryPrice areaDeliveryPrice) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// Area and delivery price are both stored as TEXT under the record's own id.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, areaDeliveryPrice.getId());
		values.put(KEY_AREA,areaDeliveryPrice.getArea());
		values.put(KEY_PRICE,areaDeliveryPrice.getPrice());

		// inserting row
		long areaDeliveryPrice_id = db.insert(TABLE_AREA_DELIVERY_PRICE, null, values);

		// return newly inserted row id
		return areaDeliveryPrice_id;
	}


	/*
	 * get single areaDeliveryPrice
	 */

	public AreaDeliveryPrice getAreaDeliveryPrice(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Primary-key lookup; null when absent.
		String selectQuery = "SELECT  * FROM " + TABLE_AREA_DELIVERY_PRICE + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			AreaDeliveryPrice areaDeliveryPrice = new AreaDeliveryPrice();
			areaDeliveryPrice.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			areaDeliveryPrice.setArea((c.getString(c.getColumnIndex(KEY_AREA))));
			areaDeliveryPrice.setPrice((c.getString(c.getColumnIndex(KEY_PRICE))));

			return areaDeliveryPrice;
		}
		else
			return null;
	}
	/*
	 * get single areaDeliveryPrice by area
	 */

	public AreaDeliveryPrice getAreaDeliveryPriceByArea(String area) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Exact, case-sensitive match on the area name through a bound parameter; a null area
		// becomes the text null.
		String selectQuery = "SELECT  * FROM " + TABLE_AREA_DELIVERY_PRICE + " WHERE "
				+ KEY_AREA + " = ?";


		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(area) });


		// When several rows share the area, the first row SQLite returns is used.
		if (c != null && c.moveToFirst()) {

			AreaDeliveryPrice areaDeliveryPrice = new AreaDeliveryPrice();
			areaDeliveryPrice.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			areaDeliveryPrice.setArea((c.getString(c.getColumnIndex(KEY_AREA))));
			areaDeliveryPrice.setPrice((c.getString(c.getColumnIndex(KEY_PRICE))));

			return areaDeliveryPrice;
		}
		else
			return null;
	}


	/*
	* updating areaDeliveryPrice
	*/
	public int updateAreaDeliveryPrice(AreaDeliveryPrice areaDeliveryPrice) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Area and price are rewritten; the id selects the row.
		ContentValues values = new ContentValues();
		values.put(KEY_AREA,areaDeliveryPrice.getArea());
		values.put(KEY_PRICE,areaDeliveryPrice.getPrice());


		// updating row
		return db.update(TABLE_AREA_DELIVERY_PRICE, values, KEY_ID + " = ?",
				new String[] { String.valueOf(areaDeliveryPrice.getId()) });
	}


	/**
	 * No-op when the id is absent.
	 */
	public void deleteAreaDeliveryPrice(long areaDeliveryPrice_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_AREA_DELIVERY_PRICE, KEY_ID + " = ?",
				new String[] { String.valueOf(areaDeliveryPrice_id) });
	}

	// get areaDeliveryPrice count
	public int getAreaDeliveryPriceCount() {
		// Counts all area price rows by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_AREA_DELIVERY_PRICE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/*

     * Getting all areaDeliveryPrices
     */
	public List<AreaDeliveryPrice> getAllAreaDeliveryPrices() {
		// Returns every area price row.
		List<AreaDeliveryPrice> areaDeliveryPricesList = new ArrayList<AreaDeliveryPrice>();
		String selectQuery = "SELECT  * FROM " + TABLE_AREA_DELIVERY_PRICE;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				AreaDeliveryPrice areaDeliveryPrice = new AreaDeliveryPrice();
				areaDeliveryPrice.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				areaDeliveryPrice.setArea((cursor.getString(cursor.getColumnIndex(KEY_AREA))));
				areaDeliveryPrice.setPrice((cursor.getString(cursor.getColumnIndex(KEY_PRICE))));

				areaDeliveryPricesList.add(areaDeliveryPrice);
			} while (cursor.moveToNext());
		}

		return areaDeliveryPricesList;
	}

	/*
	 * get formatted time from the DateTime input
	 */
	public String formatTime(String input){


		SQLiteDatabase db = this.getReadableDatabase();

		// SQLite's strftime parses the bound input, which must be a date-time string SQLite
		// understands such as the YYYY-MM-DD HH:MM:SS form, and keeps only hours, minutes and
		// seconds as two digits each on a 24-hour clock.
		String selectQuery = "SELECT strftime('%H:%M:%S', ?)  AS time";


		// String.valueOf turns a null input into the text null, which strftime cannot parse, so
		// the result is SQL NULL.
		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(input) });

		// A SELECT without FROM yields exactly one row, so moveToFirst succeeds; unparseable input
		// shows up as a null string from getString, not through the else branch.
		if (c != null && c.moveToFirst()) {

			// The AS time alias in the query is what KEY_TIME names here.
			String time = (c.getString(c.getColumnIndex(KEY_TIME)));

			// The cursor is closed on both paths before returning.
			c.close();
			return time;
		}
		else {
			if (c != null)
				c.close();
			return null;
		}
	}


	/*
	 * get formatted  Date from the DateTime input
	 */
	public String formatDate(String input){


		SQLiteDatabase db = this.getReadableDatabase();

		// The '%d/%m/%Y' pattern gives two-digit day, two-digit month and four-digit year, day
		// first and separated by slashes; the alias stays time so KEY_TIME still finds the value.
		String selectQuery = "SELECT strftime('%d/%m/%Y', ?)  AS time";


		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(input) });

		if (c != null && c.moveToFirst()) {

			// Holds null when strftime could not parse the input.
			String date = (c.getString(c.getColumnIndex(KEY_TIME)));

			return date;
		}
		else
			return null;
	}

	/*
	 * get formatted time & Date from the DateTime input (d/m/Y H:M:S)
	 */
	public String formatDateTime(String input){


		SQLiteDatabase db = this.getReadableDatabase();

		// Combines the day-first date and the 24-hour time, separated by one space, under the same
		// time alias.
		String selectQuery = "SELECT strftime('%d/%m/%Y %H:%M:%S', ?)  AS time";

		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(input) });

		if (c != null && c.moveToFirst()) {

			// Null when the input could not be parsed.
			String time = (c.getString(c.getColumnIndex(KEY_TIME)));

			return time;
		}
		else
			return null;
	}


	//insert Forex(Exchange Rate)
	public long insertForex(Forex forex) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// Rate is stored as TEXT under the forex record's own id.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, forex.getId());
		values.put(KEY_RATE,forex.getRate());

		// inserting row
		long forex_id = db.insert(TABLE_FOREX, null, values);

		// return newly inserted row id
		return forex_id;
	}



	/*
    * No update here, use delete & insert to replace it
    */

	public void deleteForex(long forex_id) {
		// To replace a rate, this delete has to come before insertForex with the same id, because
		// inserting an id that is still present returns -1 and leaves the old rate in place.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_FOREX, KEY_ID + " = ?",
				new String[] { String.valueOf(forex_id) });
	}

	// get forex count
	public int getForexCount() {
		// Counts all forex rows by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_FOREX;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}



	/*

     * Getting all Forex
     */
	public List<Forex> getAllForex() {
		// Returns every stored rate with its id.
		List<Forex> forexList = new ArrayList<Forex>();
		String selectQuery = "SELECT  * FROM " + TABLE_FOREX;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Forex forex = new Forex();
				forex.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				forex.setRate((cursor.getString(cursor.getColumnIndex(KEY_RATE))));

				forexList.add(forex);
			} while (cursor.moveToNext());
		}

		return forexList;
	}


	/*
    * Creating UnsentOrder Details
    */

	long insertUnsentOrder(UnsentOrder unsentOrder) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// Every field of the UnsentOrder becomes one column of a single row.
		ContentValues values = new ContentValues();

		// The id column is AUTOINCREMENT, yet an explicit id is still written; SQLite keeps a
		// supplied id and assigns one itself only when the value is NULL.
		values.put(KEY_ID, unsentOrder.getId());
		values.put(KEY_CUSTOMER_ID,unsentOrder.getCustomerId());
		values.put(KEY_PAYMENT_METHOD_ID,unsentOrder.getPaymentMethodId());
        values.put(KEY_ORDER_TOTAL,unsentOrder.getOrderTotal());
		values.put(KEY_DELIVERY_AREA_ID,unsentOrder.getDeliveryAreaId());
		values.put(KEY_USER_LOCATION,unsentOrder.getUserLocation());
		// getDirections feeds the direction column, which getUnsentOrder later hands back through
		// setDirections.
		values.put(KEY_DIRECTION,unsentOrder.getDirections());
		values.put(KEY_STATUS,unsentOrder.getStatus());
		values.put(KEY_REF_ID,unsentOrder.getRefId());


		// The returned row id is -1 when the insert fails, for example on a duplicate id.
		long unsentOrder_id = db.insert(TABLE_UNSENT_ORDERS, null, values);

		// return newly inserted row id
		return unsentOrder_id;
	}



	/*
	 * get single unsent order
	 */

	public UnsentOrder getUnsentOrder(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Primary-key lookup of one unsent order; null when absent.
		String selectQuery = "SELECT  * FROM " + TABLE_UNSENT_ORDERS + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			UnsentOrder unsentOrder = new UnsentOrder();
			unsentOrder.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			unsentOrder.setCustomerId(c.getInt(c.getColumnIndex(KEY_CUSTOMER_ID)));
			unsentOrder.setPaymentMethodId( c.getInt((c.getColumnIndex(KEY_PAYMENT_METHOD_ID))));
            unsentOrder.setOrderTotal((c.getString(c.getColumnIndex(KEY_ORDER_TOTAL))));
			unsentOrder.setDeliveryAreaId((c.getInt((c.getColumnIndex(KEY_DELIVERY_AREA_ID)))));
			unsentOrder.setUserLocation((c.getString(c.getColumnIndex(KEY_USER_LOCATION))));
			unsentOrder.setDirections((c.getString(c.getColumnIndex(KEY_DIRECTION))));
			// Status comes back from its INTEGER column through getInt.
			unsentOrder.setStatus((c.getInt((c.getColumnIndex(KEY_STATUS)))));
			unsentOrder.setRefId((c.getString(c.getColumnIndex(KEY_REF_ID))));


			return unsentOrder;
		}
		else
			return null;
	}



	/**
	 * Only the unsent order row is removed; checkout rows saved under its orderId remain until
	 * deleteCheckoutModel removes them one id at a time.
	 */
	public void deleteUnsentOrder(long unsentOrder_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_UNSENT_ORDERS, KEY_ID + " = ?",
				new String[] { String.valueOf(unsentOrder_id) });
	}

	// get unsent order count
	public int getUnsentOrderCount() {
		// Counts all unsent orders by cursor size.
		String countQuery = "SELECT  * FROM " + TABLE_UNSENT_ORDERS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}


	/*

    * Getting all unsent orders
    */

	public List<UnsentOrder> getAllUnsentOrders() {
		List<UnsentOrder> unsentOrdersList = new ArrayList<UnsentOrder>();

		// No WHERE and no ORDER BY: every unsent order is returned, in the order SQLite yields
		// them.
		String selectQuery = "SELECT  * FROM " + TABLE_UNSENT_ORDERS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				UnsentOrder unsentOrder = new UnsentOrder();
				unsentOrder.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				unsentOrder.setCustomerId(cursor.getInt(cursor.getColumnIndex(KEY_CUSTOMER_ID)));
				unsentOrder.setPaymentMethodId( cursor.getInt((cursor.getColumnIndex(KEY_PAYMENT_METHOD_ID))));
				unsentOrder.setOrderTotal((cursor.getString(cursor.getColumnIndex(KEY_ORDER_TOTAL))));
				unsentOrder.setDeliveryAreaId((cursor.getInt((cursor.getColumnIndex(KEY_DELIVERY_AREA_ID)))));
				unsentOrder.setUserLocation((cursor.getString(cursor.getColumnIndex(KEY_USER_LOCATION))));
				unsentOrder.setDirections((cursor.getString(cursor.getColumnIndex(KEY_DIRECTION))));
				unsentOrder.setStatus((cursor.getInt((cursor.getColumnIndex(KEY_STATUS)))));
				unsentOrder.setRefId((cursor.getString(cursor.getColumnIndex(KEY_REF_ID))));

				unsentOrdersList.add(unsentOrder);
			} while (cursor.moveToNext());
		}

		// The cursor is closed after the loop.
		cursor.close();
		return unsentOrdersList;
	}


	/*
	 * Creating ConfirmOrderDelivery
	 */

	long insertConfimOrderDelivery(ConfirmOrderDelivery confirmOrderDelivery) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// The record's own id, the order id and the description make up the row; a duplicate id
		// makes the insert return -1.
		values.put(KEY_ID,confirmOrderDelivery.getId());
		values.put(KEY_ORDER_ID,confirmOrderDelivery.getOrderId());
		values.put(KEY_DESCRIPTION,confirmOrderDelivery.getDescription());

		// inserting row
		long confirmOrderDelivery_id = db.insert(TABLE_CONFIRM_ORDER_DELIVERY, null, values);

		// return newly inserted row id
		return confirmOrderDelivery_id;
	}


	/*
  * updating a confirmOrderDelivery instance
  */
	public int updateConfirmOrderDelivery(ConfirmOrderDelivery confirmOrderDelivery) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The id is put into the values as well as the WHERE clause; since both come from the same
		// getId call, the row keeps its key.
		values.put(KEY_ID,confirmOrderDelivery.getId());
		values.put(KEY_ORDER_ID,confirmOrderDelivery.getOrderId());
		values.put(KEY_DESCRIPTION,confirmOrderDelivery.getDescription());


		// updating row
		return db.update(TABLE_CONFIRM_ORDER_DELIVERY, values, KEY_ID + " = ?",
				new String[] { String.valueOf(confirmOrderDelivery.getId()) });
	}

	/*
   * get single confirmOrderDelivery
   */

	public ConfirmOrderDelivery getConfirmOrderDelivery(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Primary-key lookup; null when absent.
		String selectQuery = "SELECT  * FROM " + TABLE_CONFIRM_ORDER_DELIVERY + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			ConfirmOrderDelivery confirmOrderDelivery = new ConfirmOrderDelivery();

			confirmOrderDelivery.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			confirmOrderDelivery.setOrderId(c.getInt(c.getColumnIndex(KEY_ORDER_ID)));
			confirmOrderDelivery.setDescription(c.getString(c.getColumnIndex(KEY_DESCRIPTION)));


			return confirmOrderDelivery;
		}
		else
			return null;
	}



	/**
	 * No-op when the id is absent.
	 */
	public void deleteConfirmOrderDelivery(long confirmOrderDelivery_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CONFIRM_ORDER_DELIVERY, KEY_ID + " = ?",
				new String[] { String.valueOf(confirmOrderDelivery_id) });
	}

	// get confirmOrderDelivery count
	public int getConfirmOrderDeliveryCount() {
		// Counts all confirmation rows across every order.
		String countQuery = "SELECT  * FROM " + TABLE_CONFIRM_ORDER_DELIVERY;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}


	/*
 * Getting all confirmOrderDelivery instances of an order
 */

	public List<ConfirmOrderDelivery> getAllConfirmOrderDelivery(long orderId) {
		List<ConfirmOrderDelivery> confirmDeliveryList = new ArrayList<ConfirmOrderDelivery>();

		// Returns every confirmation row for the order id, an empty list when the order has none.
		String selectQuery = "SELECT  *  FROM " + TABLE_CONFIRM_ORDER_DELIVERY + " WHERE "
				+ KEY_ORDER_ID + " = " + orderId;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ConfirmOrderDelivery confirmOrderDelivery = new ConfirmOrderDelivery();

				confirmOrderDelivery.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				confirmOrderDelivery.setOrderId(cursor.getInt(cursor.getColumnIndex(KEY_ORDER_ID)));
				confirmOrderDelivery.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));


				confirmDeliveryList.add(confirmOrderDelivery);
			} while (cursor.moveToNext());
		}

		return confirmDeliveryList;
	}



	/*
    * Creating Unsent CheckoutList Details
    */

	long insertUnsentCheckoutList(CheckoutModel checkoutModel) {

		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// The line item's own id, item, quantity, price and amount (all TEXT) and its orderId make
		// up one row.
		values.put(KEY_ID, checkoutModel.getId());
		values.put(KEY_ITEM,checkoutModel.getItem());
		values.put(KEY_QUANTITY,checkoutModel.getQuantity());
		values.put(KEY_PRICE,checkoutModel.getPrice());
		values.put(KEY_AMOUNT,checkoutModel.getAmount());
		values.put(KEY_ORDER_ID,checkoutModel.getOrderId());


		// The returned row id is -1 when the insert fails, such as on a duplicate id.
		long checkoutModelId = db.insert(TABLE_UNSENT_CHECKOUT_LIST, null, values);

		// return newly inserted row id
		return checkoutModelId;
	}

	/*
   * get single checkoutModel
   */

	public CheckoutModel getCheckoutModel(long id) {

		SQLiteDatabase db = this.getReadableDatabase();


		// Primary-key lookup of one checkout line; null when absent.
		String selectQuery = "SELECT  * FROM " + TABLE_UNSENT_CHECKOUT_LIST + " WHERE "
				+ KEY_ID + " = " + id;


		Cursor c = db.rawQuery(selectQuery, null);


		if (c != null && c.moveToFirst()) {

			CheckoutModel checkoutModel = new CheckoutModel();

			checkoutModel.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			checkoutModel.setItem(c.getString(c.getColumnIndex(KEY_ITEM)));
			// Quantity and price come back as Strings, exactly as they were stored.
			checkoutModel.setQuantity( c.getString((c.getColumnIndex(KEY_QUANTITY))));
			checkoutModel.setPrice( c.getString((c.getColumnIndex(KEY_PRICE))));

			checkoutModel.setAmount((c.getString(c.getColumnIndex(KEY_AMOUNT))));
			checkoutModel.setOrderId((c.getInt((c.getColumnIndex(KEY_ORDER_ID)))));


			return checkoutModel;
		}
		else
			return null;
	}



	/**
	 * Removes a single checkout line by its own id; other lines of the same order stay.
	 */
	public void deleteCheckoutModel(long checkoutModelId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_UNSENT_CHECKOUT_LIST, KEY_ID + " = ?",
				new String[] { String.valueOf(checkoutModelId) });
	}

	// get checkoutModel count
	public int getCheckoutModelCount() {
		// Counts every checkout line across all orders.
		String countQuery = "SELECT  * FROM " + TABLE_UNSENT_CHECKOUT_LIST;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}


	/*
 * Getting all unsent checkoutModels of an order
 */

	public List<CheckoutModel> getAllUnsentCheckoutModel(long orderId) {
		List<CheckoutModel> checkoutModelLIst = new ArrayList<CheckoutModel>();

		// Filters on the INTEGER orderId column, so every line saved under that order id is
		// returned.
		String selectQuery = "SELECT  *  FROM " + TABLE_UNSENT_CHECKOUT_LIST + " WHERE "
				+ KEY_ORDER_ID + " = " + orderId;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CheckoutModel checkoutModel = new CheckoutModel();

				checkoutModel.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				checkoutModel.setItem(cursor.getString(cursor.getColumnIndex(KEY_ITEM)));
				checkoutModel.setQuantity( cursor.getString((cursor.getColumnIndex(KEY_QUANTITY))));
				checkoutModel.setPrice( cursor.getString((cursor.getColumnIndex(KEY_PRICE))));

				checkoutModel.setAmount((cursor.getString(cursor.getColumnIndex(KEY_AMOUNT))));
				checkoutModel.setOrderId((cursor.getInt((cursor.getColumnIndex(KEY_ORDER_ID)))));


				checkoutModelLIst.add(checkoutModel);
			} while (cursor.moveToNext());
		}

		// The cursor is closed after the loop, and the list is empty when the order has no saved
		// lines.
		cursor.close();
		return checkoutModelLIst;
	}

}
