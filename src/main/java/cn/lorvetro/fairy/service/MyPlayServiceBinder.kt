/*
 * Binder that gives clients bound to the service direct access to the PlayService instance.
 */
package cn.lorvetro.fairy.service

import android.os.Binder

class MyPlayServiceBinder(val mService: PlayService) : Binder()
