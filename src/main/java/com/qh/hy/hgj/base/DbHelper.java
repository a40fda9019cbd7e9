package com.qh.hy.hgj.base;

import android.content.Context;

import com.qh.hy.hgj.ui.login.bean.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 应用数据库（消息、POS密钥），升级时重建表
 */
public class DbHelper extends DaoMaster.OpenHelper {

    public DbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
