package com.zentevel.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zentevel.app.services.LockScreenService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AddressRepository;
import unnamed.ErrorLogger;
import unnamed.WeatherFormatter;

public class LockScreenReceiver extends BroadcastReceiver {

    private AudioManager audioManager;
    // The listener of the focus that the last screen-off took; it is held until the user unlocks.
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the setting off, every broadcast tears the lock screen down instead of showing it.
        if (AddressRepository.getInstance().getSettings().isLockScreenEnable()) {
            String action = intent.getAction();
            // Reassigned on every broadcast; the focus listener and the delayed task below both
            // read this field later.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The lock screen starts once focus is granted, or from a later focus change.
            requestAudioFocus(context, action);
        } else {
            WeatherFormatter.stopLockScreen(context);
        }
    }

    private void startLockScreenService(Context context, String action) {
        try {
            ErrorLogger.log("action: " + action);
            context.startService(new Intent(context, LockScreenService.class));
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Requests focus on the voice-call stream; other apps' audio only ducks while it is held. Full
     * loss, duckable loss and gain show the lock screen. A transient loss, typical of an incoming
     * call, is checked again after a short delay. A focus still held from an earlier screen-off is
     * given up first.
     */
    public void requestAudioFocus(final Context context, final String action) {
        abandonAudioFocus(context);
        int result = audioManager.requestAudioFocus(focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    startLockScreenService(context, action);
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // wait 100 milliseconds for the audio mode to settle,
                    // then stop the lock screen if a call is going on
                    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            ErrorLogger.log("onAudioFocusChange defer mode = " + audioManager.getMode());

                            // Ringing or in-call modes mean the phone is handling a call, so the
                            // lock screen is removed instead of shown. Other modes leave it as it
                            // is.
                            switch (audioManager.getMode()) {
                                // check telephone is ringing or on call
                                case AudioManager.MODE_RINGTONE:
                                case AudioManager.MODE_IN_CALL:
                                    WeatherFormatter.stopLockScreen(context);
                                    break;
                            }
                        }
                    }, 100, TimeUnit.MILLISECONDS);
                    executor.shutdown();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    ErrorLogger.log("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    startLockScreenService(context, action);
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    startLockScreenService(context, action);
                }
            }
        }, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        // A granted request brings no focus change, so the lock screen starts here.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startLockScreenService(context, action);
        }
    }

    /** Gives up the focus that a screen-off took, when the user unlocks or before a new request. */
    public static void abandonAudioFocus(Context context) {
        if (focusListener != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
            focusListener = null;
        }
    }
}
