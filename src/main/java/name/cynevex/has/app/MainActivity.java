/*
 * Runs the creator screen. onCreate wires the option rows, the buttons, the repeat picker and the
 * volume bar. onResume redraws the chosen voice, music and gap from the static fields that the
 * picker screens fill, and onActivityResult turns a recording or a picked file into a local path
 * for RecordedAudioActivity. Preview builds four MediaPlayers and chains them through completion
 * listeners; stopPreview releases them all, and it runs on pause and before saving. Saving first
 * checks that all three choices exist, then asks for a name in a dialog whose okay listener
 * receives the repeat count.
 */
package name.cynevex.has.app;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The creator: takes a voice, a music track and a gap, previews them and saves their merge under
 * Merged/<name>.mp3.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The open creator, which AudioMerger builds its dialog on and closes when the merge is done.
     */
    static MainActivity instance;

    /**
     * The chosen voice, music and gap, as file paths and the names shown for them.
     */
    public static String voicePath, voiceName, musicPath, musicName, gapPath, gapName;

    /**
     * Index into optionTitles that onResume shows while a voice is chosen. This class only reads
     * it, so it stays at the int default 0 unless other code sets it.
     */
    int selectedOption;
    String[] optionTitles;
    TextView optionTitleText;
    TextView selectedAudioView;
    TextView musicText;
    TextView gapText;
    NumberPicker repeatPicker;
    SwitchCompat repeatMusicSwitch;
    AdView adView;
    String recordingPath;

    /**
     * True: the music repeats under the voice. False: voice and gap repeat over the music.
     */
    boolean mergeSource;

    /**
     * The preview: player loops the part that is not repeated, the three track players play the
     * repeated part one after another.
     */
    MediaPlayer player, firstTrackPlayer, secondTrackPlayer, thirdTrackPlayer;

    /**
     * Holds only the outer activity, and is handed to every OptionClickListener together with that
     * row's index.
     */
    class MainMenuController {
        final MainActivity mainActivity = MainActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Set before any click can reach code that uses it. This class never clears it, so it
        // keeps the last creator that was created.
        instance = this;
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new MainAdLoadListener(this));

        optionTitles = getResources().getStringArray(R.array.option_titles);
        optionTitleText = findViewById(R.id.optionTitle);
        selectedAudioView = findViewById(R.id.selectedAudio);
        musicText = findViewById(R.id.musicName);
        gapText = findViewById(R.id.gapName);
        MainMenuController controller = new MainMenuController();
        // The order of this array fixes the index each OptionClickListener gets, from 0 for the
        // first row to 3 for the last.
        int[] optionIds = {R.id.optionClear, R.id.optionTts, R.id.optionFile, R.id.optionRecord};
        for (int i = 0; i < optionIds.length; i++) {
            findViewById(optionIds[i]).setOnClickListener(new OptionClickListener(controller, i));
        }
        // All five go to onClick. Back has no case there and lands in the default branch, which
        // finishes the activity.
        for (int id : new int[]{R.id.back, R.id.musicBtn, R.id.gapBtn, R.id.previewBtn, R.id.saveBtn}) {
            findViewById(id).setOnClickListener(this);
        }

        // A hidden folder named after the app holds both a new recording and a copied picked file;
        // mkdirs does nothing if the folder already exists. A recording always uses the same file
        // name, so each one takes the same path.
        File recordings = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/.Recordings");
        recordings.mkdirs();
        recordingPath = recordings.getAbsolutePath() + "/Recording.wav";

        repeatPicker = findViewById(R.id.repeatCount);
        // The repeat count runs from 2 to 10. Its value is read only when saving, in askName.
        repeatPicker.setMinValue(2);
        repeatPicker.setMaxValue(10);
        repeatMusicSwitch = findViewById(R.id.repeatMusic);

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        SeekBar volumeBar = findViewById(R.id.volumeSB);
        // The bar works in the music stream's own volume steps, from 0 up to that stream's
        // maximum, and starts at the current volume.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, audioManager));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return from the pickers, so choices made there show up without extra
        // callbacks. A null static name gives an empty label.
        if (voicePath != null) {
            selectedAudioView.setVisibility(View.VISIBLE);
            selectedAudioView.setText(new File(voicePath).getName());
            optionTitleText.setText(optionTitles[selectedOption]);
        } else {
            selectedAudioView.setVisibility(View.GONE);
            optionTitleText.setText(optionTitles[0]);
        }
        musicText.setText(musicName);
        gapText.setText(gapName);
    }

    @Override
    protected void onPause() {
        // Releasing the players before super means preview audio stops whenever the screen leaves
        // the foreground.
        stopPreview();
        super.onPause();
    }

    /**
     * Request 1 brings a picked audio file, copied here to a local file; request 0 a recording at
     * recordingPath. Either is handed to RecordedAudioActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or recording changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = recordingPath;
        // A picked file is copied into the recordings folder under the last segment of its URI.
        // getName keeps only the part after any slash, so a segment such as Music/Song.mp3 gives
        // <recordings>/Song.mp3, and a file already there with that name is replaced.
        if (requestCode == 1) {
            path = new File(recordingPath).getParent() + "/" + new File(data.getData().getLastPathSegment()).getName();
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // When the copy fails, the message is shown and RecordedAudioActivity is not
                // started.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Any request code other than 1 arrives here with path still set to recordingPath.
        startActivity(new Intent(this, RecordedAudioActivity.class).putExtra("path", path));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.musicBtn:
                startActivity(new Intent(this, MusicFilesActivity.class));
                break;
            case R.id.gapBtn:
                startActivity(new Intent(this, DelaytimeActivity.class));
                break;
            case R.id.previewBtn:
                // The button toggles the preview. player stays non-null from a successful start
                // until stopPreview, so it marks a running preview.
                if (player != null) {
                    stopPreview();
                } else if (!choiceMissing()) {
                    startPreview();
                }
                break;
            case R.id.saveBtn:
                // The preview stops before the check, even when the check then finds a choice
                // missing and saving goes no further.
                stopPreview();
                if (!choiceMissing()) {
                    askName();
                }
                break;
            default:
                finish();
        }
    }

    /**
     * Shows an alert naming each missing choice, if any.
     */
    private boolean choiceMissing() {
        // Builds one line per missing choice, and trim drops the trailing newline. Example: voice
        // and gap chosen, music missing gives "" plus the music line plus a newline plus "", which
        // is trimmed to the music line alone.
        String missing = (voicePath == null ? getString(R.string.missing_voice) + "\n" : "")
                + (musicPath == null ? getString(R.string.missing_music) + "\n" : "")
                + (gapPath == null ? getString(R.string.missing_gap) : "");
        if (missing.isEmpty()) {
            return false;
        }
        // Returns true whichever button is pressed later; what each button does is up to its
        // listener.
        new AlertDialog.Builder(this).setTitle(getString(R.string.missing_title)).setMessage(missing.trim())
                .setPositiveButton(getString(R.string.okay), new MainNoOpDialogListener(this))
                .setNegativeButton(getString(R.string.cancel), new ExitDialogListener(this)).show();
        return true;
    }

    private void askName() {
        // The switch is read again at save time, because it may have changed since the last
        // preview. The repeat count is also captured now, so the name listener gets the picker's
        // value as it stands when the dialog opens.
        mergeSource = repeatMusicSwitch.isChecked();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_d);
        EditText input = dialog.findViewById(R.id.editText);
        dialog.findViewById(R.id.okay).setOnClickListener(new PlaylistNameClickListener(this, input, dialog, repeatPicker.getValue()));
        dialog.findViewById(R.id.cancel).setOnClickListener(new PlaylistDialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Voice and gap over the music: voice, gap, voice. Music under the voice: the music three
     * times, third to first player.
     */
    private void startPreview() {
        mergeSource = repeatMusicSwitch.isChecked();
        String repeated = mergeSource ? musicPath : voicePath;
        // If any prepare throws, stopPreview releases the players already made and nulls all four,
        // so the next click on the preview button starts again instead of stopping.
        try {
            player = prepared(mergeSource ? voicePath : musicPath);
            firstTrackPlayer = prepared(repeated);
            secondTrackPlayer = prepared(mergeSource ? musicPath : gapPath);
            thirdTrackPlayer = prepared(repeated);
        } catch (IOException e) {
            stopPreview();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        player.setOnCompletionListener(new CompletionLoopListener(this));
        // Only the head of the sequence is started here. Each track player's completion is handed
        // to the listener attached above it, so the rest of the sequence runs in those listeners
        // while player plays alongside.
        if (mergeSource) {
            thirdTrackPlayer.setOnCompletionListener(new StartSecondTrackListener(this));
            secondTrackPlayer.setOnCompletionListener(new StartFirstTrackListener(this));
            firstTrackPlayer.setOnCompletionListener(new ReleaseTracksInOrderListener(this));
            thirdTrackPlayer.start();
        } else {
            firstTrackPlayer.setOnCompletionListener(new StartSecondTrackListener(this));
            secondTrackPlayer.setOnCompletionListener(new StartThirdTrackListener(this));
            thirdTrackPlayer.setOnCompletionListener(new ReleaseAllTracksListener(this));
            firstTrackPlayer.start();
        }
        player.start();
    }

    /**
     * prepare is synchronous: it blocks the calling thread until the source is ready and throws
     * IOException for a path it cannot read. choiceMissing runs before startPreview, so no path
     * passed in here is null.
     */
    private static MediaPlayer prepared(String path) throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
        return mediaPlayer;
    }

    void stopPreview() {
        // Handles no preview, a half-built one or a full one alike. Nulling all four afterwards is
        // what the player != null test in onClick relies on.
        for (MediaPlayer mediaPlayer : new MediaPlayer[]{player, firstTrackPlayer, secondTrackPlayer, thirdTrackPlayer}) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        player = firstTrackPlayer = secondTrackPlayer = thirdTrackPlayer = null;
    }
}
