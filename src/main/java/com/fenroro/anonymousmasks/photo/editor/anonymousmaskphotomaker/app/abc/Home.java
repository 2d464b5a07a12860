package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.Idea.MyWorks;

/**
 * Main menu: a photo from the gallery or the camera opens the editor or the frame screen; My
 * Works and the privacy policy open from here too. Back ends Home with RESULT_OK, which ends
 * Splash.
 */
public class Home extends LocalActivity {
    /**
     * The camera's photo, read by the editor and the frame screen when "image_uri" is "BITMAP".
     */
    public static Bitmap MyBitmap;
    /**
     * Set to 1 by IdeaWall after a delete, so that MyWorks lists its files again.
     */
    public static int Flag_Mywork = 0;

    // Request codes: odd ones pick from the gallery, even ones take a photo; 101/102 open the
    // editor, 103/104 the frame screen.
    static final int PICK_EDIT = 101, CAMERA_EDIT = 102, PICK_FRAME = 103, CAMERA_FRAME = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        mcontext = getActivity();
        View.OnClickListener listener = view -> {
            int id = view.getId();
            if (id == R.id.ll_gallery) {
                pickPhoto(PICK_EDIT);
            } else if (id == R.id.ll_camera) {
                pickPhoto(CAMERA_EDIT);
            } else if (id == R.id.ll_frame) {
                pickPhoto(PICK_FRAME);
            } else if (id == R.id.ll_frame_camera) {
                pickPhoto(CAMERA_FRAME);
            } else if (id == R.id.ll_mywork) {
                startActivity(new Intent(getActivity(), MyWorks.class));
            } else if (id == R.id.ll_privacy) {
                startActivity(new Intent(getActivity(), Privacy_policy.class));
            }
        };
        for (int id : new int[]{R.id.ll_gallery, R.id.ll_camera, R.id.ll_frame, R.id.ll_frame_camera, R.id.ll_mywork, R.id.ll_privacy}) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    private void pickPhoto(int requestCode) {
        Intent intent;
        if (requestCode % 2 == 1) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || requestCode < PICK_EDIT || requestCode > CAMERA_FRAME) {
            return;
        }
        Intent intent = new Intent(getActivity(), requestCode <= CAMERA_EDIT ? EditActivity.class : FrameEffect.class);
        if (requestCode % 2 == 1) {
            if (data.getData() == null) {
                return;
            }
            intent.putExtra("image_uri", data.getData().toString());
        } else {
            if (data.getExtras() == null || !(data.getExtras().get("data") instanceof Bitmap)) {
                return;
            }
            MyBitmap = (Bitmap) data.getExtras().get("data");
            intent.putExtra("image_uri", "BITMAP");
        }
        Utils.setPref(getActivity(), "EDITOR_TYPE", "EDIT");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
