package com.telnevel.createdocs.filesviewer.new_files_creation.activity_create;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telnevel.createdocs.filesviewer.R;

import java.io.File;
import java.io.IOException;

/**
 * Asks for the name of a new document and creates it, empty, in a folder. A name without an
 * extension gets ".txt"; a name with its own keeps it.
 */
public class CreateFile_Dialog extends DialogFragment {
    public interface Callback {
        /** Created is true with the new file, or false with null when the dialog was cancelled. */
        void onResult(boolean created, File file);
    }

    /**
     * Plain fields rather than arguments: the callback is a lambda of the caller and cannot be
     * saved, so a dialog recreated by the system would not have them.
     */
    private File folder;
    private Callback callback;

    public static CreateFile_Dialog newInstance(File folder, Callback callback) {
        CreateFile_Dialog dialog = new CreateFile_Dialog();
        dialog.folder = folder;
        dialog.callback = callback;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.create_file_dialog, null);
        EditText name = view.findViewById(R.id.create_file_name);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("New Document")
                .setView(view)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                .create();
        // OK is wired once the dialog shows, so that a refused name keeps the dialog open; a
        // listener given to the builder would always close it.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = name.getText().toString().trim();
            if (text.isEmpty()) {
                name.setError("Enter a file name");
                return;
            }
            File file = new File(folder, text.contains(".") ? text : text + ".txt");
            try {
                if (!file.createNewFile()) {
                    name.setError(file.getName() + " already exists");
                    return;
                }
            } catch (IOException e) {
                name.setError("Could not create " + file.getName() + ": " + e.getMessage());
                return;
            }
            dismiss();
            callback.onResult(true, file);
        }));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        callback.onResult(false, null);
    }
}
