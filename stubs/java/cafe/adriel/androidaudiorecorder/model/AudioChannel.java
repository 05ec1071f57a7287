// Stand-in for the audio recorder library's channel option: STEREO records two channels.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioChannel {
    /**
     * Only constant in this stub; the library's enum has more.
     */
    STEREO
}
