/*
 * Fetches an app list for a category from a URL built from Globals.strURL, the category and
 * Globals.APP_ID, and reports the result to the context, which must implement AppListListener. On
 * a response, it caches the raw JSON in a preference chosen by isExit and stores the privacy and
 * account links in Globals. It then turns the "data" array into AppList objects through
 * SetAppListPropertiesFromJSONArray. Network errors, parse errors and request-setup errors all
 * reach the listener as a null list with the same isExit flag.
 */
package application.master.videojodnewalaapp.com.SplashExit.parser;

import android.content.Context;
import android.util.Log;

import application.master.videojodnewalaapp.com.SplashExit.Global.Globals;
import application.master.videojodnewalaapp.com.SplashExit.modal.AppList;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

	AppListListener listener;

	/**
	 * Builds one AppList per element from the keys application_name, application_link and
	 * icon_link. If any element is not an object or lacks a key, the whole result becomes null
	 * rather than a partial list, so callers must handle null.
	 */
	public ArrayList<AppList> SetAppListPropertiesFromJSONArray(
			JSONArray jsonArray) {
		ArrayList<AppList> appList = new ArrayList<AppList>();
		AppList app = null;
		try {
			// creating app objects from the server response
			for (int i = 0; i < jsonArray.length(); i++) {
				app = new AppList();
				app.setAppName(jsonArray
						.getJSONObject(i)
						.getString("application_name"));
				app.setAppUrl(jsonArray.getJSONObject(i).getString(
						"application_link"));
				app.setAppImage(jsonArray.getJSONObject(i).getString(
						"icon_link"));
				appList.add(app);
			}
		} catch (Exception e) {
			appList = null;
		}
		return appList;
	}

	public void SelectAllApps(final Context context, String cat,
			final boolean isExit) {
		try {
			// A new request queue is created on each call; nothing is kept between fetches.
			RequestQueue requestQueue = Volley.newRequestQueue(context);
			// For example, cat "exit" gives strURL followed by "exit/" and the app id.
			String postURL = Globals.strURL + cat + "/" + Globals.APP_ID;
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.GET, postURL, new JSONObject(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								Log.e("reponse v splash", response.toString());
								if (response != null) {
									// Splash and exit responses are cached under separate keys,
									// exit_json and splash_json, so one never overwrites the
									// other.
									if (isExit)
										Globals.setPrefString(context,"exit_json",response.toString());
									else
										Globals.setPrefString(context,"splash_json",response.toString());
									// getString throws if privacy_link or ac_link is missing,
									// which jumps to the catch and reports null even though the
									// raw JSON was already cached.
									Globals.privacyPolicy = response
											.getString("privacy_link");
									Globals.accountLink = response
											.getString("ac_link");
									JSONArray jarray = response
											.getJSONArray("data");
									if (jarray != null) {
										listener = (AppListListener) context;
										listener.OnAppListReceived(
												SetAppListPropertiesFromJSONArray(jarray),isExit);
									}
								} else {
									listener = (AppListListener) context;
									listener.OnAppListReceived(null,isExit);
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener = (AppListListener) context;
								listener.OnAppListReceived(null,isExit);
							}
						}
					}, new Response.ErrorListener() {
						// HTTP and connection failures end here and report a null list, so the
						// listener sees the same signal as a parse failure.
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("Error", "Error: " + error.getMessage());
							listener = (AppListListener) context;
							listener.OnAppListReceived(null,isExit);
						}
					});
			requestQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
			listener = (AppListListener) context;
			listener.OnAppListReceived(null,isExit);
		}
	}

	/**
	 * A null appList means the fetch or parse failed; isExit echoes the caller's flag so one
	 * listener can serve both the splash and the exit request.
	 */
	public interface AppListListener {
		public void OnAppListReceived(ArrayList<AppList> appList,boolean isExit);
	}

}
