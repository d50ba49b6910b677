/*
 * Lets the user pick one of the built-in wallpapers and save it as the lock screen background.
 * setupViews wires a horizontal RecyclerView to a WallpaperAdapter built with this activity.
 * showBackground previews a given index of StatusChecker.wallpapers. The change button saves
 * selectedBackground as background type 1 and closes the screen, while pressing back instead sets
 * SecondActivity.showAdOnResume.
 */
package elrirex.fingerprintlockscreen.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import elrirex.fingerprintlockscreen.R;

import unnamed.AppPreferences;
import unnamed.StatusChecker;
import unnamed.WallpaperAdapter;

public class AppBackgrounds extends Activity {

    public RecyclerView recyclerView;
    public ImageView backgroundImage;
    /**
     * Index into StatusChecker.wallpapers that the change button saves; it stays 0 until something
     * assigns it.
     */
    public int selectedBackground;
    public WallpaperAdapter adapter;
    private Button changeButton;

    private void setupViews(){
        StatusChecker.init(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        backgroundImage = (ImageView) findViewById(R.id.img_background);
        // Type 1 means the stored background is an index kept as text, so "3" shows wallpapers[3];
        // any other type leaves the layout's own image in place.
        if(AppPreferences.getBackgroundType(AppBackgrounds.this)==1){
            backgroundImage.setImageResource(StatusChecker.wallpapers[Integer.parseInt(AppPreferences.getBackground(AppBackgrounds.this))]);
        }

        changeButton = (Button) findViewById(R.id.btn_change_background);

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.setBackgroundType(AppBackgrounds.this, 1);
                // Stored as a string, so readers parse it back with Integer.parseInt.
                AppPreferences.setBackground(AppBackgrounds.this, selectedBackground + "");
                Toast.makeText(AppBackgrounds.this, "Background Is Set", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new WallpaperAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public void showBackground(int value){
        backgroundImage.setImageResource(StatusChecker.wallpapers[value]);
    }
    public void onBackPressed() {
        super.onBackPressed();
        // SecondActivity reads this flag in its delayed runnable on its next resume.
        SecondActivity.showAdOnResume=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpapers_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setupViews();
    }
}
