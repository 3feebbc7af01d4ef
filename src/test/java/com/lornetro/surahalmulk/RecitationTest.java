/*
 * Plays reciter one's recording under Robolectric's paused looper, where the fake player's
 * position moves only as main-looper time advances. The checks cover three things. The highlighted
 * row must follow the timing table. The go-to dialog must validate its input and then either mark
 * a row or jump to it. A call must pause playback and resume at the current verse's start. Every
 * test starts through AppStart.reading() with nothing saved, so reciter 1's timings apply.
 */
package com.lornetro.surahalmulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.lornetro.surahalmulk.util.QuranData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecitationTest {
    static final int[] TIMINGS = QuranData.reciterOneTimings;

    static void advanceTo(SurahActivity activity, int ms) {
        int now = activity.mediaPlayer.getCurrentPosition();
        // Advances the clock by the gap from the current position, so ms must not be earlier than
        // that position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - now));
    }

    /** The player seeks on the main looper, as the device does, before the position moves. */
    static int position(SurahActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.mediaPlayer.getCurrentPosition();
    }

    static void goTo(SurahActivity activity, String input) {
        AppStart.click(activity, "Go to");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(input);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playHighlightsEachVerseAtItsStartThenPauseStopAndCompletion() throws Exception {
        SurahActivity activity = AppStart.reading().get();
        activity.playBtn.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_pause, AppStart.shownImage(activity.playBtn));

        // TIMINGS[5] is 8800. At 8790 ms row 4, which began at 7000, is still lit, and at 8810 row
        // 5 takes over.
        advanceTo(activity, TIMINGS[5] - 10);
        assertEquals(4, QuranData.selectedVerse);
        advanceTo(activity, TIMINGS[5] + 10);
        assertEquals(5, QuranData.selectedVerse);

        activity.playBtn.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_play, AppStart.shownImage(activity.playBtn));

        activity.stopBtn.performClick();
        assertEquals(0, position(activity));
        assertEquals(-1, QuranData.selectedVerse);
        assertFalse(activity.stopBtn.isEnabled());

        activity.playBtn.performClick();
        advanceTo(activity, TIMINGS[30] + 10);
        assertEquals(30, QuranData.selectedVerse);
        // TIMINGS[30] is 56000 and TIMINGS[31] is 57700, so this adds 2800 ms and reaches 58810.
        // That is past the 58700 ms duration AppStart gave the recording, which fires completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMINGS[31] - TIMINGS[30] + 1100));
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(-1, QuranData.selectedVerse);
        assertEquals(R.drawable.btn_play, AppStart.shownImage(activity.playBtn));
        assertFalse(activity.stopBtn.isEnabled());

    }

    @Test
    public void goToRejectsEmptyAndPastTheLastVerse() throws Exception {
        SurahActivity activity = AppStart.reading().get();
        goTo(activity, "");
        assertEquals("Incorrect Input", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check cannot pass on the toast left by the empty input.
        ShadowToast.reset();
        // Row 30 is the last verse, so 31 is refused although the list has 31 rows, counting the
        // opening at 0.
        goTo(activity, "31");
        assertEquals("Incorrect Input", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, QuranData.selectedVerse);
        goTo(activity, "30");
        assertEquals(30, QuranData.selectedVerse);
    }

    @Test
    public void goToMarksWhilePausedJumpsWhilePlayingAndTapMovesTheMark() throws Exception {
        SurahActivity activity = AppStart.reading().get();
        goTo(activity, "5");
        assertEquals(5, QuranData.selectedVerse);
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.playBtn.performClick();
        // Marking while paused moves no audio, but play then starts at row 5's 8800 ms.
        assertEquals(TIMINGS[5], position(activity));

        goTo(activity, "12");
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(12, QuranData.selectedVerse);
        // Allows 50 ms of slack, since the seek is taken while the recording is running.
        assertEquals(TIMINGS[12], position(activity), 50);

        activity.playBtn.performClick();
        goTo(activity, "3");
        // A tap on row 8 while paused both marks it and starts playback.
        activity.surahList.performItemClick(null, 8, 8);
        assertEquals(8, QuranData.selectedVerse);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void ringingPausesAndCallEndResumesAtTheVerseStart() throws Exception {
        SurahActivity activity = AppStart.reading().get();
        activity.playBtn.performClick();
        // Reaches 4800 ms, inside verse 3, which runs from 4300 to 7000.
        advanceTo(activity, TIMINGS[3] + 500);

        shadowOf(activity.tManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        assertFalse(activity.mediaPlayer.isPlaying());
        // The shadow telephony manager calls the registered listeners. Resuming goes back to 4300,
        // not to the 4800 already reached.
        shadowOf(activity.tManager).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(TIMINGS[3], position(activity));
        assertEquals(3, QuranData.selectedVerse);

        activity.playBtn.performClick();
        activity.playBtn.performClick();
        assertEquals(TIMINGS[3], position(activity));
    }
}
