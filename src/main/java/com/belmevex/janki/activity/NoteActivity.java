/*
 * Edits one note whose id and text arrive as intent extras, and saves the trimmed text through
 * PreferenceHelper under the "note" preference name. Save writes the note and closes the screen.
 * Back closes without saving until the text is edited. After an edit, Back instead opens a dialog
 * whose Yes button saves and closes and whose No button discards and closes.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.view.GetAdmodView;

public class NoteActivity extends BaseActivity {

    private ImageView imgBack;
    private Button btnSave;
    private String noteId;
    private EditText edtNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        new PreferenceHelper(this, "id_admod");

        // Tìm kiếm các view theo id
        init();

        //Xử lý sự kiện các button
        updateClickEvent();

        //Khai báo quảng cáo
        GetAdmodView.getBannerAdmod(this);

        // Tracker screen
        trackerScreen("Note Screen");
    }

    // Khi ấn vào button back và save
    private void updateClickEvent() {
        // Empty text after trimming is still saved, so the stored note can become blank.
        btnSave.setOnClickListener(view -> {
            String note = edtNote.getText().toString().trim();
            saveData(noteId, note);
            finish();
            AnimationHelper.backActivity(this);
        });

        imgBack.setOnClickListener(view -> {
            finish();
            AnimationHelper.backActivity(this);
        });

        // The watcher is attached after init has set the existing note, so loading that text does
        // not swap the Back handler.
        edtNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.equals("")){
                    // Each text change installs a fresh Back listener that shows the confirm
                    // dialog instead of closing at once.
                    imgBack.setOnClickListener(view -> {
                        AlertDialog.Builder exportDataDialog = new AlertDialog.Builder(NoteActivity.this);

                        View layout = getLayoutInflater().inflate(R.layout.dialog_note, null);

                        Button btnNo = layout.findViewById(R.id.btnNo);
                        Button btnYes = layout.findViewById(R.id.btnYes);

                        exportDataDialog.setView(layout);
                        AlertDialog alertDialog = exportDataDialog.create();

                        // A transparent window background lets only the inflated dialog layout
                        // show, without the default dialog frame.
                        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        alertDialog.show();

                        btnYes.setOnClickListener(view1 -> {
                            String note = edtNote.getText().toString().trim();
                            saveData(noteId, note);
                            finish();
                            AnimationHelper.backActivity(NoteActivity.this);
                        });

                        btnNo.setOnClickListener(view1 -> {
                            finish();
                            AnimationHelper.backActivity(NoteActivity.this);
                        });
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void init() {
        imgBack = findViewById(R.id.imgBack);
        btnSave = findViewById(R.id.btnSave);
        edtNote = findViewById(R.id.edtNote);

        Intent intent = getIntent();
        // Both values come from the launching intent; noteId is kept and passed unchanged to
        // saveData when the note is saved.
        noteId = intent.getStringExtra("id");
        edtNote.setText(intent.getStringExtra("note"));
    }

    // Lưu dữ liệu vào trong preference
    public void saveData(String id, String note) {
        // Each call creates a PreferenceHelper for the "note" preferences and passes it the text
        // together with the id.
        PreferenceHelper preferenceHelper = new PreferenceHelper(this, "note");
        preferenceHelper.setNote(note, id);
    }
}
