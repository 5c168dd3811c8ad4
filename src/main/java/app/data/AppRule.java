/*
 * Maps rows of the rule table to AppRule objects and writes changes back through the
 * ContentResolver and DBAppsContentProvider's URIs. Each read builds a URI, queries with
 * AppDatabaseHelper.columns as the projection, and copies every column into a new AppRule by
 * column name. The provider decides how a URI such as CONTENT_URI/7 maps to rows.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.draritro.screenonmanager.data.DBAppsContentProvider;

import java.util.ArrayList;
import java.util.List;

public class AppRule {

	public int id;
	public String statusFlag;
	public String appName;
	public String domainName;
	public int autoBrightness = 0;
	public int brightnessLevel;

	/**
	 * Updates the row URI, e.g. CONTENT_URI/7 for id 7, and then reads the row back, so the caller
	 * gets the stored state, or null when no row matched.
	 */
	public  static AppRule updateById(ContentValues values, int id, Context context) {
		Uri uri = Uri.parse(DBAppsContentProvider.CONTENT_URI + "/" + id);
		context.getContentResolver().update(uri,values,null,null);
		return findById(id, context);
	}

	public static AppRule findById(int id, Context context) {
		String[] projection = AppDatabaseHelper.columns;
		Uri uri = Uri.parse(DBAppsContentProvider.CONTENT_URI + "/" + id);
		Cursor cursor = context.getContentResolver().query(uri,projection, null,null,null);
		AppRule appRule = null;
		// Only the first row is read. An empty result leaves appRule null, and that null is
		// returned.
		if (cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			appRule = new AppRule();
			appRule.statusFlag = cursor.getString(cursor.getColumnIndex("_statusflag"));
			appRule.domainName = cursor.getString(cursor.getColumnIndex("_domainname"));
			appRule.appName = cursor.getString(cursor.getColumnIndex("_appname"));
			appRule.autoBrightness = cursor.getInt(cursor.getColumnIndex("_isautobrightness"));
			appRule.brightnessLevel = cursor.getInt(cursor.getColumnIndex("_brightnesslevel"));
			appRule.id = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return appRule;
	}

	public static List<AppRule> loadAll(Context context) {
		List<AppRule> appRules = new ArrayList<>();
		String[] projection = AppDatabaseHelper.columns;
		Uri uri = DBAppsContentProvider.CONTENT_URI;
		// The "_id desc" sort returns the highest ids first.
		Cursor cursor = context.getContentResolver().query(uri,projection,null,null,"_id desc");
		if (cursor != null && cursor.getCount()>0){
			if (cursor.moveToFirst()) {
				do {
					AppRule appRule = new AppRule();
					appRule.statusFlag = cursor.getString(cursor.getColumnIndex("_statusflag"));
					appRule.domainName = cursor.getString(cursor.getColumnIndex("_domainname"));
					appRule.appName = cursor.getString(cursor.getColumnIndex("_appname"));
					appRule.autoBrightness = cursor.getInt(cursor.getColumnIndex("_isautobrightness"));
					appRule.brightnessLevel = cursor.getInt(cursor.getColumnIndex("_brightnesslevel"));
					appRule.id = cursor.getInt(cursor.getColumnIndex("_id"));
					// Rows whose domain is "default" in any letter case are left out of this list.
					if(!appRule.domainName.equalsIgnoreCase("default"))
						appRules.add(appRule);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null)
			cursor.close();

		return appRules;
	}

	/**
	 * Unlike loadAll, this keeps rows whose domain is "default". The domain is bound as a
	 * selection argument, and String.valueOf turns a null domain into the text "null".
	 */
	public static List<AppRule> loadByDomain(Context context, String domain) {
		List<AppRule> appRules = new ArrayList<>();
		String[] projection = AppDatabaseHelper.columns;
		Uri uri = DBAppsContentProvider.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(uri,projection,"_domainname =?",new String[]{String.valueOf(domain)}, "_id desc");
		if (cursor != null && cursor.getCount()>0){
			if (cursor.moveToFirst()) {
				do {
					AppRule appRule = new AppRule();
					appRule.statusFlag = cursor.getString(cursor.getColumnIndex("_statusflag"));
					appRule.domainName = cursor.getString(cursor.getColumnIndex("_domainname"));
					appRule.appName = cursor.getString(cursor.getColumnIndex("_appname"));
					appRule.autoBrightness = cursor.getInt(cursor.getColumnIndex("_isautobrightness"));
					appRule.brightnessLevel = cursor.getInt(cursor.getColumnIndex("_brightnesslevel"));
					appRule.id = cursor.getInt(cursor.getColumnIndex("_id"));
					appRules.add(appRule);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null)
			cursor.close();
		return appRules;
	}

	/**
	 * Deletes through the table URI with the id written into the selection, e.g. "_id=7", instead
	 * of using a per-row URI like the other calls.
	 */
	public static void deleteById(int rowId, Context context) {
		context.getContentResolver().delete(DBAppsContentProvider.CONTENT_URI,"_id="+rowId,null);
	}

}
