/*
 * Fetches a notes file off the main thread, then opens it on the main thread. doInBackground
 * streams the response into NotesActivity.saveDecryptedFile and passes the resulting path on.
 * onPostExecute stops the spinner when that path is null; otherwise it asks the activity to
 * decrypt the file into its files directory with its aesKey.
 */
package exam;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.sysavex.b2c.Exercise.NotesActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a notes document from its url into NotesActivity's encrypted file (saveDecryptedFile),
 * then decrypts it into decryptedFileName and shows it.
 */
public final class NotesDownloadTask extends AsyncTask<String, Void, String> {
    public final NotesActivity activity;

    public NotesDownloadTask(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(String... urls) {
        try {
            // Only the first URL passed to execute is fetched.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            return NotesActivity.saveDecryptedFile(this.activity, inputStream);
        } catch (Exception e) {
            Log.e("NotesDownloadTask", "download failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected final void onPostExecute(String path) {
        if (path == null) {
            this.activity.hideProgress();
            return;
        }
        try {
            this.activity.decryptAndDisplay(path, this.activity.getFilesDir() + "/" + this.activity.decryptedFileName, this.activity.aesKey);
        } catch (Exception e) {
            this.activity.hideProgress();
            Toast.makeText(this.activity, "File can not be opened.", Toast.LENGTH_SHORT).show();
        }
    }
}
