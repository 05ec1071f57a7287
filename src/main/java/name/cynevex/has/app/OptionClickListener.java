/*
 * Reacts to a tap on one main-menu entry, chosen by the index fixed at construction, by acting on
 * the main activity reached through its menu controller. Each case stores its index in
 * selectedOption. Option 0 clears the chosen voice, 1 opens text-to-speech, 2 asks the system for
 * an audio file and 3 opens the microphone recorder. Options 1 and 3 first reset the shared echo
 * settings, and other indexes do nothing.
 */
package name.cynevex.has.app;

import android.content.Intent;
import android.view.View;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

class OptionClickListener implements View.OnClickListener {

    private final MainActivity.MainMenuController owner;
    private final int option;

    OptionClickListener(MainActivity.MainMenuController owner, final int option)
    {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        switch(option)
        {
            case 0:
                // Clearing the static voice path and name drops any earlier pick, and the first
                // option title is shown again.
                owner.mainActivity.selectedAudioView.setVisibility(View.GONE);
                owner.mainActivity.selectedOption = 0;
                MainActivity.voicePath = null;
                MainActivity.voiceName = null;
                owner.mainActivity.optionTitleText.setText(owner.mainActivity.optionTitles[0]);
                break;

            case 1:
                MainActivity activity = owner.mainActivity;
                activity.selectedOption = 1;
                // These defaults give the echo filter aecho=0.6:0.6:110:0.5 for whichever screen
                // processes the next audio.
                AppState.inGain = "0.6"; AppState.outGain = "0.6"; AppState.delay = "110"; AppState.decay = "0.5";
                activity.startActivity(new Intent(activity.getApplicationContext(), TextToSpeechActivity.class));
                break;

            case 2:
                owner.mainActivity.selectedOption = 2;
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 tags this pick when the result returns to the main activity's
                // onActivityResult.
                owner.mainActivity.startActivityForResult(intent, 1);
                break;

            case 3:
                owner.mainActivity.selectedOption = 3;
                AppState.inGain = "0.6"; AppState.outGain = "0.6"; AppState.delay = "110"; AppState.decay = "0.5";
                // Records stereo microphone audio at 48 kHz into recordingPath and waits for the
                // user to start; request code 0 tags its result.
                AndroidAudioRecorder recorder = AndroidAudioRecorder.with(owner.mainActivity);
                recorder.setFilePath(owner.mainActivity.recordingPath);
                recorder.setColor(owner.mainActivity.getResources().getColor(R.color.colorPrimary));
                recorder.setRequestCode(0);
                recorder.setSource(AudioSource.MIC);
                recorder.setChannel(AudioChannel.STEREO);
                recorder.setSampleRate(AudioSampleRate.HZ_48000);
                recorder.setAutoStart(false);
                recorder.setKeepDisplayOn(true);
                recorder.record();
                break;
        }
    }
}
