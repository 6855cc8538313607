/*
 * Shows one stored document for an exercise, as HTML in a WebView or as a PDF in a PDFView, with
 * screenshots blocked. The exercise id comes from the "id" extra, or from the id query parameter
 * of a VIEW link. onCreate looks up that id in the local document table. When a row exists, it
 * decodes the stored key and calls decryptAndDisplay, which decrypts the file, writes a plain copy
 * to private storage and loads it. When no row exists, it adds a progress overlay and enqueues a
 * document request whose callback holds this activity. saveDecryptedFile reads encryptedFileName,
 * exerciseId, exerciseName and encryptedKey from the activity, so these need values before it
 * runs.
 */
package com.sysavex.b2c.Exercise;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.sysavex.b2c.Utils.PdfFileSource;
import com.github.barteksc.pdfviewer.PDFView;

import app.api.callback.ApiService;
import app.api.callback.ApiResponseCallback;
import app.api.callback.TokenAuthenticator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.auth.TokenManager;

import app.exam.ClickListenerFactory;

import database.AppDatabaseHelper;

import network.RetrofitClient;

import i8.g_2;

import okhttp3.OkHttpClient;

import app.db.schema.DeviceIdProvider;
import common.AppConstants;

public class NotesActivity extends AppCompatActivity {
    public WebView webView;
    public PDFView pdfView;
    /**
     * Private file name of the downloaded document; for example exercise 42 with an html path
     * gives "42.html.enc". It is set only when a stored row is found.
     */
    public String encryptedFileName;
    /**
     * Fixed per type; the "html" or "pdf" in it, not the encrypted path, decides which view
     * decryptAndDisplay loads into.
     */
    public String decryptedFileName;
    public int exerciseId;
    public String exerciseName;
    /**
     * Stored by saveDecryptedFile in the document row; this class never assigns it, so a null is
     * written as is.
     */
    public String encryptedKey;
    public ViewGroup progressOverlay;
    /**
     * Keeps the overlay from being added twice; hideProgress clears it so a later load can add the
     * overlay again.
     */
    public boolean loadingShown = false;
    public boolean requestSent = false;
    public TextView headingTextView;
    public TextView closeTextView;
    public LinearLayout toolbarLayout;
    public AppDatabaseHelper dbHelper;
    public TokenManager sessionStore;

    public ApiService apiService;

    /**
     * Raw key bytes decoded from the row's stored key; cipher.init rejects any length other than
     * 16, 24 or 32 bytes.
     */
    public byte[] aesKey;

