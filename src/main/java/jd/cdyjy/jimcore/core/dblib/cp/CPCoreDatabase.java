package jd.cdyjy.jimcore.core.dblib.cp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import jd.cdyjy.jimcore.R;
import jd.cdyjy.jimcore.db.DbHelper;

/**
 * The core process's database for the other processes: their dummy DbUtils sends each query as
 * the selection of query(), and each other statement to call() (METHOD_EXEC, the SQL as arg, the
 * bound values under KEY_ARGS), and this runs it on the core's own DbUtils.
 */
public class CPCoreDatabase extends ContentProvider {

    public static final String METHOD_EXEC = "exec";
    public static final String KEY_ARGS = "args";
    public static final String KEY_ROW_ID = "rowId";
    public static final String KEY_ERROR = "error";

    public static String AUTHORITY;
    public static Uri CONTENT_URI;

    /** The provider's authority, from R.string.ipc_cp_core_provider_authority. */
    public static void setAuthority(Context context) {
        AUTHORITY = context.getString(R.string.ipc_cp_core_provider_authority);
        CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return DbHelper.db().execQuery(selection, selectionArgs);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        try {
            result.putLong(KEY_ROW_ID, DbHelper.db().exec(arg, extras == null ? null : extras.getStringArray(KEY_ARGS)));
        } catch (Exception e) {
            result.putString(KEY_ERROR, e.toString());
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
