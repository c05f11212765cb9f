/*
 * Wraps one android.media.MediaPlayer on the music stream and forwards every call to it unchanged.
 * Each listener setter installs an adapter that reports events with this wrapper instead of the
 * inner MediaPlayer, so callers only ever see this type. The inner player's order of calls still
 * applies: set a source, call prepareAsync, start once the prepared callback fires, and end a
 * session with reset or release.
 */
package com.lanmetia.myplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The stream player that PlayerService drives; it plays through android.media.MediaPlayer.
 */
public class FFmpegMediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(FFmpegMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(FFmpegMediaPlayer mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(FFmpegMediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(FFmpegMediaPlayer mp, int percent);
	}

	/**
	 * Created with the wrapper and never replaced, so once release() has run this object cannot
	 * play again.
	 */
	private final MediaPlayer player = new MediaPlayer();

	public FFmpegMediaPlayer() {
		// Set in the constructor because MediaPlayer needs the stream type chosen before it is
		// prepared.
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				listener.onPrepared(FFmpegMediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The handler's answer goes straight back to MediaPlayer, where false means the
				// error was not handled and the completion listener is called as well.
				return listener.onError(FFmpegMediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(FFmpegMediaPlayer.this);
			}
		});
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(FFmpegMediaPlayer.this, percent);
			}
		});
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	public void setVolume(float left, float right) {
		player.setVolume(left, right);
	}

	public void prepareAsync() {
		// Returns at once; the prepared listener fires when the stream is ready, and start()
		// belongs there.
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void reset() {
		// Returns the player to its idle state so setDataSource can be called again for another
		// stream.
		player.reset();
	}

	public void release() {
		player.release();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}
}
