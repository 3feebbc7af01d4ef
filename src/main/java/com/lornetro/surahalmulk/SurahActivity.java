/*
 * Shows the verses of surah 67 in a list, each with Arabic text plus optional transliteration and
 * translation, and plays one recitation audio file while highlighting the verse being recited.
 * Once playback starts, a runnable polls the player position every 10 ms and compares it with the
 * selected reciter's table of verse start times in milliseconds. It advances currentVerse, the
 * next verse to highlight, and writes QuranData.selectedVerse, the row the adapter highlights.
 * clickToPlay marks a pending start from a chosen verse, which the next play tap or row tap picks
 * up. Display settings and the reciter come from PrefsHelper and are pushed into static QuranData
 * fields that the adapter reads.
 */
package com.lornetro.surahalmulk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.adlib.controller.AdController;
import com.adlib.listener.AdCallback;
import com.google.android.gms.ads.AdView;
import com.lornetro.prefs.PrefsHelper;
import com.lornetro.surahalmulk.util.QuranData;
import com.lornetro.surahalmulk.util.VerseAdapter;
import com.lornetro.surahalmulk.util.XmlTextLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class SurahActivity extends Activity implements MediaPlayer.OnCompletionListener, AdCallback{
    public static int[] fontSizeArabic = new int[0];
    public static int[] fontSizeTrans = new int[0];
    TelephonyManager tManager;
    VerseAdapter verseAdapter;
    ListView surahList;
    PrefsHelper prefs;
    ImageView playBtn;
    ImageView stopBtn;
    ImageView adimg;
    AdController adController;
    AdView adView;
    String admob_ID_Intt;
    MediaPlayer mediaPlayer;
    /**
     * Runs highlightTask on the UI thread, so highlighting, list updates and click handlers never
     * run at the same time.
     */
    final Handler handler = new Handler();
    /**
     * Highest verse number the Go To dialog accepts, inclusive.
     */
    int defaultLength = 30;
    /**
     * 1 while playing, 0 while paused or stopped; onPlayClick reads it to decide whether a tap
     * starts or pauses.
     */
    int playStatus = 0;
    /**
     * Index of the next verse whose start time highlightVerse waits for, not the verse now shown.
     */
    int currentVerse=0;
    int reciterPref =1;
    int previousReciter =0;
    int fontIndex;
    int fontArabicSize;
    int fontEnglishSize;
    int arabicPadding = 15;
    int fontFace=1;
    /**
     * -1 means no saved position; otherwise the first visible row saved in onPause.
     */
    int lastRead=-1;
    boolean nightMode=false;
    boolean transliteration = true;
    boolean clickToPlay=false;
    boolean translation = true;
    boolean returningFromPreferences = false;
    String fontColor;
    String bgColor;
    /**
     * Verse start times in milliseconds for the current reciter, indexed by verse; loadPreferences
     * picks the table.
     */
    int[] durations={};
    XmlPullParser  quran_para;
    boolean back =false;

    /**
     * A ringing call pauses playback and sets clickToPlay, so that when the call ends playback
     * restarts from the start of the highlighted verse rather than mid-verse.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if(mediaPlayer!=null) {
                        try {
                            if (clickToPlay){
                                clickToPlay = false;
                                // Restarts from the start of the highlighted verse; currentVerse
                                // is left alone, so highlighting carries on with the following
                                // verse.
                                mediaPlayer.seekTo(durations[QuranData.selectedVerse]);
                                mediaPlayer.start();
                                playStatus = 1;

                            }
                        }catch (IllegalStateException e){

                        }
                    }
                    break;
                // Only a call that rings while audio is playing sets clickToPlay, so the idle
                // branch resumes only audio this listener paused.
                case TelephonyManager.CALL_STATE_RINGING:
                    if(mediaPlayer!=null) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                clickToPlay = true;
                                mediaPlayer.pause();
                                playStatus = 0;
                            }
                        }catch (IllegalStateException e){

                        }
                    }
            }
        }
    };
    /**
     * Re-posts itself every 10 ms until handler.removeCallbacks is called; stopPlayback, onPause
     * and the pause branch of onPlayClick stop it.
     */
    Runnable highlightTask = new Runnable() {
        public void run() {
            highlightVerse();
            handler.postDelayed(this, 10);
        }
    };


    /**
     * Ad callback that reloads the interstitial each time it fires, unless the user has pressed
     * back.
     */
    @Override
    public void repackStatus() {
        if (!back)
        {adController.loadInterstitial(admob_ID_Intt, false);}
    }

    private void initAds(){
        adView = (AdView) findViewById(R.id.adView);
        adimg = (ImageView)findViewById(R.id.adimg);
        // Both ad views start hidden; AdController is given the banner view and the activity as
        // its callback.
        adimg.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        admob_ID_Intt = getResources().getString(R.string.admob_id_intrestitial);
        adController = new AdController ( this, adView );
        adController.setCallback(SurahActivity.this);
        adController.loadInterstitial ( admob_ID_Intt, true );

    }

    public void onAbout(View view){
        startActivity(new Intent(this,AboutActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs = new PrefsHelper(this);
        surahList =(ListView) findViewById(R.id.listView_surah);
        playBtn =(ImageView) findViewById(R.id.btn_play);
        stopBtn =(ImageView) findViewById(R.id.btn_stop);
        initAds();
        // -1 means no row is highlighted.
        QuranData.selectedVerse=-1;
        loadTranslations();

        // A row tap acts only while clickToPlay is set, so it does nothing during normal playback.
        // Tapping row 5 then arms verse 5 through playVerse, and onPlayClick seeks to
        // durations[5], starts, and moves currentVerse to 6.
        surahList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                if (clickToPlay) {
                    clickToPlay = false;
                    playVerse(position);
                    onPlayClick(childView);
                    playBtn.setImageResource(R.drawable.btn_pause);
                    stopBtn.setEnabled(true);
                    surahList.setSelection(position);
                    playStatus = 1;

                }
            }
        });

        // Call-state listening starts here and is switched off in onDestroy.
        tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (tManager != null) {
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }
    public void onStopClick(View view) {
        stopPlayback();
    }
    /**
     * Rewinds to 0 whether playing or not; the pause comes first only when audio is running.
     */
    public void stopPlayback(){
        handler.removeCallbacks(highlightTask);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }else{
            mediaPlayer.seekTo(0);
        }
        // Clears the highlight and resets currentVerse to 0, so the next play highlights from the
        // first verse.
        QuranData.selectedVerse = -1;
        verseAdapter.notifyDataSetChanged();
        playBtn.setImageResource(R.drawable.btn_play);
        stopBtn.setEnabled(false);
        currentVerse=0;
        playStatus=0;

    }
    public void loadPreferences(){
        int[] paddedArabicSizes={};
        int[] defaultArabicSizes={};
        ((GlobalClass) getApplication()).loadFonts(getApplicationContext());
        String screenSize= prefs.getScreenSize();
        HashMap<String, Object>checkboxPreference= prefs.getToggleSettings();
        HashMap<String, Object>colorPreference= prefs.getColorSettings();
        HashMap<String,Integer>intPreference= prefs.getSizeSettings();
        translation =(boolean) checkboxPreference.get("translation");
        transliteration=(boolean) checkboxPreference.get("transliteration");
        fontColor= (String) colorPreference.get("fontColor");
        bgColor= (String) colorPreference.get("backgrndColor");
        fontIndex=intPreference.get("fontIndex");
        fontArabicSize=intPreference.get("fontArabic");
        fontEnglishSize=intPreference.get("fontEnglish");
        reciterPref=intPreference.get("reciter");
        lastRead=intPreference.get("lastRead");
        fontFace=intPreference.get("faceArabic");
        // -1 means no saved size index; index 2 is the default.
        if (fontIndex==-1){fontIndex=2;}
        // screenSize must be small, medium or large. Otherwise both local arrays stay empty and
        // indexing them below throws.
        if (screenSize.equals("small")){
            arabicPadding = 40;
            paddedArabicSizes=QuranData.smallFontSizes;
            defaultArabicSizes=QuranData.smallTradoFontSizes;
            QuranData.translationFontSize=QuranData.smallTranslationSizes[fontIndex];
            fontSizeTrans=QuranData.smallTranslationSizes;

        }else if (screenSize.equals("medium")){
            arabicPadding = 50;
            paddedArabicSizes=QuranData.mediumFontSizes;
            defaultArabicSizes=QuranData.mediumTradoFontSizes;
            QuranData.translationFontSize=QuranData.mediumTranslationSizes[fontIndex];
            fontSizeTrans=QuranData.mediumTranslationSizes;

        }else if (screenSize.equals("large")){
            arabicPadding = 30;
            paddedArabicSizes=QuranData.largeFontSizes;
            defaultArabicSizes=QuranData.largeTradoFontSizes;
            QuranData.translationFontSize=QuranData.largeTranslationSizes[fontIndex];
            fontSizeTrans=QuranData.largeTranslationSizes;
        }
        // Each Arabic typeface has its own padding and size table
        if (fontFace==1){
            ((GlobalClass) getApplication()).textPadding=0;
            ((GlobalClass) getApplication()).currentFont= ((GlobalClass) getApplication()).tradoFont;
            QuranData.arabicFontSize=defaultArabicSizes[fontIndex];
        }
        else if (fontFace==2){
            ((GlobalClass) getApplication()).textPadding=arabicPadding;
            ((GlobalClass) getApplication()).currentFont= ((GlobalClass) getApplication()).anjaliFont;
            QuranData.arabicFontSize=paddedArabicSizes[fontIndex];

        }
        else if (fontFace==3){
            ((GlobalClass) getApplication()).textPadding=0;
            ((GlobalClass) getApplication()).currentFont= ((GlobalClass) getApplication()).noorehiraFont;
            QuranData.arabicFontSize=paddedArabicSizes[fontIndex];
        }

        // An empty saved colour falls back to the first entry of the palette.
        if (fontColor.equals("")){
            QuranData.fontColor=QuranData.fontColors[0];
        }else{
            QuranData.fontColor=fontColor;
        }
        if (bgColor.equals("")){
            QuranData.backgroundColor=QuranData.backgroundColors[0];
        }else{
            QuranData.backgroundColor=bgColor;
        }

        // Verse start times for the selected reciter
        if (reciterPref==1){
            durations=QuranData.reciterOneTimings;
        }else if (reciterPref==2){
            durations=QuranData.reciterTwoTimings;
        }else {
            durations=QuranData.reciterThreeTimings;
        }
        QuranData.showTranslation=translation;
        QuranData.showTransliteration=transliteration;


    }
    public void populateVerses(){
        ArrayList<String> arabicText =null;
        // The same parser field is reused for each of the three XML resources, and each call
        // passes its own fourth string for that language.
        quran_para = getResources().getXml(R.xml.quran_uthmani);
        ArrayList<String> translationText=null;
        arabicText = XmlTextLoader.loadVerses(this, quran_para, 67,"\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650");
        quran_para = getResources().getXml(R.xml.ensahih);
        translationText = XmlTextLoader.loadVerses(this, quran_para, 67,"In the name of Allah, the most Beneficent, the Marciful.");
        quran_para = getResources().getXml(R.xml.entransliteration);
        ArrayList<String> transliterationText = new ArrayList<>();
        transliterationText = XmlTextLoader.loadVerses(this, quran_para, 67,"Bismi Allahi arrahmani arraheem");


        // The adapter takes the lists in the order Arabic, transliteration, translation.
        verseAdapter = new VerseAdapter(this,arabicText,transliterationText,translationText);
        surahList.setAdapter(verseAdapter);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed, so the verse text is loaded again.
        if (returningFromPreferences){
            loadTranslations();
        }
        if(mediaPlayer!=null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    // Restarts the highlight polling that onPause stopped, if audio kept playing
                    // while the activity was hidden.
                    handler.removeCallbacks(highlightTask);
                    handler.postDelayed(highlightTask,0);

                }
            }catch (Exception e){

            }
        }
        adController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adController.pause();
        // Highlighting stops while the activity is hidden; onResume restarts it if audio is still
        // playing.
        handler.removeCallbacks(highlightTask);
        // The first visible row becomes the last-read position that onLastRead jumps to.
        prefs.saveLastRead(surahList.getFirstVisiblePosition());
        // Playback is paused only when leaving for settings; other pauses leave the audio running.
        if (returningFromPreferences){
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playStatus = 0;
                playBtn.setImageResource(R.drawable.btn_play);
            }
        }

    }

    public void preparePlayer(){

        // Any earlier player is stopped and released first, so only one player holds the audio.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer= null;
        }
        currentVerse=0;
        mediaPlayer = new MediaPlayer();

        // The raw resource name is built from the reciter number, for example reciter 2 gives
        // surah_67_2.
        final int resourceId = getResources().getIdentifier("surah_67_" + reciterPref,"raw", getPackageName());
        // If no such resource exists, the new unprepared player stays in place without a
        // completion listener.
        if (resourceId>0){
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, resourceId);
            mediaPlayer.setOnCompletionListener(SurahActivity.this);

        }

    }
    /**
     * Acts as a play/pause toggle. From pause with a verse armed by playVerse, it seeks to that
     * verse, highlights it at once by scrolling, and advances currentVerse. Without an armed verse
     * it resumes from the current position.
     */
    public void onPlayClick(View view){
        if (playStatus==0&&mediaPlayer!=null){

            playStatus = 1;
            if (clickToPlay){
                clickToPlay=false;
                mediaPlayer.seekTo(durations[currentVerse]);
                mediaPlayer.start();
                surahList.setSelection(currentVerse);
                currentVerse++;
            }else{
                mediaPlayer.start();
            }
            // Removing before posting keeps a single polling chain even after repeated taps.
            handler.removeCallbacks(highlightTask);
            handler.postDelayed(highlightTask,0);
            playBtn.setImageResource(R.drawable.btn_pause);
        }else{
            handler.removeCallbacks(highlightTask);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playStatus = 0;
            playBtn.setImageResource(R.drawable.btn_play);
        }
        // Stop is enabled after either branch, so it stays usable after a pause.
        stopBtn.setEnabled(true);
    }
    /**
     * Highlights at most one verse per tick, once the position passes the start of currentVerse.
     * currentVerse always holds the next verse to highlight, and stops there at the end of durations.
     */
    final void highlightVerse(){
        // Say durations[4] is 52000 and the position reaches 52010: verse 4 is highlighted and
        // currentVerse becomes 5. Later ticks do nothing until the position reaches durations[5].
        if (currentVerse<durations.length && mediaPlayer.getCurrentPosition()>=durations[currentVerse]){
            // Logs the current position as the tag, and the start time and verse index as the
            // message.
            Log.v(String.valueOf(mediaPlayer.getCurrentPosition()),String.valueOf(durations[currentVerse])+"---"+String.valueOf(currentVerse));
            QuranData.selectedVerse =  currentVerse;
            verseAdapter.notifyDataSetChanged();
            surahList.setSelection(QuranData.selectedVerse);
            currentVerse++;
        }
    }
    /**
     * While playing, it jumps to the verse and plays at once. While paused or stopped, it only
     * highlights the verse and sets clickToPlay, so the next play or row tap starts there.
     */
    public void playVerse(int position){
        if(mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // currentVerse is set to the chosen verse and then advanced past it, since this
                // verse is highlighted right away.
                currentVerse = position;
                playStatus = 1;
                QuranData.selectedVerse = currentVerse;
                verseAdapter.notifyDataSetChanged();
                surahList.setSelection(QuranData.selectedVerse);
                currentVerse++;
                mediaPlayer.seekTo(durations[position]);
                mediaPlayer.start();

                handler.removeCallbacks(highlightTask);
                handler.postDelayed(highlightTask, 0);

            } else {
                // currentVerse is left on the chosen verse here; onPlayClick seeks to it and then
                // advances it.
                clickToPlay=true;
                currentVerse = position;
                QuranData.selectedVerse =  position;
                verseAdapter.notifyDataSetChanged();


            }
        }

    }

    /**
     * End of the recording resets the player and highlight the same way as the stop button.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adController.destroy();
        // The player is released here, so it must not be used after the activity is destroyed.
        mediaPlayer.stop();
        mediaPlayer.release();
        if (tManager!=null) {
            // Stops call-state callbacks, which would otherwise keep reaching this activity.
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
    public void onSettingClick(View view){
        // The reciter in use before opening settings is remembered in previousReciter.
        previousReciter=reciterPref;
        // This flag makes onResume reload verses and makes onPause pause playback.
        returningFromPreferences=true;
        startActivity(new Intent(this, SettingsActivity.class));
    }
    public void onTransliteration(View view){
        // Flips the global flag the adapter reads, then redraws the rows.
        if (QuranData.showTransliteration){
            QuranData.showTransliteration=false;
            verseAdapter.notifyDataSetChanged();
        }else {
            QuranData.showTransliteration=true;
            verseAdapter.notifyDataSetChanged();
        }
    }

    public void onLastRead(View view){
        if (lastRead==-1){
            Toast.makeText(getBaseContext(),"No Last Read Saved",Toast.LENGTH_SHORT).show();
        }
        else{
            // Uses playVerse, so a saved position either jumps playback there or arms it for the
            // next play.
            playVerse(lastRead);
            surahList.setSelection(lastRead);
        }
    }
    public void onGoto(View view)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(SurahActivity.this);
        alert.setTitle("GO TO Ayah");
        alert.setMessage("Enter Ayah No:");
        final EditText verseInput = new EditText(this);
        verseInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verseInput.setHint("Enter between 0 - 30");
        alert.setView(verseInput);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String inputText = verseInput.getText().toString().trim();
                // Empty input and out-of-range numbers each show an error toast instead of moving.
                if(!TextUtils.isEmpty(inputText))
                {
                    int verseNumber= Integer.parseInt(inputText);
                    // Accepts 0 to defaultLength inclusive, the range shown in the hint.
                    if(verseNumber>=0 && verseNumber<=defaultLength)
                    {
                        playVerse(verseNumber);
                        surahList.setSelection(verseNumber);

                    }
                    else
                    {
                        Toast.makeText(getBaseContext(),"Incorrect Input",Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(getBaseContext(),"Incorrect Input",Toast.LENGTH_SHORT).show();

                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                verseInput.setText("");
                dialogInterface.dismiss();
            }
        });
        alert.show();
        verseInput.requestFocus();
        // The soft keyboard is forced open so the number can be typed as soon as the dialog
        // appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    public void loadTranslations(){
        new LoadDataTask(this).execute("s");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the superclass call; repackStatus checks it and then no longer reloads the
        // interstitial.
        back=true;
        adController.onBack();
    }

}
