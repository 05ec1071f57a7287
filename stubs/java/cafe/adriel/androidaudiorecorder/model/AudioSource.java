// Stand-in for the audio recorder library's audio source option: MIC is the microphone.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSource {
    /**
     * Only constant in this stub; the library's enum has more.
     */
    MIC
}
