/*
 * Loads a fixed set of raw audio resources into one SoundPool when constructed and plays them on
 * demand at a volume that tracks the device's music stream level. The constructor fills the map
 * from resource id to pool sound id once. Each public play method looks up its sound and goes
 * through a private play overload, which returns 0 instead of playing while muted. Stream ids
 * returned by the play methods can be passed back to stop, which ignores 0, so a muted call's
 * result is harmless there. Muting is a flag set by setSoundEnabled and checked on every play.
 */
package rs.dorbevia.mindster.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager
{
	/**
	 * Passed to SoundPool as the number of streams that may play at once; past that the pool drops
	 * the lowest-priority stream, and every call here uses priority 0.
	 */
	private static final int MAX_STREAMS = 10;
	private static final int CLICK = R.raw.click2;
	private static final int SAD_TONE = R.raw.sad_trombone;
	private static final int CORRECT = R.raw.correct;
	private static final int WRONG = R.raw.wrong;
	private static final int START_GAME = R.raw.start_game_2;
	private static final int GAME_INTRO = R.raw.intro;
	private static final int CLOCK_RING = R.raw.time_end;
	private static final int TICK_TOCK = R.raw.tick_tock;
	private static final int INCOMING_CALL = R.raw.notification_bell;
	private static final int WINNING = R.raw.winning;
	private static final int LOSING = R.raw.losing;
	private static final int FIREWORKS = R.raw.fireworks;
	private static final int FLY_BY = R.raw.fly_launch;
	private static final int TRASHING = R.raw.trashing;
	private static final int MY_TURN = R.raw.myturn;
	
	/**
	 * Six notes indexed 0 to 5, the only valid range for playPianoNote.
	 */
	private static final int[] NOTE = {R.raw.note1, R.raw.note2, R.raw.note3, R.raw.note4, R.raw.note5, R.raw.note6};
	
	private static final int BLOP = R.raw.blop;
	private static final int PUNCH = R.raw.punch;
	private static final int SCALES_BREAK = R.raw.scales_break;
	
	/**
	 * Scales the click volume to 70 percent of the music stream level.
	 */
	private static final float MEDIUM_QUIETLY = (float)0.7;
	
	private AudioManager audioManager;
	private SoundPool soundPool;
	private boolean isMuted;
	/**
	 * Maps each raw resource id to the sound id that SoundPool.load returned for it; play calls
	 * unbox the looked-up value, so a resource not loaded in the constructor would fail there.
	 */
	private HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	
	public SoundManager(final Context context) 
	{
		if (soundPool != null)
			soundPool.release();
		
		// SoundPool.load decodes in the background, so a play call made right after construction
		// may be silent until loading finishes.
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	    sounds.put(CLICK, soundPool.load(context, CLICK, 1));
	    sounds.put(TICK_TOCK, soundPool.load(context, TICK_TOCK, 1));
	    sounds.put(SAD_TONE, soundPool.load(context, SAD_TONE, 1));
	    sounds.put(CORRECT, soundPool.load(context, CORRECT, 1));
	    sounds.put(WRONG, soundPool.load(context, WRONG, 1));
	    sounds.put(START_GAME, soundPool.load(context, START_GAME, 1));
	    sounds.put(GAME_INTRO, soundPool.load(context, GAME_INTRO, 1));
	    sounds.put(CLOCK_RING, soundPool.load(context, CLOCK_RING, 1));
	    sounds.put(WINNING, soundPool.load(context, WINNING, 1));
	    sounds.put(LOSING, soundPool.load(context, LOSING, 1));
	    sounds.put(FIREWORKS, soundPool.load(context, FIREWORKS, 1));
	    sounds.put(FLY_BY, soundPool.load(context, FLY_BY, 1));
	    sounds.put(TRASHING, soundPool.load(context, TRASHING, 1));
	    sounds.put(MY_TURN, soundPool.load(context, MY_TURN, 1));
	    sounds.put(INCOMING_CALL, soundPool.load(context, INCOMING_CALL, 1));
	    for (int i = 0; i < 6; i++)
	    	sounds.put(NOTE[i], soundPool.load(context, NOTE[i], 1));
	    sounds.put(BLOP, soundPool.load(context, BLOP, 1));
	    sounds.put(PUNCH, soundPool.load(context, PUNCH, 1));
	    sounds.put(SCALES_BREAK, soundPool.load(context, SCALES_BREAK, 1));
	    
	    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void playClick() 
	{
		play(sounds.get(CLICK), 0, 0, 1, MEDIUM_QUIETLY);
	}
	
	public int playTickTack()
	{
		return play(sounds.get(TICK_TOCK), 0, 0, 1);
	}
	
	public int sadTone()
	{
		return play(sounds.get(SAD_TONE), 0, 0, 1);
	}
	
	public int playWrong() 
	{
		return play(sounds.get(WRONG), 0, 0, 1);
	}
	
	public int playCorrect() 
	{
		return play(sounds.get(CORRECT), 0, 0, 1);
	}
	
	public int playStartGame()
	{
		return play(sounds.get(START_GAME), 0, 0, 1);
	}
	
	public int playGameIntro()
	{
		// A loop count of 1 makes SoundPool play the intro twice in total; every other sound uses
		// 0 and plays once.
		return play(sounds.get(GAME_INTRO), 1, 0, 1);
	}
	
	public int playIncomingCall()
	{
		return play(sounds.get(INCOMING_CALL), 0, 0, 1);
	}
	
	public int playClockRing()
	{
		return play(sounds.get(CLOCK_RING), 0, 0, 1);
	}
	
	public int playWinning()
	{
		return play(sounds.get(WINNING), 0, 0, 1);
	}
	
	public int playLosing()
	{
		return play(sounds.get(LOSING), 0, 0, 1);
	}
	
	public int playFireworks()
	{
		return play(sounds.get(FIREWORKS), 0, 0, 1);
	}
	
	public int playFlyBy()
	{
		return play(sounds.get(FLY_BY), 0, 0, 1);
	}
	
	public int playTrashing()
	{
		return play(sounds.get(TRASHING), 0, 0, 1);
	}
	
	public int playMyTurn()
	{
		return play(sounds.get(MY_TURN), 0, 0, 1);
	}
	
	public int playPianoNote(int note)
	{
		// note must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
		return play(sounds.get(NOTE[note]), 0, 0, 1);
	}
	
	public int playBlop()
	{
		return play(sounds.get(BLOP), 0, 0, 1);
	}
	
	public int playPunch()
	{
		return play(sounds.get(PUNCH), 0, 0, 1);
	}
	
	public int playScalesBreak()
	{
		return play(sounds.get(SCALES_BREAK), 0, 0, 1);
	}

	public void stop(final int streamId) 
	{
		// 0 is what play returns when muted and what SoundPool returns on failure, so such results
		// are skipped.
		if (streamId == 0)
			return;
		
		soundPool.stop(streamId);
	}
	
	private int play(final int soundId, final int repetition, final int priority, final float speed) 
	{
		if (isMuted)
			return 0;
		 
		float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Relative volume in 0..1, used for both channels; for example, stream level 6 of a
		// maximum of 15 gives 0.4.
		float volume = streamVolumeCurrent / streamVolumeMax;
		
		return soundPool.play(soundId, volume, volume, repetition, priority, speed);
	}
	
	private int play(final int soundId, final int repetition, final int priority, final float speed, final float multiplier) 
	{
		if (isMuted)
			return 0;
		 
		float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// With MEDIUM_QUIETLY, level 6 of 15 gives 0.4 * 0.7 = 0.28.
		float volume = (streamVolumeCurrent / streamVolumeMax) * multiplier;
		
		return soundPool.play(soundId, volume, volume, repetition, priority, speed);
	}
	
	public void setSoundEnabled(final boolean isEnabled)
	{
		isMuted = !isEnabled;
	}
	
	public boolean isSoundEnabled()
	{
		return !isMuted;
	}
	
	public boolean isPlaying()
	{
		// Reports whether any music is active on the device, which is not limited to streams from
		// this pool.
		return audioManager.isMusicActive();
	}
}
