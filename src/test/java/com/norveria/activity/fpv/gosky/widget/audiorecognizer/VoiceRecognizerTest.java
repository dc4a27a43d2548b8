/*
 * Tests how VoiceRecognizer turns recognition results into actions and how it reacts to errors,
 * using Robolectric's shadow speech recognizer. startedRecognizer attaches a listener that records
 * every callback into events, then starts listening. hear delivers a result bundle and runs the
 * main looper, so each test asserts the whole event sequence at once.
 */
package com.norveria.activity.fpv.gosky.widget.audiorecognizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognizerTest {
    /**
     * Callbacks are recorded in the order they arrive, formatted as action:text for results.
     */
    private final List<String> events = new ArrayList<>();

    private VoiceRecognizer startedRecognizer() {
        VoiceRecognizer recognizer = new VoiceRecognizer(RuntimeEnvironment.getApplication());
        recognizer.setVoiceRecognitionListener(new VoiceRecognizer.VoiceRecognitionListener() {
            @Override public void onListen() { events.add("listen"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onResult(VoiceRecognizer.Action action, String text) { events.add(action + ":" + text); }
            @Override public void onError(String message) { events.add("error"); }
        });
        recognizer.startListening();
        return recognizer;
    }

    private static ShadowSpeechRecognizer speech() {
        // Uses the latest recognizer, which is the one VoiceRecognizer created when it started
        // listening.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static void hear(String... texts) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        speech().triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spokenWordsBecomeActionsAndOtherWordsNone() {
        VoiceRecognizer recognizer = startedRecognizer();
        speech().triggerOnReadyForSpeech(new Bundle());
        // English and Chinese phrases both map to actions, and matching ignores case, as turn Left
        // shows.
        hear("go forward");
        hear("后退");
        hear("turn Left");
        hear("向右");
        // With two candidates, hello matches nothing and the following take off is used.
        hear("hello", "take off");
        hear("降落");
        // A phrase with no match produces no event at all.
        hear("hello there");
        recognizer.stopListening();
        shadowOf(Looper.getMainLooper()).idle();
        // listen comes from the ready-for-speech callback and pause from stopListening.
        assertEquals(Arrays.asList("listen", "FORWARD:go forward", "BACKWARD:后退", "LEFT:turn Left",
                "RIGHT:向右", "TAKEOFF:take off", "LANDING:降落", "pause"), events);
    }

    @Test
    public void keepsListeningAfterNoMatchButStopsOnOtherErrors() {
        startedRecognizer();
        // A no-match error produces no event, and the recognizer keeps listening, so forward still
        // gives FORWARD.
        speech().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        hear("forward");
        // Any other error reports error and then pause, and afterwards left produces nothing.
        speech().triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        shadowOf(Looper.getMainLooper()).idle();
        hear("left");
        assertEquals(Arrays.asList("FORWARD:forward", "error", "pause"), events);
    }
}
