package com.vallalix.android.tapzoo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;

/**
 * A media player that does nothing.
 */
class SilentMediaPlayer extends MediaPlayer {
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Do nothing.
    }

    @Override
    public void pause() throws IllegalStateException {
        // Do nothing.
    }

    @Override
    public void start() throws IllegalStateException {
        // Do nothing.
    }

    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public boolean isLooping() {
        // Do nothing.
        return false;
    }

    @Override
    public boolean isPlaying() {
        // Do nothing.
        return false;
    }

    @Override
    public void reset() {
        // Do nothing.
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // Do nothing.
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        // Do nothing.
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        // Do nothing.
    }

    @Override
    public void setLooping(boolean looping) {
        // Do nothing.
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Do nothing.
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Do nothing.
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // Do nothing.
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Do nothing.
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Do nothing.
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        // Do nothing.
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        // Do nothing.
    }

    @Override
    public void prepare() {
        // Do nothing.
    }

    @Override
    public void prepareAsync() {
        // Do nothing.
    }

    @Override
    public void setDataSource(String path) {
        // Do nothing.
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        // Do nothing.
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // Do nothing.
    }

    @Override
    public int getCurrentPosition() {
        // Do nothing.
        return 0;
    }

    @Override
    public int getDuration() {
        // Do nothing.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        // Do nothing.
        return 0;
    }

    @Override
    public int getVideoWidth() {
        // Do nothing.
        return 0;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        // Do nothing.
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Do nothing.
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Do nothing.
    }

    @Override
    public void stop() throws IllegalStateException {
        // Do nothing.
    }
}
