/*
 * Plays the game's short effects through a SoundPool and loops one background track through a
 * MediaPlayer, all behind one shared instance from getInstance. load must run first, because it
 * fills the sound ids and the delay arrays. After that, an effect is either played at once with
 * play or queued with addPlay and fired by run on a later tick. A single isVolume flag mutes
 * everything: stopAll clears it and halts all sound, and setPlay sets it and restarts the track.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {
	public static final int SOUND_YES = 0;
	public static final int SOUND_NO = 1;
	public static final int SOUND_UP = 2;
	public static final int SOUND_SCHESAT= 3;
	
	private static SoundManager sm;
	private boolean isVolume = true;
	private SoundPool soundPool;
	private int[] soundId;
	private AudioManager manager;
	/**
	 * load replaces this with the device's real maximum. It is the divisor that turns the current
	 * music volume into a fraction.
	 */
	private int streamMaxVolume = 10;
	/**
	 * Ticks left before each sound plays; -1 means nothing is queued for that sound.
	 */
	private int[] timeDelay;
	private int[] loopSound;
	private int[] streamId = new int[COUNT_SOUNDS];
	
	private MediaPlayer mp;
	
	public static final int COUNT_SOUNDS = 4;
	
	public static SoundManager getInstance() {
		if (sm == null) {
			sm = new SoundManager();
		}
		return sm;
	}
	
	public SoundManager() {
		soundPool = new SoundPool(COUNT_SOUNDS, AudioManager.STREAM_MUSIC, 0);
	}
	
	public void load(Context context) {
		manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		streamMaxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundId = new int[COUNT_SOUNDS];
		timeDelay = new int[COUNT_SOUNDS];
		for (int i=0; i<COUNT_SOUNDS; i++) {
			timeDelay[i] = -1;
		}
		loopSound = new int[COUNT_SOUNDS];
		for (int i=0; i<COUNT_SOUNDS; i++) {
			loopSound[i] = 0;
		}
			
		soundId[SOUND_YES] = soundPool.load(context, R.raw.sound1, 1);
		soundId[SOUND_NO] = soundPool.load(context, R.raw.sound3, 1);
		soundId[SOUND_UP] = soundPool.load(context, R.raw.sound2, 1);
		soundId[SOUND_SCHESAT] = soundPool.load(context, R.raw.sound6, 1);
		
		createMedia();
	}
	
	/**
	 * Meant to be called once per tick. A queued delay drops by one each call, and the sound plays
	 * on the call that finds 0, unless muted by then. For example, addPlay(id, 2) plays on the
	 * third call.
	 */
	public void run() {
		float volume, streamVolume;
		for (int i=0; i<COUNT_SOUNDS; i++) {
			if (timeDelay[i] > 0) {
				timeDelay[i]--;
			} else if (timeDelay[i] == 0) {
				streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// The 0.2 lift makes queued sounds louder than those from play(). A stream volume
				// of 5 out of 15 gives 0.33 + 0.2 = 0.53.
				volume = streamVolume / streamMaxVolume + 0.2f;
				if (isVolume) streamId[i] = soundPool.play(soundId[i], volume, volume, 0, 0, 1);
				timeDelay[i] = -1;
			}
		}
	}
	
	public void addPlay(int soundID) {
		addPlay(soundID, 0);
	}
	
	public void addPlay(int soundID, int timeDelay) {
		if (isVolume) {
			// While muted, the request is dropped and not kept for later. A second call before the
			// first one fires replaces its delay.
			this.timeDelay[soundID] = timeDelay;
		}
	}
	
	public void play(int id) {
		if (isVolume) {
			float streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float volume = streamVolume / streamMaxVolume;
			streamId[id] = soundPool.play(soundId[id], volume, volume, 0, 0, 1);
		}
	}
	
	public void stopAll() {
		isVolume = false;
		for (int i=0; i<soundId.length; i++) {
			soundPool.stop(streamId[i]);
		}
		stopMedia();
	}
	
	private void createMedia() {
		if (mp == null) {
			mp = MediaPlayer.create(GameManager.getInstance().getContext(), R.raw.sound);
			mp.setLooping(true);
		}
	}
	
	public void playMedia() {
		// The track only starts when sound is on and it is not already playing, so repeated calls
		// don't restart it.
		if (isVolume && !mp.isPlaying()) {
			createMedia();
			mp.start();
		}
	}
	
	public void stopMedia() {
		mp.pause();
	}

	public void setPlay() {
		isVolume = true;	
		playMedia();
	}
	
	public Boolean isVolume() {
		return isVolume;
	}
}
