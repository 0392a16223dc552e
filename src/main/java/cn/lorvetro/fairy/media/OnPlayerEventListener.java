/*
 * Callbacks a player fires for start/stop, position, buffering percent, remaining timer and
 * completion.
 */
package cn.lorvetro.fairy.media;

/**
 * 播放回调的监听
 *
 */

public interface OnPlayerEventListener {
    void onStartAndStop(boolean play);
    void onCurrentPosition(String id, int currentPosition, int totalDuration);
    void onBufferingUpdate(int percent);
    void onTimer(long remain);
    void onPlayComplete();
}
