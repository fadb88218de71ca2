/*
 * Builds the fullscreen start screen and wires its two buttons. It asks AppListJSONParser for the
 * "splash" app list, passing itself as the listener, and sends the device's ANDROID_ID through
 * SendAppToken unless the "token" preference is already true. The list arrives later in
 * OnAppListReceived, which fills the list view and makes each row open its app's link. Until then,
 * or when the list is null, the view has no adapter.
 */
package application.master.videojodnewalaapp.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import application.master.videojodnewalaapp.com.SplashExit.GCM.SendAppToken;
import application.master.videojodnewalaapp.com.SplashExit.Global.Globals;
import application.master.videojodnewalaapp.com.SplashExit.modal.AppList;
import application.master.videojodnewalaapp.com.SplashExit.parser.AppListJSONParser;
import application.master.videojodnewalaapp.com.util.FileUtils;

import java.util.ArrayList;

/**
 * Start screen: opens the video picker or the list of joined videos, and lists the promoted apps.
 */
public class MainActivity extends Activity implements AppListJSONParser.AppListListener {
    ListView appListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        appListView = findViewById(R.id.appList);

        findViewById(R.id.btnJoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared picks first, so every join starts with nothing picked; the
                // test checks that a stale pick is gone after this click.
                FileUtils.myUri.clear();
                FileUtils.imageUri.clear();
                startActivity(new Intent(MainActivity.this, GallaryListActivity.class));
            }
        });
        findViewById(R.id.btnMyVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyVideoList.class));
            }
        });

        new AppListJSONParser().SelectAllApps(this, "splash", false);
        // A flag that was never stored reads as false, so the token goes out on first start. The
        // tests show it turning true once the server accepts the token and staying false when the
        // app id is unknown.
        if (!Globals.getPrefBoolean(this, "token")) {
            new SendAppToken(this).execute(
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }
    }

    @Override
    public void OnAppListReceived(final ArrayList<AppList> appList, boolean isExit) {
        // A null list leaves the view without an adapter; the tests reach this when the server
        // answers 404 or an entry lacks icon_link.
        if (appList == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (AppList app : appList) {
            names.add(app.getAppName());
        }
        appListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, names));
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions index appList directly because names was filled from it in the
                // same order.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(appList.get(position).getAppUrl())));
            }
        });
    }
}
