/*
 * Edits the reading settings against a live preview: Arabic typeface, text size, font and
 * background colour, reciter, and the translation and transliteration toggles. onCreate binds the
 * views and then calls loadSettings. That method reads stored values through PrefsHelper, picks
 * size tables from the screen-size string the splash screen saved, and applies them to the preview
 * and to the shared GlobalClass font and padding. Seek-bar moves and tagged button taps change
 * only the fields and the preview. Preferences are written when the save or reset handler calls
 * saveSettings, after which the activity finishes. Ad handling follows the activity lifecycle
 * through AdController.
 */
package com.lornetro.surahalmulk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.adlib.controller.AdController;
import com.google.android.gms.ads.AdView;
import com.lornetro.prefs.PrefsHelper;
import com.lornetro.surahalmulk.util.QuranData;

import java.util.HashMap;

public class SettingsActivity extends Activity implements OnSeekBarChangeListener {

    SeekBar seekBar;
    TextView arabicText, translationText;
    ImageView reciter1Image, reciter2Image, reciter3Image, translationImage, transliterationImage;
    LinearLayout textLayout;
    PrefsHelper settingsStore;
    AdView adView;
    ImageView adImage;
    AdController adController;
    /**
     * reciter (1 to 3) and arabicFace (1 to 3) are choice codes matched in loadSettings and
     * onButtonClick. arabicPadding is the top padding in pixels used by face 2. loadSettings
     * replaces these starting values.
     */
    int reciter = 1, arabicPadding = 15, arabicTextSize, translationTextSize, arabicFace = 1;
    boolean showTranslation = true, showTransliteration = true;
    String backgroundColor, fontColor;
    int fontIndex = -1;
    /**
     * currentSizes is set to one of the two Arabic tables and, like translationSizes, is indexed
     * by fontIndex, the seek-bar position. The tables start empty, so any size lookup before
     * loadSettings has assigned them throws ArrayIndexOutOfBoundsException.
     */
    int[] currentSizes = {}, paddedArabicSizes = {}, defaultArabicSizes = {}, translationSizes = {};

    /**
     * Both ad views start hidden. The AdController built here is the one the lifecycle methods
     * below pause, resume and destroy.
     */
    private void bindViews() {
        // Ad Container
        adView = (AdView) findViewById(R.id.adView);

        // Ad Image
        adImage = (ImageView) findViewById(R.id.adimg);
        adImage.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);

        // Ad Controller
        adController = new AdController(this, adView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: a window feature must be requested before setContentView adds
        // content, and every view must be bound before loadSettings writes to it.
        super.onCreate(savedInstanceState);

        // hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // load the appropriate layout file
        setContentView(R.layout.activity_settings);

        // bind views
        bindViews();

        // load settings helper
        settingsStore = new PrefsHelper(SettingsActivity.this);

        // initialize components
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // Registered before loadSettings runs, so the setProgress call there reaches
        // onProgressChanged whenever the stored index differs from the bar's current progress.
        seekBar.setOnSeekBarChangeListener(this);
        arabicText = (TextView) findViewById(R.id.txt_arabic);
        translationText = (TextView) findViewById(R.id.txt_trans);
        textLayout = (LinearLayout) findViewById(R.id.txt_layout);
        reciter1Image = (ImageView) findViewById(R.id.img_reciter_1);
        reciter2Image = (ImageView) findViewById(R.id.img_reciter_2);
        reciter3Image = (ImageView) findViewById(R.id.img_reciter_3);
        translationImage = (ImageView) findViewById(R.id.img_translation);
        transliterationImage = (ImageView) findViewById(R.id.img_transliteration);

        // load settings from preferences
        loadSettings();

    }

