/*
 * Generic callback that receives one value of type T per event.
 */
package cn.lorvetro.fairy.media

interface EventCallback<T> {
    abstract fun onEvent(t: T)
}
