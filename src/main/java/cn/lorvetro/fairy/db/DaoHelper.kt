/*
 * Wraps the shared greenDAO session from DaoManager for books, their chapters and search history.
 * Reads and most writes go straight to the session and finish before the call returns. updateBook
 * and saveBookBeanList instead queue transactions on the single async session, which runs them in
 * queue order after the call has returned. So a synchronous query made right after either of those
 * two may not see its changes yet.
 */
package cn.lorvetro.fairy.db

import android.content.Context

import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.DetailBookBean
import cn.lorvetro.fairy.bean.SearchHistoryEntity
import cn.lorvetro.fairy.db.gen.BookBeanDao
import cn.lorvetro.fairy.db.gen.DetailBookBeanDao
import cn.lorvetro.fairy.utils.LogUtils

class DaoHelper(context: Context) {
    private var context: Context = context
    /**
     * Every DaoHelper gets the same DaoManager, so all of them share one session and one async
     * queue.
     */
    var manager: DaoManager = DaoManager.getInstance(this.context)

    fun updateBook(bookBean: BookBean) {
        // Runs asynchronously, after the writes queued before it, so the update lands after this
        // returns; the stored chapter titles overwrite the caller's.
        manager.asyncSession.runInTx {
            val existBook = manager.daoSession.bookBeanDao.queryBuilder().where(
                BookBeanDao.Properties.Id.eq(bookBean.id)
            )
                .build().unique()
            bookBean.chaptersTitles = existBook.chaptersTitles
            manager.daoSession.bookBeanDao.update(bookBean)
        }
    }

    /**
     * Runs at once, unlike updateBook, and writes the bean's fields over the stored row as they
     * are.
     */
    fun updateDetailBook(detailBookBean: DetailBookBean) {
        manager.daoSession.detailBookBeanDao.update(detailBookBean)
    }

    /**
     * Returns null when no book has this id.
     */
    fun queryBook(bookId: Long): BookBean? {
        return (manager.daoSession.bookBeanDao.queryBuilder().where(
            BookBeanDao.Properties.Id.eq(bookId)
        ))
            .build().unique()
    }

    fun saveBookBeanList(bookBean: BookBean, list: List<DetailBookBean>) {
        LogUtils.e("DaoHelper saveBookBeanList 保存book and chapters , isCollected==" + bookBean.isCollected)
        // Built now, before the transaction is queued, and kept in the order of the list.
        val titleList = ArrayList<String>()
        for (detailBookBean in list) {
            titleList.add(detailBookBean.name)
        }

        manager.asyncSession.runInTx {
            // Read inside the transaction, so a save queued just before this one is seen.
            val existBook = queryBook(bookBean.id)
            if (existBook != null) {//数据库里面已存在该书籍
                // Appends the titles not stored yet: stored [a, b] plus [b, c] gives [a, b, c].
                existBook.chaptersTitles.addAll(titleList.filter { it !in existBook.chaptersTitles })
                bookBean.chaptersTitles = existBook.chaptersTitles
                manager.daoSession.bookBeanDao.update(bookBean)
            } else {
                // A new book takes the titles exactly as passed, duplicates included.
                bookBean.chaptersTitles = titleList
                manager.daoSession.bookBeanDao.insertOrReplaceInTx(bookBean)
            }
            // Chapters are stored in both branches, and each replaces any row with the same key.
            manager.daoSession.detailBookBeanDao.insertOrReplaceInTx(list)
        }
    }

    /**
     * Chapters are matched on their BookId column, so an unknown id gives an empty list.
     */
    fun queryBookBeanList(id: Long): List<DetailBookBean> {
        return manager.daoSession.detailBookBeanDao.queryBuilder().where(
            DetailBookBeanDao.Properties.BookId.eq(
                id
            )
        )
            .build().list()
    }

    fun saveSearchHistory(key: String) {
        val entity = SearchHistoryEntity()
        entity.key = key
        manager.daoSession.searchHistoryEntityDao.insertOrReplace(entity)
    }

    fun deleteSearchHistory() {
        // Clears every stored search entry in one call.
        manager.daoSession.searchHistoryEntityDao.deleteAll()
    }

    fun getSearchHistory(): List<SearchHistoryEntity> {
        return manager.daoSession.searchHistoryEntityDao.queryBuilder().build().list()
    }


    /**
     * Only books whose IsCollected column is true are returned.
     */
    fun queryCollectedBook(): List<BookBean> {
        return (manager.daoSession.bookBeanDao.queryBuilder().where(
            BookBeanDao.Properties.IsCollected.eq(
                true
            )
        ))
            .build().list()
    }

    /**
     * Keeps books whose RecentRead is not 0 and sorts the largest first: values 5, 0 and 9 give
     * the book with 9, then the one with 5.
     */
    fun getReadBookList(): List<BookBean> {
        return (manager.daoSession.bookBeanDao.queryBuilder().where(
            BookBeanDao.Properties.RecentRead.notEq(
                0
            )
        )).orderDesc(BookBeanDao.Properties.RecentRead).build().list()
    }

}
