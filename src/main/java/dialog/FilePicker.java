package dialog;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens the system's document picker for a file to import. The chosen file comes back to the
 * fragment's onActivityResult with request code 114.
 */
public final class FilePicker {

    private FilePicker() {
    }

    public static void open(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        fragment.startActivityForResult(intent, 114);
    }
}