    /**
     * Loading screen settings data from preference
     */
    public void loadSettings() {

        // Load fonts
        ((GlobalClass) getApplication()).loadFonts(this);

        // get the screen size string (small, medium or large) for the current screen
        String screenSize = settingsStore.getScreenSize();

        // get settings data from preferences
        HashMap<String, Object> checkboxPreference = settingsStore.getToggleSettings();
        HashMap<String, Object> colorPreference = settingsStore.getColorSettings();
        HashMap<String, Integer> intPreference = settingsStore.getSizeSettings();
        // These lines unbox the stored values. A key missing from a map throws
        // NullPointerException here.
        showTranslation = (Boolean) checkboxPreference.get("translation");
        showTransliteration = (Boolean) checkboxPreference.get("transliteration");
        fontColor = (String) colorPreference.get("fontColor");
        backgroundColor = (String) colorPreference.get("backgrndColor");
        fontIndex = intPreference.get("fontIndex");
        arabicTextSize = intPreference.get("fontArabic");
        translationTextSize = intPreference.get("fontEnglish");
        reciter = intPreference.get("reciter");
        arabicFace = intPreference.get("faceArabic");

        // fall back to the default size index
        if (fontIndex == -1) {
            // A stored -1 is treated as no saved position and is replaced by index 2 before any
            // table lookup.
            fontIndex = 2;
        }

        // pick size tables according to screen size
        switch (screenSize) {
            case "small": {
                arabicPadding = 40;
                paddedArabicSizes = QuranData.smallFontSizes;
                defaultArabicSizes = QuranData.smallTradoFontSizes;
                translationSizes = QuranData.smallTranslationSizes;
                break;
            }
            case "medium": {
                arabicPadding = 50;
                paddedArabicSizes = QuranData.mediumFontSizes;
                defaultArabicSizes = QuranData.mediumTradoFontSizes;
                translationSizes = QuranData.mediumTranslationSizes;
                break;
            }
            case "large": {
                arabicPadding = 30;
                paddedArabicSizes = QuranData.largeFontSizes;
                defaultArabicSizes = QuranData.largeTradoFontSizes;
                translationSizes = QuranData.largeTranslationSizes;
                break;
            }
        }

        // The face code decides the typeface, which size table is used and the top padding; the
        // padding and font are also written into the shared GlobalClass fields. Only face 2 gets
        // padding. A code outside 1 to 3 sets nothing, leaving currentSizes empty.
        if (arabicFace == 1) {
            currentSizes = defaultArabicSizes;
            ((GlobalClass) getApplication()).textPadding = 0;
            ((GlobalClass) getApplication()).currentFont = ((GlobalClass) getApplication()).tradoFont;
            arabicText.setPadding(0, 0, 0, 0);
            arabicText.setTypeface(((GlobalClass) getApplication()).tradoFont);
        } else if (arabicFace == 2) {
            currentSizes = paddedArabicSizes;
            ((GlobalClass) getApplication()).textPadding = arabicPadding;
            ((GlobalClass) getApplication()).currentFont = ((GlobalClass) getApplication()).anjaliFont;
            arabicText.setPadding(0, arabicPadding, 0, 0);
            arabicText.setTypeface(((GlobalClass) getApplication()).anjaliFont);
        } else if (arabicFace == 3) {
            currentSizes = paddedArabicSizes;
            ((GlobalClass) getApplication()).textPadding = 0;
            ((GlobalClass) getApplication()).currentFont = ((GlobalClass) getApplication()).noorehiraFont;
            arabicText.setPadding(0, 0, 0, 0);
            arabicText.setTypeface(((GlobalClass) getApplication()).noorehiraFont);
        }

        if (fontIndex == -1) {
            fontIndex = 2;
            arabicTextSize = currentSizes[fontIndex];
            translationTextSize = translationSizes[fontIndex];
            arabicText.setTextSize(arabicTextSize);
            translationText.setTextSize(translationTextSize);
            seekBar.setProgress(fontIndex);
        } else {
            // The stored sizes are shown first. If setProgress then changes the bar's position,
            // onProgressChanged replaces them with the table values for fontIndex.
            arabicText.setTextSize(arabicTextSize);
            translationText.setTextSize(translationTextSize);
            seekBar.setProgress(fontIndex);
        }

        // An empty stored colour means none was chosen. The first entry of QuranData.fontColors is
        // then used and kept in fontColor, so a later save writes it. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (fontColor.equals("")) {
            fontColor = QuranData.fontColors[0];
            arabicText.setTextColor(Color.parseColor(fontColor));
            translationText.setTextColor(Color.parseColor(fontColor));
        } else {
            arabicText.setTextColor(Color.parseColor(fontColor));
            translationText.setTextColor(Color.parseColor(fontColor));
        }

