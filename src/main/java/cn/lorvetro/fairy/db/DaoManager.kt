package cn.lorvetro.fairy.db

import android.annotation.SuppressLint
import android.content.Context

import cn.lorvetro.fairy.db.gen.DaoMaster
import cn.lorvetro.fairy.db.gen.DaoSession

class DaoManager private constructor(context: Context) {
    var context: Context
    var daoSession: DaoSession

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: DaoManager? = null

        /**
         * Double-checked locking; only the first caller's context is kept, and later ones are
         * ignored.
         */
        fun getInstance(context: Context): DaoManager {
            if (instance == null) {
                synchronized(DaoManager::class) {
                    if (instance == null) {
                        instance = DaoManager(context)
                    }
                }
            }
            return instance!!
        }
    }

    private val dataBaseName = "FairyTale"

    init {
        this.context = context
        // DevOpenHelper drops and recreates all tables on a schema version upgrade.
        val helper: DaoMaster.DevOpenHelper =
            DaoMaster.DevOpenHelper(context, dataBaseName, null)
        val db = helper.writableDb
        daoSession = DaoMaster(db).newSession()
    }

}
