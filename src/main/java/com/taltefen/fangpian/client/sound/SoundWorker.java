/*
 * Thread that plays one sound from a Uri through MediaPlayer, with the given volume on both
 * channels and optional looping. run and stopPlaying are synchronized on the worker, so a stop
 * waits for the start and then stops, resets and releases the player.
 */
package com.taltefen.fangpian.client.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.taltefen.fangpian.client.util.Utils;

public class SoundWorker extends Thread {
	private Uri uri;
	private boolean looping;
	private Context context;
	private float volume;
	private MediaPlayer mp;
	/** set by stopPlaying, so that a worker not yet running never starts the sound */
	private boolean stopped;

	public SoundWorker(Context context, Uri uri, boolean looping,
			float volume) {
		this.context = context;
		this.uri = uri;
		this.looping = looping;
		this.volume = volume;
	}

	public synchronized void stopPlaying() {
		stopped = true;
		try{
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
				}
				mp.reset();
				mp.release();
				mp = null;
			}
		}catch(Exception e){
			Utils.log("SoundWorker: " + Log.getStackTraceString(e));
		}
	}

	@Override
	public synchronized void run() {
		if (stopped) {
			return;
		}
		try{
			// MediaPlayer.create returns null when the sound cannot be prepared; the resulting
			// exception is caught and logged.
			mp = MediaPlayer.create(context, uri);
			mp.setVolume(volume, volume);
			mp.setLooping(looping);
			mp.start();
		}catch(Exception e){
			Utils.log("SoundWorker: " + Log.getStackTraceString(e));
		}
	}
}