        // The stored background string is mapped back to a drawable by exact match. An empty value
        // gets the first background, and an unmatched value leaves the layout's own background in
        // place.
        if (backgroundColor.equals("#FBF8F3") || backgroundColor.equals("")) {
            textLayout.setBackgroundResource(R.drawable.background_1);
        } else if (backgroundColor.equals("#007694")) {
            textLayout.setBackgroundResource(R.drawable.background_2);
        } else if (backgroundColor.equals("#BFBBBB")) {
            textLayout.setBackgroundResource(R.drawable.background_3);
        }

        // Any reciter code other than 1 or 2 shows reciter 3 as selected, without changing the
        // field.
        if (reciter == 1) {
            reciter1Image.setImageResource(R.drawable.radio_check);
            reciter2Image.setImageResource(R.drawable.radio_uncheck);
            reciter3Image.setImageResource(R.drawable.radio_uncheck);
        } else if (reciter == 2) {
            reciter1Image.setImageResource(R.drawable.radio_uncheck);
            reciter2Image.setImageResource(R.drawable.radio_check);
            reciter3Image.setImageResource(R.drawable.radio_uncheck);
        } else {
            reciter1Image.setImageResource(R.drawable.radio_uncheck);
            reciter2Image.setImageResource(R.drawable.radio_uncheck);
            reciter3Image.setImageResource(R.drawable.radio_check);
        }

        if (showTranslation == true) {
            translationImage.setImageResource(R.drawable.img_on);
        } else {
            translationImage.setImageResource(R.drawable.img_off);
        }

