/*
 * Plays one audio source at a time through a shared MediaPlayer owned by a lazily created
 * singleton, and reports each state change to an optional listener. play discards any previous
 * player and builds a new one from the URI string. pause and resume act only when the player's
 * state allows them, and stop releases the player, so a later resume does nothing until play is
 * called again. Players are created with the static context that getInstance last stored.
 */
package cn.dorderel.androidbase.utilities.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import cn.dorderel.androidbase.utilities.ABCommonUtility;

public class ABAudioPlayer {

    /**
     * Null before the first play and after stop; replaced on every play.
     */
    private MediaPlayer mMediaPlayer;

    private static ABAudioPlayer instance = null;

    /**
     * Overwritten on every getInstance call, so play() uses the last caller's application context.
     */
    private static Context mContext;
    /**
     * A single listener shared by all callers of the singleton; setting a new one replaces the
     * old.
     */
    private AppsAudioRecorderListener listener;

    public void setListener(AppsAudioRecorderListener listener) {
        this.listener = listener;
    }

    public static ABAudioPlayer getInstance(Context ctx) {
        mContext = ctx.getApplicationContext();
        // The lock guards only creation; the context is written before it, outside the lock.
        synchronized (ABAudioPlayer.class) {
            if (instance == null) {
                instance = new ABAudioPlayer();
            }
        }

        return instance;
    }

    private ABAudioPlayer() {

    }

    public boolean play(String uri) {
        // Returns false without notifying the listener when ABCommonUtility reports the URI empty.
        if (ABCommonUtility.stringIsEmpty(uri)) {
            return false;
        }
        Uri playUri = Uri.parse(uri);
        try {
            if (listener != null) {
                listener.audioRecorderWillStart();
            }
            if (mMediaPlayer != null) {
                // Releases the old player's resources before a new one replaces it.
                mMediaPlayer.release();
            }
            // If create returns null, the next call throws and the catch reports failure.
            mMediaPlayer = MediaPlayer.create(mContext, playUri);
            mMediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        // Fires when the source plays to its end, not when stop is called.
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (listener != null) {
                                listener.audioRecorderDidEnd();
                            }
                        }
                    });

            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            if (listener != null) {
                listener.audioRecorderDidStart();
            }
            return true;
        } catch (Exception e) {
            // Any failure in creating, preparing or starting notifies audioRecorderDidFail and
            // returns false, after audioRecorderWillStart has already fired.
            e.printStackTrace();
            if (listener != null) {
                listener.audioRecorderDidFail();
            }
            return false;
        }
    }

    public void resume() {
        // Also true after playback has completed, in which case start plays again from the
        // beginning.
        boolean canResume = (!isPlaying() && mMediaPlayer != null);
        if (canResume) {
            mMediaPlayer.start();
            if (listener != null) {
                listener.audioRecorderDidResume();
            }
        }
    }

    public void pause() {
        // Checking isPlaying first leaves a paused or finished player alone and fires no pause
        // event.
        boolean canPause = isPlaying() && mMediaPlayer != null;
        if (canPause) {
            mMediaPlayer.pause();
            if (listener != null) {
                listener.audioRecorderDidPause();
            }
        }
    }

    public void stop() {
        boolean canStop = mMediaPlayer != null;

        if (canStop) {
            mMediaPlayer.stop();
            // A stopped player cannot start again, so it is released and resume has nothing to do.
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (listener != null) {
                listener.audioRecorderDidStop();
            }
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public interface AppsAudioRecorderListener {
        void audioRecorderDidStart();

        void audioRecorderWillStart();

        void audioRecorderDidPause();

        void audioRecorderDidResume();

        void audioRecorderDidStop();

        void audioRecorderDidEnd();

        void audioRecorderDidFail();
    }
}
