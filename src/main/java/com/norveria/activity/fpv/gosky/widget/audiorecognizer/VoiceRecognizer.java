/*
 * startListening creates the platform recognizer once and starts a session. While the listening
 * flag is set, each result or silent timeout starts the next session, so one start keeps it
 * listening until stopListening, a hard error or shutdown. Every callback checks the flag, so
 * results or errors that arrive after a stop are dropped. shutdown destroys the recognizer, and a
 * later startListening builds a new one.
 */
package com.norveria.activity.fpv.gosky.widget.audiorecognizer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.norveria.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Listens through Android's SpeechRecognizer and turns the spoken words into flight actions.
 * The words for each action are the string-array named in Action (English and Chinese). While
 * listening it starts again after each phrase; callbacks arrive on the main thread.
 */
public class VoiceRecognizer {

    public enum Action {
        FORWARD(R.array.voice_words_forward),
        BACKWARD(R.array.voice_words_backward),
        LEFT(R.array.voice_words_left),
        RIGHT(R.array.voice_words_right),
        TAKEOFF(R.array.voice_words_takeoff),
        LANDING(R.array.voice_words_landing);

        /**
         * The string-array resource id whose entries are this action's trigger words.
         */
        private final int wordsResId;

        Action(int wordsResId) {
            this.wordsResId = wordsResId;
        }
    }

    public interface VoiceRecognitionListener {
        void onListen();

        void onPause();

        void onResult(Action action, String originalText);

        void onError(String message);
    }

    private final Context context;
    private SpeechRecognizer recognizer;
    private VoiceRecognitionListener listener;
    private boolean listening;

    public VoiceRecognizer(Context context) {
        this.context = context;
    }

    public void setVoiceRecognitionListener(VoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(recognitionListener);
        }
        // The flag is set before listen, so this session's callbacks see it.
        listening = true;
        listen();
    }

    public void stopListening() {
        // Before the first start, or after an error has already stopped listening, this does
        // nothing, so onPause is never sent twice.
        if (!listening) {
            return;
        }
        listening = false;
        // cancel ends the current session without a result; the callbacks would drop one anyway,
        // since listening is now false.
        recognizer.cancel();
        if (listener != null) {
            listener.onPause();
        }
    }

    public void shutdown() {
        stopListening();
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        recognizer.startListening(intent);
    }

    /** The action whose words one of the texts holds, or null when none does. */
    private Action findAction(String text) {
        // Matching is a lowercase substring test. Actions are tried in enum order and the first
        // hit is returned, so "go forward then left" gives FORWARD, because FORWARD comes before
        // LEFT.
        String lower = text.toLowerCase(Locale.ROOT);
        for (Action action : Action.values()) {
            for (String word : context.getResources().getStringArray(action.wordsResId)) {
                if (lower.contains(word.toLowerCase(Locale.ROOT))) {
                    return action;
                }
            }
        }
        return null;
    }

    private final RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            if (listener != null) {
                listener.onListen();
            }
        }

        @Override
        public void onResults(Bundle results) {
            // Results that arrive after stopListening are ignored and start no new session.
            if (!listening) {
                return;
            }
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts != null) {
                // Only the first text, in the recognizer's order, that holds an action word is
                // reported.
                for (String text : texts) {
                    Action action = findAction(text);
                    if (action != null) {
                        if (listener != null) {
                            listener.onResult(action, text);
                        }
                        break;
                    }
                }
            }
            // Checked again because the listener's onResult may have called stopListening.
            if (listening) {
                listen();
            }
        }

        @Override
        public void onError(int error) {
            if (!listening) {
                return;
            }
            // No match and speech timeout only mean nothing usable was heard, so listening starts
            // again without telling the listener.
            if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                listen();
                return;
            }
            // Any other error ends listening: the flag drops first, then the listener gets onError
            // followed by onPause.
            listening = false;
            if (listener != null) {
                listener.onError("speech recognition error " + error);
                listener.onPause();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };
}
