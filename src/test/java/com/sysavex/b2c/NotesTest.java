/*
 * Tests NotesActivity against the test server. Each run starts the activity with a document id and
 * a name, then waits on what the screen shows. The first test checks the download path, encrypted
 * storage, the table row that records the stored path, and a second open that reads that row
 * instead of downloading. The second test covers a PDF, an unsupported type, a missing document
 * and a server error.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;

import com.sysavex.b2c.Exercise.NotesActivity;

import database.AppDatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J43: a topic's notes row opens NotesActivity, which downloads the document, stores it encrypted and shows it. */
public class NotesTest extends AppTest {
    /**
     * Every test document is opened with the same name; only the id chooses the server's document.
     */
    private static NotesActivity notes(int id) {
        return start(NotesActivity.class, intent(NotesActivity.class).putExtra("id", id).putExtra("name", "Place Value"));
    }

    @Test
    public void aNoteDownloadsIsStoredEncryptedAndOpensFromTheTableTheSecondTime() throws Exception {
        signedInStudent("9800000011");
        NotesActivity first = notes(710);
        await(() -> shadowOf(first.webView).getLastLoadedUrl() != null);
        // The viewer is given a decrypted copy under a fixed temporary name in the app's files
        // directory, loaded as a file URL.
        File plain = new File(first.getFilesDir(), "temp_decrypted1.html");
        assertEquals("file:///" + plain, shadowOf(first.webView).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8).contains("<h1>Place value</h1>"));
        File stored = new File(first.getFilesDir(), "710.html.enc");
        // Decoding as ISO-8859-1 maps each byte to exactly one char, so any plaintext run would be
        // found; its absence shows the file is not stored as plain text.
        assertFalse(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.ISO_8859_1).contains("Place value"));
        // The helper opened at version 2 reads the same document table the activity wrote to.
        try (Cursor row = new AppDatabaseHelper(RuntimeEnvironment.getApplication(), 2).getReadableDatabase()
                .rawQuery("SELECT path FROM document WHERE id = 710", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(stored.toString(), row.getString(0));
        }

        // The second time the row is there: decrypted and shown at once, no download.
        plain.delete();
        NotesActivity second = notes(710);
        // No await is needed here, because with the row present the page is already loaded by the
        // time start returns.
        assertEquals("file:///" + plain, shadowOf(second.webView).getLastLoadedUrl());
        assertTrue(plain.exists() && !second.requestSent && !second.loadingShown);
    }

    @Test
    public void aPdfOpensInThePdfViewAnUnknownTypeCannotBeOpenedAMissingOneIsToldAndA500Closes() throws Exception {
        signedInStudent("9800000012");
        NotesActivity pdf = notes(711);
        await(() -> pdf.pdfView.getPageCount() == 2);
        assertEquals(View.VISIBLE, pdf.pdfView.getVisibility());

        NotesActivity unknown = notes(712);
        await(() -> "File can not be opened.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unknown.webView.getVisibility());
        assertEquals(View.GONE, unknown.pdfView.getVisibility());

        NotesActivity missing = notes(799);
        await(() -> "JsonObject not Found. Try again later".equals(ShadowToast.getTextOfLatestToast()));
        // A missing document only raises a toast and leaves the screen open, unlike the server
        // error below, which closes it.
        assertFalse(missing.isFinishing());

        NotesActivity failing = notes(713);
        await(failing::isFinishing);
        assertEquals("Something went wrong try again later.", ShadowToast.getTextOfLatestToast());
    }
}
