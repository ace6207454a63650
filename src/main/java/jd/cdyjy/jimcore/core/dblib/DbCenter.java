/*
 * Owns the database handle for a process. The core process opens the real database with a name,
 * version, key and upgrade listener that adds columns to the chat-message table. Any other process
 * gets a dummy handle that goes through a ContentProvider. Which path is taken depends on
 * App.RunCoreApp, so App's process detection must run before construction.
 */
package jd.cdyjy.jimcore.core.dblib;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.dblib.table.TableUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.DbUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

public final class DbCenter
{
	private static final String TAG = DbCenter.class.getSimpleName();
	Context context;

	public DbUtils db()
	{
		return db;
	}
	
	public void close()
	{
		db.close();
	}

	/** database */
	DbUtils db;

	/** database center constructor , get the database handle */
	public DbCenter(Context c)
	{
		LogUtils.d(TAG, "constructor # pid=" + android.os.Process.myPid() + "  #  threadid=" + Thread.currentThread().getId()
				+ "  #  RunCoreApp=" + App.RunCoreApp);
		context = c;

		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		// Only the core process opens the file itself; this also switches DbUtils.CP_MODE off.
		if (App.RunCoreApp)
		{
			// It's CORE MODE。
			// Realize the database directly
			DbUtils.CP_MODE = false;
			LogUtils.d(TAG, "create the database instance");
			config.setDbName(DbHelper.NAME);
			// The last listener branch compares newVersion for equality, so raising this number needs
			// a matching branch.
			config.setDbVersion(20190610);
			config.setDbKey(CoreCommonUtils.getKey());
			DbUtils.DbUpgradeListener dbUpgradeListener = (dbUtils, oldVersion, newVersion) -> {

			    // Runs for any step from 20170201 to 20190413 or later.
			    if(oldVersion == 20170201 && newVersion >= 20190413){
                    String table = TableUtils.getTableName(TbChatMessages.class);
			        if(!TextUtils.isEmpty(table)){
                        String alterChatMessages = "ALTER TABLE %s ADD COLUMN physical_date TEXT";
                        dbUtils.execNonQuery(String.format(Locale.CHINA,alterChatMessages,table));
                        alterChatMessages = "ALTER TABLE %s ADD COLUMN physical_org TEXT";
                        dbUtils.execNonQuery(String.format(Locale.CHINA,alterChatMessages,table));
                        alterChatMessages = "ALTER TABLE %s ADD COLUMN records_url TEXT";
                        dbUtils.execNonQuery(String.format(Locale.CHINA,alterChatMessages,table));
                    }
                }

			    // From 20190413 to 20190610 only this block runs, adding render alone.
			    if(oldVersion <= 20190413 && newVersion == 20190610){
                    String table = TableUtils.getTableName(TbChatMessages.class);
                    if(!TextUtils.isEmpty(table)){
                        String alterChatMessages = "ALTER TABLE %s ADD COLUMN render TEXT";
                        dbUtils.execNonQuery(String.format(Locale.CHINA,alterChatMessages,table));
                    }
                }

            };
            config.setDbUpgradeListener(dbUpgradeListener);
			db = DbUtils.create(config);
			db.configDebug(LogUtils.LOG);
		}
		else
		{
			// Through the ContentProvider access database
			LogUtils.d(TAG, "create the database dummy mode");
			// The handle is created with the same config but in dummy mode, without the name,
			// version, key or listener set in the core branch.
			config.setDummy(true);
			db = DbUtils.create(config);
			db.configDebug(LogUtils.LOG);
		}
	}
}
