package cn.lorvetro.fairy.view

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.Glide

/**
 * Glide 图片加载
 */
object GlideImageLoader {

    fun setImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Blocks until the image is loaded, so it must be called off the main thread. Returns null
     * when the url is empty or the load fails.
     */
    fun getBitmap(context: Context, url: String?): Bitmap? {
        if (url.isNullOrEmpty()) return null
        return try {
            Glide.with(context).asBitmap().load(url).submit().get()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            null
        } catch (e: Exception) {
            null
        }
    }
}
