package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.DownloadData.FontsDwnload;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.AdpModel.FontModel;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter.FontAdapter;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Text-art editor screen: the user types a caption, picks a downloaded font, a style, a one- or
 * two-colour vertical gradient, opacity and a shadow, and saving returns a PNG path of the text
 * area to the caller. The menu stays hidden and no listener exists until LoadContent runs, which
 * the banner flow below triggers.
 */
public class TextArt extends LocalActivity {

    String TAG = "TextArt";
    FontsDwnload fontsDownload;

    ImageView img_back, img_save;
    RelativeLayout textviewLayout;
    TextView txt_main;
    Gallery fontGallery;

    CheckBox colorCheckBox;
    SeekBar seekBar, textOpacitySeekBar,shadwoXYSeekBar,shadowRadiosSeekBar;
    LinearLayout ll_add_text, ll_font, ll_textColor, ll_textStyle, ll_menu;
    LinearLayout ll_font_style, ll_textStyle_con;
    ImageView btn_singleColor, btn_singleColor_seleted, btn_multiColor, btn_multiColor_seleted;
    LinearLayout fontLayout, colorLayout, textStyleLayout;

    TextView txt_bold, txt_italic, txt_normal, txt_bold_italic;

    /**
     * First gradient stop; when useSameColor is true it is the only colour shown.
     */
    int color1;
    /**
     * Second gradient stop, used only while colorCheckBox is checked (useSameColor false).
     */
    int color2;
    /**
     * Shadow colour from color_seek_bar_shadow; every setShadowLayer call reads it together with
     * shadowRadius and shadowOffset, so changing one keeps the other two.
     */
    int shadowColor;
    ColorSeekBar color_seek_bar,color_seek_bar_shadow;
    /**
     * Holds the single text-entry dialog so openEditTextFonts can close an earlier one before
     * showing a new one.
     */
    private AlertDialog materialDialog;
    /**
     * Set just before getTextBitmap writes into it on save; the PNG is always written to the same
     * name in the app files folder, replacing the previous one.
     */
    File outputFile;

    /**
     * Text size in sp.
     */
    int textSize = 30;
    /**
     * Shadow offset in pixels, used for both x and y, so the shadow always moves along the
     * diagonal.
     */
    int shadowOffset = 0;
    /**
     * Shadow blur radius in pixels; while it is 0 the paint draws no shadow, so offset and colour
     * changes show nothing until it is raised.
     */
    int shadowRadius = 0;
    /**
     * isSingleColor selects which stop the colour bar edits (true edits color1, false edits
     * color2); useSameColor mirrors the unchecked state of colorCheckBox.
     */
    boolean isSingleColor = true, useSameColor = true;
    /**
     * The font last chosen from the gallery, kept separately so the Normal style can go back to
     * it.
     */
    Typeface typeface;

    FrameLayout ll_ad,frmAdView;
    AdView admobBAdView;
    AdManagerAdView adManagerView;