        if (showTransliteration == true) {
            transliterationImage.setImageResource(R.drawable.img_on);
        } else {
            transliterationImage.setImageResource(R.drawable.img_off);
        }
    }

    /**
     * Runs for user drags and for setProgress calls alike. Both sizes come from the tables at the
     * new position; for example, progress 3 gives currentSizes[3] and translationSizes[3].
     * setTextSize treats the number as scaled pixels. A progress past the end of either table
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // set arabic and translation size on changed
        fontIndex = progress;
        arabicTextSize = currentSizes[fontIndex];
        translationTextSize = translationSizes[fontIndex];
        arabicText.setTextSize(arabicTextSize);
        translationText.setTextSize(translationTextSize);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Sizes are read at index 2 of face 1's table, which currentSizes takes here. The typeface
     * and padding on screen are not touched because the activity finishes right after saving. The
     * empty colours stored here make the next load fall back to the defaults.
     */
    public void onResetButtonClick(View view) {
        arabicFace = 1;
        fontIndex = 2;
        currentSizes = defaultArabicSizes;
        arabicTextSize = currentSizes[fontIndex];
        translationTextSize = translationSizes[fontIndex];
        fontColor = "";
        backgroundColor = "";
        reciter = 1;
        showTranslation = true;
        showTransliteration = false;

        // The bar change here may call onProgressChanged, which reads the same index 2 from the
        // same tables, so the sizes being saved are unaffected.
        seekBar.setProgress(fontIndex);
        settingsStore.saveSettings(fontIndex, arabicTextSize, translationTextSize, fontColor, backgroundColor, reciter, showTranslation, showTransliteration, arabicFace);
        finish();
    }

    /**
     * Writes the fields as they stand. backgroundColor is still empty if it was empty when loaded
     * and no background was tapped, and the next load treats an empty value as the first
     * background.
     */
    public void onSaveButtonClick(View view) {
        settingsStore.saveSettings(fontIndex, arabicTextSize, translationTextSize, fontColor, backgroundColor, reciter, showTranslation, showTransliteration, arabicFace);
        finish();
    }

    /**
     * The view's tag selects the action: 1 to 3 choose the reciter, 4 and 5 toggle translation and
     * transliteration, 6 to 8 choose the face, 9 to 11 the font colour and 12 to 14 the
     * background. Other numbers do nothing. A tag that is not an integer string makes parseInt
     * throw NumberFormatException.
     */
    public void onButtonClick(View view) {
        Integer buttonNumber = Integer.parseInt(view.getTag().toString());
        if (buttonNumber != null) {
            switch (buttonNumber) {
                case 1: {
                    reciter = 1;
                    reciter1Image.setImageResource(R.drawable.radio_check);
                    reciter2Image.setImageResource(R.drawable.radio_uncheck);
                    reciter3Image.setImageResource(R.drawable.radio_uncheck);
                    break;
                }
                case 2: {
                    reciter = 2;
                    reciter1Image.setImageResource(R.drawable.radio_uncheck);
                    reciter2Image.setImageResource(R.drawable.radio_check);
                    reciter3Image.setImageResource(R.drawable.radio_uncheck);
                    break;
                }
                case 3: {
                    reciter = 3;
                    reciter1Image.setImageResource(R.drawable.radio_uncheck);
                    reciter2Image.setImageResource(R.drawable.radio_uncheck);
                    reciter3Image.setImageResource(R.drawable.radio_check);
                    break;
                }
                case 4: {
                    if (showTranslation == true) {
                        showTranslation = false;
                        translationImage.setImageResource(R.drawable.img_off);
                    } else {
                        showTranslation = true;
                        translationImage.setImageResource(R.drawable.img_on);
                    }
                    break;
                }
                case 5: {
                    if (showTransliteration == true) {
                        showTransliteration = false;
                        transliterationImage.setImageResource(R.drawable.img_off);
                    } else {
                        showTransliteration = true;
                        transliterationImage.setImageResource(R.drawable.img_on);
                    }
                    break;
                }
                // Face changes keep fontIndex, so the slider stays put while the Arabic size is
                // read from the new table; for example, index 2 after choosing face 2 gives
                // paddedArabicSizes[2]. The translation size is left alone, and the shared
                // GlobalClass font and padding keep the values loadSettings set.
                case 6: {
                    arabicFace = 1;
                    currentSizes = defaultArabicSizes;
                    arabicTextSize = currentSizes[fontIndex];
                    arabicText.setTextSize(arabicTextSize);
                    arabicText.setPadding(0, 0, 0, 0);
                    arabicText.setTypeface(((GlobalClass) getApplication()).tradoFont);
                    break;
                }
                case 7: {
                    arabicFace = 2;
                    currentSizes = paddedArabicSizes;
                    arabicTextSize = currentSizes[fontIndex];
                    arabicText.setTextSize(arabicTextSize);
                    // Only face 2 gets top padding, sized per screen in loadSettings.
                    arabicText.setPadding(0, arabicPadding, 0, 0);
                    arabicText.setTypeface(((GlobalClass) getApplication()).anjaliFont);
                    break;
                }
                case 8: {
                    arabicFace = 3;
                    currentSizes = paddedArabicSizes;
                    arabicTextSize = currentSizes[fontIndex];
                    arabicText.setTextSize(arabicTextSize);
                    arabicText.setPadding(0, 0, 0, 0);
                    arabicText.setTypeface(((GlobalClass) getApplication()).noorehiraFont);
                    break;
                }
                // The three colour buttons map to indexes 0, 1 and 2 of QuranData.fontColors and
                // apply to both preview texts.
                case 9: {
                    fontColor = QuranData.fontColors[0];
                    arabicText.setTextColor(Color.parseColor(fontColor));
                    translationText.setTextColor(Color.parseColor(fontColor));
                    break;
                }
                case 10: {
                    fontColor = QuranData.fontColors[1];
                    arabicText.setTextColor(Color.parseColor(fontColor));
                    translationText.setTextColor(Color.parseColor(fontColor));
                    break;
                }
                case 11: {
                    fontColor = QuranData.fontColors[2];
                    arabicText.setTextColor(Color.parseColor(fontColor));
                    translationText.setTextColor(Color.parseColor(fontColor));
                    break;
                }
                case 12: {
                    // loadSettings turns the saved string back into a drawable by comparing it
                    // with fixed literals. The chosen background shows after a reload only when
                    // this entry equals one of them.
                    backgroundColor = QuranData.backgroundColors[0];
                    textLayout.setBackgroundResource(R.drawable.background_1);
                    break;
                }
                case 13: {
                    backgroundColor = QuranData.backgroundColors[1];
                    textLayout.setBackgroundResource(R.drawable.background_2);
                    break;
                }
                case 14: {
                    backgroundColor = QuranData.backgroundColors[2];
                    textLayout.setBackgroundResource(R.drawable.background_3);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void onClickAdImage(View v) {
    }

    /**
     * Each lifecycle hook calls super first and then forwards to the AdController created in
     * bindViews during onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kill ads
        adController.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause Ads
        adController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume Ads
        adController.resume();
    }

}
