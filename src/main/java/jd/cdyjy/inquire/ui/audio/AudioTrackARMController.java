package jd.cdyjy.inquire.ui.audio;

/**
 * Plays an AMR voice file (as recorded by AudioRecordController) with the platform's media
 * player.
 */
public class AudioTrackARMController extends AudioTrackController {

    private static AudioTrackARMController sInst;

    public static synchronized AudioTrackARMController getInst() {
        if (sInst == null) {
            sInst = new AudioTrackARMController();
        }
        return sInst;
    }
}
