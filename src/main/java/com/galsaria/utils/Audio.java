package com.galsaria.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.galsaria.inc.Globals;

/**
 * Sound effects and background music. An FX_* id indexes the sound table; the files are queued in
 * the game's AssetManager while the loading bar runs, and taken from it once it is done.
 */
public class Audio {
	// The three ouches come first: callers add getRandom(3) to FX_MALEOUCH1, and the seeded
	// getRandom can be negative, which then falls outside the table and plays nothing.
	public static final int FX_MALEOUCH1=0;
	public static final int FX_PLOP=3, FX_SWOOSH=4, FX_SWOOSH2=5, FX_SPLASH=6, FX_CHAT1=7, FX_CHAT2=8, FX_CHAT3=9;
	public static final int FX_ALERT=10, FX_BRR=11, FX_RUMBLE=12, FX_HIT=13, FX_DIE=14, FX_TELEPORT=15, FX_CLICK=16;
	public static final int FX_SHOOT=17, FX_SHOOT2=18, FX_LOCK=19, FX_EXPLODE=20, FX_GIANT=21, FX_BOOMS=22, FX_ROCKET=23;
	public static final int FX_FLAME=24, FX_CHOP=25, FX_SWITCH=26, FX_DROP=27, FX_DROP2=28, FX_DROPS=29, FX_BEE=30;
	/**
	 * These ids must follow the order of SOUNDS, so a new sound is added to both.
	 */
	public static final int FX_CRIT=31, FX_BAT=32, FX_COIN=33;

	// sfx/<name>.wav, in id order
	private static final String[] SOUNDS={
		"maleouch1", "maleouch2", "maleouch3", "plop", "swoosh", "swoosh2", "splash", "chat1", "chat2", "chat3",
		"alert", "brr", "rumble", "hit", "die", "teleport", "click", "shoot", "shoot2", "lock", "explode", "giant",
		"booms", "rocket", "flame", "chop", "switch", "drop", "drop2", "drops", "bee", "crit", "bat", "coin"
	};
	// One track per world group (worlds 1-10, 11-20, 21-30, 31-40), then the ending.
	private static final String[] TRACKS={
		"music/group1.ogg", "music/group2.ogg", "music/group3.ogg", "music/group4.ogg", "music/ending.ogg"
	};

	// volumes 0..10, from the profile
	public static int MusicVolume=3;
	public static int SoundVolume=7;
	public static boolean useMusic=true;
	public static boolean useSFX=true;

	static Sound[] sounds;
	private static Music[] tracks;
	private static Music music;

	/** Queues every sound and track; the manager loads them while the loading bar shows. */
	public static void preLoadassets(AssetManager manager) {
		for (String name : SOUNDS) {
			manager.load("sfx/"+name+".wav", Sound.class);
		}
		for (String name : TRACKS) {
			manager.load(name, Music.class);
		}
	}

	/** Takes the loaded sounds from the manager, and the music tracks too if withMusic is set. */
	public static void initSounds(AssetManager manager, boolean withMusic) {
		sounds=new Sound[SOUNDS.length];
		for (int i=0; i<SOUNDS.length; i++) {
			sounds[i]=manager.get("sfx/"+SOUNDS[i]+".wav", Sound.class);
		}
		if (withMusic) {
			tracks=new Music[TRACKS.length];
			for (int i=0; i<TRACKS.length; i++) {
				tracks[i]=manager.get(TRACKS[i], Music.class);
				// Looping is set once here, so every track repeats until it is stopped or paused.
				tracks[i].setLooping(true);
			}
		}
	}

	public static void playSound(int id) {
		play(id, 1f);
	}

	/** As playSound, with the pitch varied a little (0.9 to 1.1) so repeats differ. */
	public static void playSoundPitched(int id) {
		play(id, 0.9f+Globals.getRandomForcedUnseeded(21)/100f);
	}

	private static void play(int id, float pitch) {
		// Plays nothing when muted, before initSounds, or for an id off the table, such as a
		// negative ouch.
		if (!useSFX || SoundVolume<=0 || sounds==null || id<0 || id>=sounds.length || sounds[id]==null) {
			return;
		}
		// A SoundVolume of 7 plays at 0.7, with a centred pan.
		sounds[id].play(SoundVolume/10f, pitch, 0f);
	}

	/**
	 * Picks the track that playBackgroundMusic plays. Ids 1 to 5 are animation ids (the intros of
	 * the four world groups, then the ending); higher ids are world numbers, played with their
	 * group's track. Worlds 2 to 5 share their ids with the animations, so they get those tracks.
	 */
	public static void getMusic(int id) {
		if (tracks==null) {
			return;
		}
		// For example, id 3 gives index 2. World 15 gives index 1, world 40 index 3, and world 41
		// index 4, the ending.
		int track=(id<=5) ? id-1 : (id-1)/10;
		// An id of 0 or below plays the first track, and worlds past 40 the ending.
		track=Math.max(0, Math.min(TRACKS.length-1, track));
		// The same track is not restarted; a change stops the old one, and the new one waits for
		// playBackgroundMusic.
		if (music!=tracks[track]) {
			if (music!=null) {
				music.stop();
			}
			music=tracks[track];
		}
	}

	/** Plays the last picked track at volume percent of MusicVolume; pos, if above 0, is a start in seconds. */
	public static void playBackgroundMusic(int volume, int pos) {
		if (music==null || !useMusic || MusicVolume<=0) {
			return;
		}
		// Percent times tenths: 80 with a MusicVolume of 3 gives 0.24.
		music.setVolume(volume/100f*MusicVolume/10f);
		if (pos>0) {
			music.setPosition(pos);
		}
		music.play();
	}

	public static boolean isPlaying() {
		return music!=null && music.isPlaying();
	}

	/** Pauses the track, so that the next playBackgroundMusic goes on with it. */
	public static void stopBackgroundMusic() {
		if (music!=null) {
			music.pause();
		}
	}
}
