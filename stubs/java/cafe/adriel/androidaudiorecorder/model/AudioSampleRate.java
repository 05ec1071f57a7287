// Stand-in for the audio recorder library's sample rate option: HZ_48000 is 48000 Hz.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    /**
     * Only constant in this stub; the library's enum has more.
     */
    HZ_48000
}
