package com.ixnoria.rk.greengrocerkarthqclientapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one text page from the server, such as About Us. The reply's "title" goes to the toolbar
 * and its HTML "content" fills the page. Subclasses only name the page's endpoint.
 */
public abstract class VI_PageFragmentController extends Fragment {

    private String pageURL;
    private TextView pageContentTextView;
    ProgressDialog dialog;

    public VI_PageFragmentController(String pageURL) {
        this.pageURL = pageURL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View showLayout = inflater.inflate(R.layout.fragment_page, container, false);
        pageContentTextView = (TextView) showLayout.findViewById(R.id.textview_page_content);
        MainActivity.toolbarTitleLinearLayout.setVisibility(View.VISIBLE);
        MainActivity.titleTextView.setVisibility(View.VISIBLE);

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        new BackGroundAsyncTask().execute();
        return showLayout;
    }

    public void parseJsonData(String string_from_webservice) {
        try {
            JSONObject json = new JSONObject(string_from_webservice);
            if (json.getString("response").equalsIgnoreCase("success")) {
                MainActivity.titleTextView.setText(json.getString("title"));
                pageContentTextView.setText(Html.fromHtml(json.getString("content")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the page off the main thread; onPostExecute closes the dialog and then parses the
     * reply on the main thread.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            GreenDeskWebServices greenDeskWebServices = new GreenDeskWebServices();
            return greenDeskWebServices.getAboutUsPrivacyAndTerms(pageURL);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            parseJsonData(result);
        }
    }
}
