package com.vallalix.android.tapzoo;

import android.media.AudioManager;

import com.vallalix.android.tapzoo.util.Logger;

/**
 * Pauses music on any focus loss and resumes it on a focus gain if music is on.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
  final MusicPlayer owner;

  AudioFocusListener(MusicPlayer player) {
    owner = player;
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
      Logger.d("AudioManager", "onAudioFocusChange " +
                              focusChange);
      switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
          // Regaining focus while hidden must not start music.
          if (owner.flags.isPlayMusic()) {
            Logger.d("AudioManager",
                                    "Turning audio on in onAudioFocusChange");
            owner.mediaPlayer.start();
          }
          break;

      // Every loss falls through to the same pause; even ducking pauses instead of lowering the
      // volume.
      case AudioManager.AUDIOFOCUS_LOSS:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          // Lost focus for a short time, but we have to stop
          // playback. We don't release the media player because playback
          // is likely to resume
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          // Lost focus for a short time, but it's ok to keep playing
          // at an attenuated level
          Logger.d("AudioManager",
                                  "Turning audio off in onAudioFocusChange");
          owner.mediaPlayer.pause();
          break;
      }
  }
}
