/*
 * Posts a device token, read from params[0] and paired with Globals.APP_ID, as a URL-encoded form
 * to Globals.url_gcm on a background thread. It then reads the reply as JSON and, when its
 * "status" field is true, calls Globals.setPrefBoolean with the constructor's context to store
 * true under "token". A failure while sending logs the error and ends the task; a failure while
 * reading or parsing the reply is dropped silently.
 */
package application.master.videojodnewalaapp.com.SplashExit.GCM;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import application.master.videojodnewalaapp.com.R;
import application.master.videojodnewalaapp.com.SplashExit.Global.Globals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendAppToken extends AsyncTask<String, String, Void> {

    InputStream responseStream;
    JSONObject jsonResponse = null;

    /**
     * Status code of the POST reply, set only when execute returns without throwing.
     */
    int responseCode;
    Context context;

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params[0] must be present: it is logged and posted as device_token beside Globals.APP_ID.
        String token = params[0];
        Log.i("Token", token);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(Globals.url_gcm);
        HttpResponse response;
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("app_id", Globals.APP_ID));
            nameValuePairs
                    .add(new BasicNameValuePair("device_token", token));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            response = httpclient.execute(httpPost);
            responseCode = response.getStatusLine().getStatusCode();

        } catch (Exception e) {
            // A failure while building the entity or executing the request returns here, so the
            // reading block below only runs with a non-null response.
            Log.e("Fail bg1", e.toString());
            return null;
        }

        try {

            responseStream = response.getEntity().getContent();

            // Decodes the body as ISO-8859-1 with an 8-char buffer; lines are joined without
            // separators, so a reply split over several lines still parses as one JSON string.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                System.out.println(builder);
            }
            responseStream.close();
            jsonResponse = new JSONObject(builder.toString());
            Log.e("token: ", " " + jsonResponse);
            // getBoolean throws if "status" is missing or not a boolean; the empty catch below
            // absorbs that and leaves the preference unset.
            if (jsonResponse != null && jsonResponse.getBoolean("status")) {
                Globals.setPrefBoolean(context, "token", true);
            }

        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }

}
