package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter.Adapter_Emoji;

import java.util.ArrayList;

/**
 * Lists the images of the set named by the EMOJI_TYPE preference (one asset folder per set) and
 * answers RESULT_OK with the tapped one's URI in "emoji_path". Frames and backgrounds also offer
 * "none", which answers "NO".
 */
public class EmojisData extends LocalActivity implements Adapter_Emoji.StickerSelectListener {
    ArrayList<String> emojiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emojis_data);
        String type = Utils.getPref(getActivity(), "EMOJI_TYPE", "emojis");
        // If the folder cannot be listed, the exception is logged and the grid stays empty.
        try {
            for (String name : getAssets().list(type)) {
                emojiList.add("file:///android_asset/" + type + "/" + name);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new Adapter_Emoji(emojiList, getActivity(), this));
        // Back finishes without setResult, so the caller receives RESULT_CANCELED.
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        View txt_none = findViewById(R.id.txt_none);
        txt_none.setVisibility(type.equals("frame") || type.equals("background") ? View.VISIBLE : View.GONE);
        txt_none.setOnClickListener(v -> answer("NO"));
    }

    @Override
    public void onStickerSelectListener(int position, int type) {
        // position indexes the same list that was passed to the adapter.
        answer(emojiList.get(position));
    }

    private void answer(String path) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("emoji_path", path));
        finish();
    }
}
