package g;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for androidx.appcompat's AppCompatActivity. */
public class BaseActivity extends AppCompatActivity {
}
