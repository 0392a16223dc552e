/*
 * A confirmation dialog whose cancel button only closes it and whose confirm button closes it and
 * finishes the activity passed in. onCreate sets the layout first, then sizes the window and wires
 * the buttons, since initView looks its buttons up in that layout.
 */
package cn.lorvetro.fairy.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import cn.lorvetro.fairy.R

class ExitDialog constructor(private val mActivity: Activity) : Dialog(mActivity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_exit_dialog)

        setUpWindow()

        initView()
    }

    private fun setUpWindow() {
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }?.also {
            // Reassigning the attributes makes the window apply the new width, height and gravity.
            window?.attributes = it
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.exit_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.exit_confirm).setOnClickListener {
            dismiss()
            mActivity.finish()
        }
    }
}
