package cn.lorvetro.fairy.db

import android.annotation.SuppressLint
import android.content.Context

import cn.lorvetro.fairy.db.gen.DaoMaster
import cn.lorvetro.fairy.db.gen.DaoSession
import org.greenrobot.greendao.async.AsyncSession

class DaoManager private constructor(context: Context) {
    var context: Context
    var daoSession: DaoSession
    /**
     * The one async session for all of the app's writes: its operations run one after another,
     * in the order they were queued, so an update queued after a save finds the saved book.
     */
    val asyncSession: AsyncSession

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
        asyncSession = daoSession.startAsyncSession()
    }

}
