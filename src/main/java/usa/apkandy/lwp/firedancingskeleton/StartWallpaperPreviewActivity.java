/*
 * Shows the wallpaper preview layout and nothing else; the activity keeps no state and handles no
 * input.
 */
package usa.apkandy.lwp.firedancingskeleton;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class StartWallpaperPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_wallpaper_preview);


    }


}