    public String tempData;
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_notes);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        webView = findViewById(R.id.webView);
        pdfView = findViewById(R.id.pdfView);
        headingTextView = findViewById(R.id.tv_heading);
        closeTextView = findViewById(R.id.close);
        toolbarLayout = findViewById(R.id.toolbar);


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true);
        // File access lets loadUrl open the decrypted copy in the app's files directory through a
        // file URL.
        webSettings.setAllowFileAccess(true);

        // This later call overrides the earlier one, so content debugging ends up off.
        WebView.setWebContentsDebuggingEnabled(false);
        sessionStore = new TokenManager(this);
        dbHelper = new AppDatabaseHelper(this, 2);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // getInt returns 0 when the "id" extra is missing, so a plain launch looks up document
            // 0.
            exerciseId = extras.getInt("id");
            exerciseName = extras.getString("name");
            Log.i("id and name", String.valueOf(exerciseId)+" "+exerciseName);
        }
        String action = intent.getAction();
        Uri data = intent.getData();

        if (Intent.ACTION_VIEW.equals(action)) {
            if (data != null) {
                String examId = data.getQueryParameter("id");
                String examName = data.getQueryParameter("name");
                Log.i("exam id in act", String.valueOf(examId));
                Log.i("exerciseName in act", String.valueOf(examName));
                if (examId != null && examName != null) {
                    // Both query parameters must be present, but only the id is used; the heading
                    // still comes from the extras. Integer.parseInt throws NumberFormatException
                    // on a non-numeric id, which ends onCreate.
                    exerciseId = Integer.parseInt(examId);

                }
            }
        }
        headingTextView.setText(exerciseName);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.authenticator(new TokenAuthenticator(NotesActivity.this));
        OkHttpClient httpClient = builder.build();
        // An OkHttp authenticator is consulted on 401 responses, so TokenAuthenticator gets the
        // chance to retry the request with new credentials.
        apiService = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, httpClient), ApiService.class);

        System.out.println("get_notes_by_id: " + exerciseId);
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        // The code below relies on this column order: 0 id, 1 name, 2 stored key, 3 stored
        // path.
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM document WHERE id = ? LIMIT 1", new String[]{String.valueOf(exerciseId)});
        // moveToFirst is false when no row matches; the cursor is then closed and set to null so
        // the download branch runs.
        if (cursor != null && cursor.moveToFirst()) {
            Log.e("DatabaseHelper", "get_notes_by_id: " + cursor.getInt(0) + " " + cursor.getString(1) + " " + cursor.getString(3));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            cursor = null;
        }

        if (cursor != null) {
            int docId = cursor.getInt(0);
            String detailId = cursor.getString(1);
            String aes_key = cursor.getString(2);
            String storedPath = cursor.getString(3);

            try {
                // Any decode failure is rethrown unchecked, which ends onCreate with a crash
                // rather than falling back to a download.
                aesKey = CryptoUtils.decodeKey(aes_key);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The path only needs to contain "html" or "pdf"; it decides which view becomes
            // visible and the file names. The decrypted name is fixed, so opening another document
            // overwrites the previous plain copy.
            if (storedPath.contains("html")) {
                webView.setVisibility(View.VISIBLE);
                encryptedFileName = exerciseId + ".html.enc";
                decryptedFileName = "temp_decrypted1.html";
            } else if (storedPath.contains("pdf")) {
                pdfView.setVisibility(View.VISIBLE);
                encryptedFileName = exerciseId + ".pdf.enc";
                decryptedFileName = "temp_decrypted1.pdf";
            }

            try {
                // The output path is built from the same directory and name that decryptAndDisplay
                // later reopens with new File(getFilesDir(), decryptedFileName).
                decryptAndDisplay(storedPath, getFilesDir() + "/" + decryptedFileName, aesKey);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }
        else {
            if (!loadingShown) {
                loadingShown = true;
                LayoutInflater layoutInflater = getLayoutInflater();
                progressOverlay = (ViewGroup) layoutInflater.inflate(R.layout.progress_bar, null);
                // The overlay goes on the window's root view, above the content, so hideProgress
                // has to remove it from that same root.
                ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();
                rootView.addView(progressOverlay);
            }
            if (!requestSent) {
                // The Authorization value starts with "Bearer " followed by the stored access
                // token.
                apiService.getDocument(RetrofitClient.withAccessToken(sessionStore, new StringBuilder("Bearer ")), "1220300089", DeviceIdProvider.getDeviceId(NotesActivity.this), exerciseId)
                        .enqueue(new ApiResponseCallback(6, NotesActivity.this));
            }
        }

        closeTextView.setOnClickListener(new ClickListenerFactory(this, 0));



        pdfView.setOnClickListener(new ClickListenerFactory(this, 1));
    }
    /**
     * Reads the whole encrypted file into memory, so the file must be at least 16 bytes long; a
     * shorter file makes arraycopy throw. For example, a 1040-byte file gives a 16-byte IV and
     * 1024 bytes of ciphertext. Any IO or cipher failure is thrown to the caller, and onCreate
     * turns it into a RuntimeException.
     */
    public final void decryptAndDisplay(String encryptedPath, String outputPath, byte[] aesKey) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] inputBytes = Files.readAllBytes(Paths.get(encryptedPath));

        // The first 16 bytes of the file hold the IV, the rest is the ciphertext.
        byte[] iv = new byte[16];
        System.arraycopy(inputBytes, 0, iv, 0, iv.length);

        byte[] encryptedData = new byte[inputBytes.length - iv.length];
        System.arraycopy(inputBytes, iv.length, encryptedData, 0, encryptedData.length);

        SecretKey secretKey = new SecretKeySpec(aesKey, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        // CFB works as a stream mode, so NoPadding accepts ciphertext of any length, and the
        // output is exactly as long as the input.
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

        // CFB without padding does no integrity check, so a wrong key or IV produces garbage
        // output instead of an exception.
        byte[] decryptedBytes = cipher.doFinal(encryptedData);
        try (FileOutputStream fos = new FileOutputStream(outputPath)) {
            fos.write(decryptedBytes);
        }
        File savedFile = new File(getFilesDir(), decryptedFileName);
        if (decryptedFileName.contains("html")) {
            webView.loadUrl("file:///" + savedFile);
        }
        else if (decryptedFileName.contains("pdf")) {
            if (savedFile.exists()) {
                new g_2(pdfView, new PdfFileSource(11, savedFile)).a();
            } else {
                Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every display attempt, including the stored-row path, where no overlay was
        // added.
        hideProgress();
    }

    /**
     * Copies the stream byte for byte, with no decryption, into the private file named
     * encryptedFileName. It then records the file in the database, encryptedKey in its type column. The
     * row is added only after the whole file is written. Returns the full path, or null if any
     * step failed.
     */
    public static String saveDecryptedFile(NotesActivity notesActivity, InputStream inputStream) {
        String filePath = null;
        try {
            FileOutputStream fos = notesActivity.openFileOutput(notesActivity.encryptedFileName, Context.MODE_PRIVATE);

            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }

            fos.close();
            inputStream.close();
            // The full path is stored so that onCreate's next lookup finds the row and passes this
            // path straight to decryptAndDisplay.
            notesActivity.dbHelper.saveDocument(notesActivity.exerciseId, notesActivity.exerciseName, notesActivity.encryptedKey, notesActivity.getFilesDir()+"/"+notesActivity.encryptedFileName);
            filePath = notesActivity.getFilesDir()+"/"+notesActivity.encryptedFileName;
        } catch (Exception e) {
            String error = "Error saving decrypted HTML: " + e.getMessage();
            Log.e("TAG", error);
        }
        return filePath;
    }


    /**
     * Removes the overlay from the root view it was added to and clears loadingShown.
     */
    public final void hideProgress() {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();
        rootView.removeView(progressOverlay);
        loadingShown = false;
    }
}
