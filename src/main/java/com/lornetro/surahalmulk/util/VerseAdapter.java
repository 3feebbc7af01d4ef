/*
 * Turns three parallel lists of text into list rows, reusing recycled row views. Each call to
 * getView sets text, face, size, colour, visibility and background again from shared static state,
 * so a change to that state shows on the rows drawn after it.
 */
package com.lornetro.surahalmulk.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornetro.surahalmulk.GlobalClass;
import com.lornetro.surahalmulk.R;

import java.util.ArrayList;

/**
 * One row a verse: Arabic in the current face, then transliteration and translation, styled from
 * the display state in QuranData and GlobalClass. The row of QuranData.selectedVerse is highlighted.
 */
public class VerseAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Index i of each list belongs to row i. getCount uses only arabicText, so the other two lists
     * must be at least as long.
     */
    private final ArrayList<String> arabicText, transliterationText, translationText;

    public VerseAdapter(Context context, ArrayList<String> arabicText, ArrayList<String> transliterationText,
                        ArrayList<String> translationText) {
        this.context = context;
        this.arabicText = arabicText;
        this.transliterationText = transliterationText;
        this.translationText = translationText;
    }

    @Override
    public int getCount() {
        return arabicText.size();
    }

    @Override
    public Object getItem(int position) {
        return arabicText.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when there is no view to recycle. Because every styled property is set
        // below, a reused row keeps nothing of the verse it showed before.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row_verse, parent, false);
        }
        GlobalClass global = (GlobalClass) context.getApplicationContext();
        // Color.parseColor throws on an empty or unparseable string, so QuranData.fontColor must
        // hold a colour such as "#000000" before the first row is drawn.
        int textColor = Color.parseColor(QuranData.fontColor);

        TextView arabic = (TextView) row.findViewById(R.id.txt_arabic);
        arabic.setText(arabicText.get(position));
        arabic.setTypeface(global.currentFont);
        arabic.setPadding(0, global.textPadding, 0, 0);
        arabic.setTextSize(QuranData.arabicFontSize);
        arabic.setTextColor(textColor);

        TextView transliteration = (TextView) row.findViewById(R.id.txt_transliteration);
        transliteration.setText(transliterationText.get(position));
        transliteration.setTextSize(QuranData.translationFontSize);
        transliteration.setTextColor(textColor);
        // GONE rather than INVISIBLE, so a hidden line takes no space in the row.
        transliteration.setVisibility(QuranData.showTransliteration ? View.VISIBLE : View.GONE);

        TextView translation = (TextView) row.findViewById(R.id.txt_translation);
        translation.setText(translationText.get(position));
        translation.setTextSize(QuranData.translationFontSize);
        translation.setTextColor(textColor);
        translation.setVisibility(QuranData.showTranslation ? View.VISIBLE : View.GONE);

        // With selectedVerse at -1 no position matches, so every row gets the chosen background.
        if (position == QuranData.selectedVerse) {
            row.setBackgroundColor(context.getResources().getColor(R.color.selected_verse));
        } else {
            row.setBackgroundColor(Color.parseColor(QuranData.backgroundColor));
        }
        return row;
    }
}