    /**
     * Backing list for the font gallery; entries are absolute .ttf paths plus, at times, the entry
     * "more".
     */
    ArrayList<FontModel> font_data = new ArrayList<>();
    FontAdapter fontAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_art);
        ll_menu = findViewById(R.id.ll_menu);
        // Hidden until LoadContent shows it, so no tab can be tapped before its views and
        // listeners are set up.
        ll_menu.setVisibility(View.INVISIBLE);
        mcontext = getActivity();

        // Once the shared counter reaches App_counter, the banner goes through path 0, which
        // builds the content at once; otherwise B_loader picks the path, and a nonzero value makes
        // the screen wait behind a progress dialog until the banner loads or fails.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            if (Utils.isInternetConnected(getActivity())) {
                loadAd(TextArt.this);
            }
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    //main
    // One-shot guard, as in PaintBrush: a banner that loads again or fails later fires its
    // callbacks again, but the content is built once.
    int loadflag = 1;

    private void LoadContent() {
        if (loadflag == 0) {
            return;
        }
        loadflag = 0;
        // Closes the progress dialog opened by LoadBannerAD when it waited for the banner.
        Utils.progressDialogDismiss();
        ll_menu.setVisibility(View.VISIBLE);
        TextView txt_ad = findViewById(R.id.txt_ad);
        txt_ad.setVisibility(View.GONE);

        txt_bold = findViewById(R.id.txt_bold);
        txt_bold.setOnClickListener(mOnClickFontListener);

        txt_italic = findViewById(R.id.txt_italic);
        txt_italic.setOnClickListener(mOnClickFontListener);

        txt_normal = findViewById(R.id.txt_normal);
        txt_normal.setOnClickListener(mOnClickFontListener);

        txt_bold_italic = findViewById(R.id.txt_bold_italic);
        txt_bold_italic.setOnClickListener(mOnClickFontListener);

        img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(mOnClickListener);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(mOnClickListener);

        textviewLayout = findViewById(R.id.textviewLayout);
        txt_main = findViewById(R.id.txt_main);
        txt_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditTextFonts();
            }
        });

        // The three colours start equal, so the first gradient is flat and the shadow matches the
        // text until the user picks otherwise.
        color1 = getActivity().getResources().getColor(R.color.colorPrimary);
        color2 = getActivity().getResources().getColor(R.color.colorPrimary);
        shadowColor = getActivity().getResources().getColor(R.color.colorPrimary);

        //Color_Seek
        color_seek_bar_shadow=findViewById(R.id.color_seek_bar_shadow);
        color_seek_bar_shadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                shadowColor = color;
                txt_main.setShadowLayer(shadowRadius,
                        shadowOffset,
                        shadowOffset,
                        shadowColor);
                txt_main.invalidate();
            }
        });


        color_seek_bar = findViewById(R.id.color_seek_bar);
        color_seek_bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                // Example: after tapping btn_multiColor, isSingleColor is false and the bar writes
                // color2; if the checkbox is unchecked the text still shows color1 alone, but the
                // second button's tint changes.
                if (isSingleColor) {
                    color1 = color;
                } else {
                    color2 = color;
                }

                if (useSameColor) {
                    applyColorGradient(color1, color1);
                } else {
                    applyColorGradient(color1, color2);
                }
                try{
                    btn_singleColor.setColorFilter(color1);
                    btn_multiColor.setColorFilter(color2);
                } catch (Exception e){
                    Debug.PrintException(e);
                }
            }
        });


        ll_add_text = findViewById(R.id.ll_add_text);
        ll_font = findViewById(R.id.ll_font);
        ll_textColor = findViewById(R.id.ll_textColor);
        ll_textStyle = findViewById(R.id.ll_textStyle);

        fontLayout = findViewById(R.id.fontLayout);
        colorLayout = findViewById(R.id.colorLayout);
        textStyleLayout = findViewById(R.id.textStyleLayout);
        ll_textStyle_con = findViewById(R.id.ll_textStyle_con);
        ll_font_style = findViewById(R.id.ll_font_style);

        btn_singleColor = findViewById(R.id.btn_singleColor);
        btn_singleColor_seleted = findViewById(R.id.btn_singleColor_seleted);
        btn_multiColor = findViewById(R.id.btn_multiColor);
        btn_multiColor_seleted = findViewById(R.id.btn_multiColor_seleted);

        ll_add_text.setOnClickListener(mOnClickListener);
        ll_font.setOnClickListener(mOnClickListener);
        ll_textColor.setOnClickListener(mOnClickListener);
        ll_textStyle.setOnClickListener(mOnClickListener);
        ll_font_style.setOnClickListener(mOnClickListener);

        btn_singleColor.setOnClickListener(mOnClickListener);
        btn_multiColor.setOnClickListener(mOnClickListener);

        font_data.clear();
        String[] FontsList = getResources().getStringArray(R.array.FontFamily);
        for (int i = 0; i < FontsList.length; i++) {
            font_data.add(new FontModel(FontsList[i], false));
        }


        // Rebuilds font_data from the .ttf files in the cache fonts folder and creates
        // fontAdapter, which the typeface lookup below needs.
        addFont();

        try {
            btn_singleColor.setColorFilter(color1);
            btn_multiColor.setColorFilter(color2);
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        textOpacitySeekBar=findViewById(R.id.textOpacitySeekBar);
        textOpacitySeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        shadwoXYSeekBar=findViewById(R.id.shadwoXYSeekBar);
        shadwoXYSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        shadowRadiosSeekBar=findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiosSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);


        colorCheckBox = findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(mOnColorCheckBoxClickListener);

        try {
            // Item 0 is the first font file found in the cache fonts folder, or "more" when none
            // exist, in which case loading fails and the catch keeps the default typeface.
            typeface = Typeface.createFromFile(fontAdapter.getItem(0).font);
            txt_main.setTypeface(typeface);

            // Applies the starting gradient only after the typeface is set, since the gradient
            // band is computed from the paint's font metrics.
            if (useSameColor) {
                applyColorGradient(color1, color1);
            } else {
                applyColorGradient(color1, color2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts with every tool panel hidden; a tab tap shows one of them.
        resetLayouts();
    }


    View.OnClickListener mOnColorCheckBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared counter raised on most taps; onCreate compares it with App_counter.
            ChangeConstants.adcount++;
            // Checked means two colours: the gradient runs from color1 to color2; unchecked
            // flattens it to color1.
            if (((CheckBox) v).isChecked()) {
                useSameColor = false;
                applyColorGradient(color1, color2);
            } else {
                useSameColor = true;
                applyColorGradient(color1, color1);
            }
        }
    };


    // Font list
    AdapterView.OnItemClickListener mOnFontItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            ChangeConstants.adcount++;
            // Exactly one entry ends up flagged as selected, so the adapter can mark the tapped
            // font.
            for (int i = 0; i < font_data.size(); i++) {
                font_data.get(i).isSelected = false;
            }
            font_data.get(position).isSelected = true;
            fontAdapter.addAll(font_data);
            // The "more" entry starts a download of the fonts folder when online; once it
            // completes, addFont rescans the folder and replaces the adapter, so new fonts show up
            // in the gallery.
            if (fontAdapter.getItem(position).font.equals("more")) {
                if (Utils.isInternetConnected(getActivity())) {
                    fontsDownload = new FontsDwnload(getActivity(), "fonts", true, new FontsDwnload.OnTaskStateListner() {
                        @Override
                        public void onTaskStarted() {
                        }

                        @Override
                        public void onTaskRunning() {
                        }

                        @Override
                        public void onTaskCompleted() {
                            addFont();
                        }

                        @Override
                        public void onTaskFail() {
                        }
                    });
                    fontsDownload.execute();
                } else {
                    alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                }
            } else {
                // Any other entry is a file path; the created typeface is kept in the field for
                // the Normal style button.
                typeface = Typeface.createFromFile(fontAdapter.getItem(position).font);
                txt_main.setTypeface(typeface);
            }
        }
    };

    private void addFont() {
        font_data.clear();
        ArrayList<String> fontsList = new ArrayList<>();
        // Fonts are looked for only under the app cache folder, in "fonts" and any folder below
        // it.
        String path = getCacheDir() + "/fonts/";
        findFonts(new File(path), fontsList);

        // The download entry is added last only while fewer than 22 fonts are found; example: 5
        // fonts give 6 entries with "more" last, none gives "more" alone, 22 or more give no
        // download entry.
        if (fontsList.size() < 22) {
            fontsList.add("more");
        }
        Debug.e(TAG, "fontsList ===" + fontsList);

        for (int i = 0; i < fontsList.size(); i++) {
            font_data.add(new FontModel(fontsList.get(i), false));
        }
        // A new adapter is created on every call, and the gallery listener is set again after the
        // new adapter is attached.
        fontAdapter = new FontAdapter(getActivity());
        fontGallery = findViewById(R.id.fontGallery);
        fontGallery.setAdapter(fontAdapter);

        // Selects the first entry, matching the typeface LoadContent loads from item 0.
        if (font_data.size() > 0) {
            font_data.get(0).isSelected = true;
        }

        fontAdapter.addAll(font_data);
        fontAdapter.notifyDataSetChanged();
        fontGallery.setOnItemClickListener(mOnFontItemClickListener);
    }

    /**
     * Depth-first walk that adds the absolute path of every file whose path contains ".ttf"
     * anywhere, not only at the end, in the order listFiles returns them.
     */
    void findFonts(File directory, ArrayList<String> fontsList) {
        File[] files = directory.listFiles();
        // The fonts folder does not exist until fonts have been downloaded
        if (files == null) {
            return;
        }
        for (File aFile : files) {
            if (aFile.isDirectory()) { //Call recursively untill all font files are collected
                findFonts(aFile, fontsList);
            } else {
                String path = aFile.getAbsolutePath();
                if (path.contains(".ttf")) {
                    fontsList.add(path);
                }
            }
        }
    }


    SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // One listener serves all four seek bars, telling them apart by view id.
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    // Progress is used directly as the size in sp; progress 0 gives size 0.
                    textSize = progress;
                    txt_main.setTextSize(textSize);
                    break;
                case R.id.shadwoXYSeekBar:
                    // Integer division maps progress to an offset centred on 0: 0 gives -10, 50
                    // gives 0, 100 gives 10; progress 3 also gives -10 because 3/5 is 0.
                    shadowOffset = (progress/5)-10;
                    Log.e(TAG, "TextAha--"+shadowOffset);
                    txt_main.setShadowLayer(shadowRadius,
                            shadowOffset,
                            shadowOffset,
                            shadowColor);
                    txt_main.invalidate();
                    break;
                case R.id.shadowRadiosSeekBar:
                    // Integer division again: 100 gives a radius of 20, and 0 to 4 give 0, which
                    // draws no shadow.
                    shadowRadius = (progress/5);
                    Log.e(TAG, "TextAha--"+shadowRadius);
                    txt_main.setShadowLayer(shadowRadius,
                            shadowOffset,
                            shadowOffset,
                            shadowColor);
                    txt_main.invalidate();
                    break;
                case R.id.textOpacitySeekBar:
                    try {
                        // Progress as a fraction of 100: 100 gives full opacity, 50 half, 0 leaves
                        // the text invisible but still in the saved image area.
                        txt_main.setAlpha(progress/100f);
                    }catch (Exception e){
                        Debug.PrintException(e);
                    }
                    break;
            }
        }
    };

    // Tabs

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChangeConstants.adcount++;
            // Every tap first resets all five tabs to the primary colour, then the branch below
            // highlights the tapped tab.
            ll_font.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ll_textColor.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ll_add_text.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ll_textStyle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ll_font_style.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            if (v == img_save) {
                // outputFile has to be set here because getTextBitmap writes to it; the caller
                // gets the absolute path in the "text_path" extra with RESULT_OK.
                outputFile = new File(getFilesDir(), "Nature.png");
                Intent intent = new Intent();
                intent.putExtra("text_path", getTextBitmap());
                setResult(RESULT_OK, intent);
                finish();
            } else if (v == ll_add_text) {
                ll_add_text.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                openEditTextFonts();
            } else if (v == img_back) {
                onBackPressed();
            } else if (v == ll_font) {
                ll_font.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                resetLayouts();
                fontLayout.setVisibility(View.VISIBLE);
            } else if (v == ll_textColor) {
                ll_textColor.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                resetLayouts();
                colorLayout.setVisibility(View.VISIBLE);
                // The first colour's marker shows unless the second colour is the one being edited.
                if (isSingleColor) {
                    btn_singleColor_seleted.setVisibility(View.VISIBLE);
                }
            } else if (v == ll_textStyle) {
                ll_textStyle.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                // Opening this tab always sets radius 20 and offset 10, replacing whatever the
                // shadow seek bars set last, without moving the bars themselves.
                shadowRadius = 20;
                shadowOffset = 10;

                txt_main.setShadowLayer(shadowRadius,
                        shadowOffset,
                        shadowOffset,
                        shadowColor);
                txt_main.invalidate();
                resetLayouts();
                textStyleLayout.setVisibility(View.VISIBLE);
            } else if (v == ll_font_style) {
                ll_font_style.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                resetLayouts();
                ll_textStyle_con.setVisibility(View.VISIBLE);
            } else if (v == btn_singleColor) {
                btn_singleColor_seleted.setVisibility(View.VISIBLE);
                btn_multiColor_seleted.setVisibility(View.GONE);
                isSingleColor = true;
                btn_singleColor.setImageResource(R.drawable.btn_color1_hover);
                btn_multiColor.setImageResource(R.drawable.btn_color2);
            } else if (v == btn_multiColor) {
                btn_multiColor_seleted.setVisibility(View.VISIBLE);
                btn_singleColor_seleted.setVisibility(View.GONE);
                isSingleColor = false;
                btn_singleColor.setImageResource(R.drawable.btn_color1);
                btn_multiColor.setImageResource(R.drawable.btn_color2_hover);
            }
        }
    };


    // Font style
    View.OnClickListener mOnClickFontListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // All four style labels go back to white, then only the tapped one is highlighted.
            txt_bold.setTextColor(getResources().getColor(R.color.white));
            txt_italic.setTextColor(getResources().getColor(R.color.white));
            txt_normal.setTextColor(getResources().getColor(R.color.white));
            txt_bold_italic.setTextColor(getResources().getColor(R.color.white));
            ChangeConstants.adcount++;
            if (v == txt_bold) {
                txt_bold.setTextColor(getResources().getColor(R.color.colorAccent));
                // Bold, Italic and Bold Italic build on the typeface the text has now, which may
                // already carry a style.
                txt_main.setTypeface(txt_main.getTypeface(), Typeface.BOLD);
                txt_main.invalidate();
            } else if (v == txt_italic) {
                txt_italic.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_main.setTypeface(txt_main.getTypeface(), Typeface.ITALIC);
                txt_main.invalidate();
            } else if (v == txt_normal) {
                txt_normal.setTextColor(getResources().getColor(R.color.colorAccent));
                // The chosen font itself, as the current typeface may carry a style.
                txt_main.setTypeface(typeface, Typeface.NORMAL);
                txt_main.invalidate();
            } else if (v == txt_bold_italic) {
                txt_bold_italic.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_main.setTypeface(txt_main.getTypeface(), Typeface.BOLD_ITALIC);
                txt_main.invalidate();
            }
        }
    };

    /**
     * Hex variant of applyColorGradient; Color.parseColor accepts forms such as "#RRGGBB" and
     * "#AARRGGBB" and throws IllegalArgumentException on any other string.
     */
    public void applyHexGradient(String color1, String color2) {
        applyColorGradient(Color.parseColor(color1), Color.parseColor(color2));
    }

    /**
     * Vertical gradient over the first line, from the top of its glyphs (the ascent above the
     * baseline, which the layout puts at -top) to their foot on the baseline; CLAMP keeps color1
     * above that band and color2 below it.
     */
    public void applyColorGradient(int color1, int color2) {
        // Metrics come from the current text size, so the band matches the size set when the
        // gradient was last built.
        Paint.FontMetrics metrics = txt_main.getPaint().getFontMetrics();

        Shader textShader = new LinearGradient(0, metrics.ascent - metrics.top, 0,
                -metrics.top,
                new int[]{
                        color1,
                        color2
                },
                new float[]{0, 1}, Shader.TileMode.CLAMP);

        txt_main.getPaint().setShader(textShader);
        // Stroke width only matters when the paint's style includes stroke; with the default fill
        // style the glyphs are filled by the shader.
        txt_main.getPaint().setStrokeWidth(5);
        txt_main.invalidate();
    }

    private void dismissAlertDialog() {
        try {
            // Dismiss, then cancel, then clear the reference, so the next openEditTextFonts builds
            // a fresh dialog and an earlier one is never left showing; any exception is logged.
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    // Text input dialog
    private void openEditTextFonts() {
        try {
            dismissAlertDialog();
            // Not cancelable, so only OK or Cancel closes it; the field starts with the current
            // caption.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));

            alertDialogBuilder.setTitle(R.string.enter_text);
            alertDialogBuilder.setCancelable(false);

            final EditText editText = new EditText(getActivity());
            editText.setHint(R.string.enter_your_text);
            editText.setHintTextColor(Color.BLACK);
            editText.setTextColor(Color.BLACK);
            editText.setText(txt_main.getText().toString());
            // Plain text class, so the input is one line without multi-line flags.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            alertDialogBuilder.setView(editText);

            alertDialogBuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        String value = editText.getText().toString();
                        // OK replaces the caption with exactly what was typed, including an empty
                        // string; Cancel leaves the text unchanged.
                        txt_main.setText(value);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            alertDialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            });
            materialDialog = alertDialogBuilder.create();
            materialDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private String getTextBitmap() {
        // Lays the text area out at its measured size, then reads its drawing cache as the image
        // to save.
        textviewLayout.setDrawingCacheEnabled(true);
        textviewLayout.layout(0, 0,
                textviewLayout.getMeasuredWidth(),
                textviewLayout.getMeasuredHeight());

        Bitmap lowerBitmap = textviewLayout.getDrawingCache(true);

        FileOutputStream out = null;
        // If opening or writing the file throws IOException, the error is logged and the method
        // still returns the path below.
        try {
            out = new FileOutputStream(outputFile);
            lowerBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // PNG is a lossless format, the compression factor (100) is ignored
            out.close();
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        // The gallery refresh and the returned path both use outputFile whether or not the write
        // succeeded.
        Utils.refreshdeleteGallery(getActivity(), outputFile);
        Debug.e(TAG, "text_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }


    //************** Common Where required ************* //


    private void resetLayouts() {
        // Hides all four tool panels; each tab handler calls this before showing its own panel.
        ll_textStyle_con.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.GONE);
    }


    // *******BANNER************ //

    private void LoadBannerAD(final int adtype) {
        ChangeConstants.adcount++;

        // Offline, the ad row is hidden and the content is built at once whatever adtype is.
        if (Utils.isInternetConnected(getActivity())) {
            // Type 0 builds the content now and loads the banner beside it; any other type shows a
            // progress dialog and waits for the banner's load or failure callback to build the
            // content.
            if (adtype == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    //Google banner
    private void LoadGoogleBanner(int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);

        // For type 0 this runs before choosing a network; the later LoadContent calls in this
        // method are then no-ops because of loadflag.
        if(adtype==0){
            LoadContent();
        }

        // B_type 4 and any value other than 1, 2 or 3 show no banner; 1 is AdMob, 2 is Ad Manager,
        // and 3 alternates between them.
        if (ChangeConstants.B_type == 4) {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        } else if (ChangeConstants.B_type == 3) {
            // The counter is raised before the test: from 0 it becomes 1, odd, so Ad Manager
            // loads; the next call makes 2, even, and AdMob loads.
            ChangeConstants.adcountADSBanner++;
            if (ChangeConstants.adcountADSBanner % 2 == 0) {
                LoadAdmobBanner(adtype);
            } else {
                LoadADXBanner(adtype);
            }
        } else if (ChangeConstants.B_type == 2) {
            LoadADXBanner(adtype);
        } else if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadADXBanner(final int adtype) {
        adManagerView = new AdManagerAdView(this);
        adManagerView.setAdUnitId(ChangeConstants.B_adx_id);
        adManagerView.setAdSize(AdSize.BANNER);
        // Clears the frame first, so only one banner view is ever inside it.
        frmAdView.removeAllViews();
        frmAdView.addView(adManagerView);
        adManagerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                // Only the waiting path (type 1) builds the content here; type 0 already did so.
                if(adtype==1){
                    LoadContent();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failed banner hides the ad row in both paths, and in the waiting path the
                // content is still built so the screen never stays blocked.
                ll_ad.setVisibility(View.GONE);
                if(adtype==1){
                    LoadContent();
                }
            }


        });
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adManagerView.loadAd(adRequest);
    }

    private void LoadAdmobBanner(final int adtype) {

        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(AdSize.BANNER);
        // Same frame as the Ad Manager banner; clearing it keeps a single banner shown.
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                if(adtype==1){
                    LoadContent();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // As for the Ad Manager banner: hide the row on failure and, in the waiting path,
                // build the content anyway.
                ll_ad.setVisibility(View.GONE);
                if(adtype==1){
                    LoadContent();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);
    }


    @Override
    public void onPause() {
        // Either banner may never have been created, for example offline or with B_type 4, hence
        // the null checks; banners pause before the activity does.
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        if (adManagerView != null) {
            adManagerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Banners resume only after the activity has resumed, the reverse of onPause.
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
        if (adManagerView != null) {
            adManagerView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Both banners are destroyed before super.onDestroy; an exception from either is logged,
        // so super.onDestroy still runs.
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }

            if (adManagerView != null) {
                adManagerView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }


}
