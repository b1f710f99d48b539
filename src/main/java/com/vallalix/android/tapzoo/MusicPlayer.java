/*
 * Owns the looping background track and gates it on the music flag and Android audio focus. The
 * constructor prepares the player muted and paused. setFlags subscribes to the flags, so each
 * change re-runs start, which either requests focus and plays at full volume or pauses and gives
 * focus back. AudioFocusListener reads the flags and mediaPlayer fields directly. setFlags must be
 * called before start or cleanup, since both read flags.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.util.Logger;

public class MusicPlayer implements ChangeListener {
  ObservableFlags flags;

  /**
   * Begins as a silent player so the field is never null, and falls back to one when creation
   * fails or after cleanup.
   */
  protected MediaPlayer mediaPlayer = new SilentMediaPlayer();

  private Context context;

  private final AudioFocusListener focusListener;

  public MusicPlayer(Context context) {
      this.context = context;
      focusListener = new AudioFocusListener(this);
      prepareMusic();
  }

  private AudioManager getAudioManager() {
      return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  public void setFlags(ObservableFlags flags) {
      this.flags = flags;
      flags.addListener(this);
  }

  @Override
  public void onChanged() {
      start();
  }

  protected void prepareMusic() {
      mediaPlayer = MediaPlayer.create(context, R.raw.music);
      if (mediaPlayer == null) {
          // If no player could be created, fall back to a silent one.
          Logger.error("AudioManager", "Failed to create a new MediaPlayer");
          mediaPlayer = new SilentMediaPlayer();
      }
      // Volume 0 keeps the start/pause pair below silent; start later raises the volume to 1.
      setVolume(0);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setLooping(true);
      // Starting then pausing at once leaves the player in the paused state, from which a later
      // start resumes playback.
      mediaPlayer.start();
      mediaPlayer.pause();
  }

  /**
   * The silent replacement keeps later calls on a released player from throwing. The player stops
   * following the flags, so a flag written later (the clean-exit marker) does not take audio focus.
   */
  public void cleanup() {
      flags.removeListener(this);
      mediaPlayer.release();
      mediaPlayer = new SilentMediaPlayer();
  }

  public void setVolume(float volume) {
      mediaPlayer.setVolume(volume, volume);
  }

  public void pause() {
      // Catch exceptions so that any unexpected media player state doesn't
      // completely break everything.
      try {
          Logger.d("AudioManager",
              "Turning audio off in pause(), " +
              mediaPlayer.getClass().getSimpleName());
          mediaPlayer.pause();
          getAudioManager().abandonAudioFocus(focusListener);
      } catch (Throwable t) {
      }
  }

  public void start() {
      if (flags.isPlayMusic()) {
          setVolume(1);
          // Playback begins only when focus is granted; if the request is refused, the player is
          // not started here.
          int requestResult = getAudioManager().requestAudioFocus(focusListener,
                  AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
          boolean focusGranted = (requestResult ==
                  AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
          Logger.d("AudioManager",
              "requestAudioFocus=" + requestResult + ", Granted? " +
              focusGranted);
          if (focusGranted) {
              Logger.d("AudioManager", "Turning audio on in start(), " +
                  mediaPlayer.getClass().getSimpleName());
              mediaPlayer.start();
          }
      }
      else {
          // With music off, pause also abandons audio focus.
          pause();
      }
  }

}
