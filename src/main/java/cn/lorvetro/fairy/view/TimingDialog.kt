/*
 * A dialog that shows string choices in a RecyclerView and passes item clicks to the listener
 * given to the constructor. All setup runs in init, so setTitle and setItems can be called right
 * after construction. Items build up in list across setItems calls.
 */
package cn.lorvetro.fairy.view

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.adapter.TimeCloseAdapter
import cn.lorvetro.fairy.utils.DisplayUtil

class TimingDialog constructor(context: Context, listener : TimeCloseAdapter.OnItemClickListener) : Dialog(context,R.style.BottomDialog){
    private val list = mutableListOf<String>()
    private lateinit var titleTextView: TextView
    private lateinit var adapter: TimeCloseAdapter

   init {
       val layoutInflater = LayoutInflater.from(context)
       val localView = layoutInflater.inflate(R.layout.layout_time_list,null)
       setContentView(localView)

       val dialogWindow = window
       // The cast throws if the inflated root's layout params are missing or are not margin
       // params.
       val layoutParams = localView.layoutParams as ViewGroup.MarginLayoutParams

       // Width is the screen width minus DisplayUtil's conversion of 100 dp: a 1080px screen where
       // that gives 300px yields 780px.
       layoutParams.width = context.resources.displayMetrics.widthPixels - DisplayUtil.dip2px(context,100.0f)
       layoutParams.bottomMargin = DisplayUtil.dip2px(context,8.0f)
        localView.layoutParams = layoutParams

        // The !! throws if the dialog has no window.
        with(dialogWindow!!){
            setGravity(Gravity.CENTER)
            setCanceledOnTouchOutside(true)
            setWindowAnimations(R.style.BottomDialog_Animation)
        }

       val recyclerView = localView.findViewById<RecyclerView>(R.id.RecyclerView_timeList)
       recyclerView.layoutManager = LinearLayoutManager(context)

       recyclerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

       titleTextView = localView.findViewById<TextView>(R.id.dialog_title_tv)
       titleTextView.text = "定时停止播放"

       adapter = TimeCloseAdapter(context,listener)
       recyclerView.adapter = adapter
   }

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    fun setItems(item: Array<String>) {
        // Items are appended, so a second call keeps the earlier entries, and the whole list goes
        // to the adapter.
        list.addAll(item)
        adapter.updateWithClear(list)
    }
}
