package name.cynevex.has.app;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

class TextToSpeechInitListener implements TextToSpeech.OnInitListener {
    final TextToSpeechActivity activity;

    TextToSpeechInitListener(TextToSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        Log.d("ttsStatus", status + "");
        // Any status other than ERROR sets UK English. On ERROR the engine language is left
        // unchanged.
        if (status != TextToSpeech.ERROR) {
            this.activity.tts.setLanguage(Locale.UK);
        }
    }
}
