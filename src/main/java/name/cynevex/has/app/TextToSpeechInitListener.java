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
        // Any status other than -1 sets UK English. On -1 the engine language is left unchanged.
        if (status != -1) {
            this.activity.tts.setLanguage(Locale.UK);
        }
    }
}
