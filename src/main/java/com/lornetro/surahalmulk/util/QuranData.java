package com.lornetro.surahalmulk.util;

/**
 * Size tables, colours and recitation timings, plus the display state that SurahActivity sets and
 * VerseAdapter reads.
 */
public class QuranData {
    // Arabic sizes for faces 2 and 3, Arabic sizes for face 1, and translation sizes, per screen size
    public static int[] smallFontSizes = {20, 24, 28, 32, 36};
    public static int[] smallTradoFontSizes = {24, 28, 32, 36, 40};
    public static int[] smallTranslationSizes = {12, 14, 16, 18, 20};
    public static int[] mediumFontSizes = {26, 30, 34, 38, 42};
    public static int[] mediumTradoFontSizes = {30, 34, 38, 42, 46};
    public static int[] mediumTranslationSizes = {16, 18, 20, 22, 24};
    public static int[] largeFontSizes = {32, 36, 40, 44, 48};
    public static int[] largeTradoFontSizes = {36, 40, 44, 48, 52};
    public static int[] largeTranslationSizes = {20, 22, 24, 26, 28};

    public static String[] fontColors = {"#000000", "#FFFFFF", "#000080"};
    public static String[] backgroundColors = {"#FBF8F3", "#007694", "#BFBBBB"};

    // Start in ms of each of the 31 rows (opening line, verses 1 to 30), then the recording's end
    public static int[] reciterOneTimings = {0, 700, 2100, 4300, 7000, 8800, 11500, 13000, 14300, 16600,
            19200, 20800, 22000, 23600, 25300, 26400, 28800, 30400, 32400, 33700, 36600, 38900, 40800,
            42900, 45200, 46500, 47700, 49200, 51400, 53800, 56000, 57700};
    public static int[] reciterTwoTimings = {0, 900, 2700, 5500, 8900, 11100, 14500, 16300, 17900, 20800,
            24100, 26100, 27600, 29600, 31700, 33100, 36100, 38100, 40600, 42200, 45800, 48700, 51100,
            53700, 56600, 58200, 59700, 61500, 64300, 67300, 70100, 72300};
    public static int[] reciterThreeTimings = {0, 1100, 3200, 6500, 10600, 13200, 17200, 19400, 21300, 24800,
            28800, 31300, 33100, 35600, 38100, 39700, 43300, 45800, 48800, 50700, 55000, 58400, 61300,
            64400, 67800, 69800, 71600, 73800, 77100, 80700, 84000, 86600};

    public static int selectedVerse = -1;
    public static int arabicFontSize;
    public static int translationFontSize;
    public static String fontColor;
    public static String backgroundColor;
    public static boolean showTranslation = true;
    public static boolean showTransliteration;
}
